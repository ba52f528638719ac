package com.beltenor.omnienjoy.activity;

import android.view.View;

import com.beltenor.omnienjoy.dialog.CommonDialog;

/**
 * The permission screen's dialog buttons: kind 0 opens the all-files access settings, 1 the app's
 * settings, and 2 goes on with the permissions granted so far.
 */
final class PermissionDialogClickListener implements View.OnClickListener {
    private final CommonDialog dialog;
    private final PermissionsActivity activity;
    private final int kind;

    PermissionDialogClickListener(CommonDialog dialog, PermissionsActivity activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                PermissionsActivity.dispatchOpenFileAccessSettings(dialog, activity, view);
                break;
            case 1:
                PermissionsActivity.dispatchOpenAppSettings(dialog, activity, view);
                break;
            default:
                PermissionsActivity.dispatchRetryPermissionCheck(dialog, activity, view);
                break;
        }
    }
}
