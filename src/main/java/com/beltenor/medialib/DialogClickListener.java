/*
 * Routes a dialog button click to one of two static actions on the capture activity, chosen by the
 * integer fixed at construction; the dialog and the button index are passed on unchanged.
 */
package com.beltenor.medialib;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final ScreenCaptureActivity activity;

    public DialogClickListener(ScreenCaptureActivity screenCaptureActivity2, int paramInt) {
        this.which = paramInt;
        this.activity = screenCaptureActivity2;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only 0 selects the settings action; any other value, negative ones included, falls
        // through to the record-permission action.
        switch (which) {
            case 0:
                ScreenCaptureActivity.invokePermissionSettings(this.activity, paramDialogInterface, paramInt);
                return;
            default:
                ScreenCaptureActivity.invokePermissionRecord(this.activity, paramDialogInterface, paramInt);
                return;
        }
    }
}
