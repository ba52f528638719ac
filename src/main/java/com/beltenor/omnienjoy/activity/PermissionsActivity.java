/*
 * Walks the user through runtime permissions and, on API 30 and above, all-files access, before
 * opening MainActivity. onStarted begins with onCheckPermissions, which requests whatever in
 * PERMISSIONS is not yet granted. onRequestPermissionsResult then either shows a dialog listing
 * key denials or moves on to onStorePermission, which checks storage management and finally calls
 * toMain. Settings screens opened from the dialogs return through onActivityResult, which
 * re-enters the chain according to the request code.
 */
package com.beltenor.omnienjoy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltenor.common.L;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.Constants;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.dialog.CommonDialog;
import com.beltenor.omnienjoy.utils.AppManager;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class PermissionsActivity extends BaseActivity {
  public static final int $stable = 8;

    /**
     * Chosen once per instance from the running SDK level. API 33+ asks for NEARBY_WIFI_DEVICES
     * and no storage permission; API 31 and 32 add the Bluetooth connect, advertise and scan
     * permissions; older levels ask for external storage read and write. Entries already granted,
     * such as INTERNET, pass the check in onCheckPermissions and are not requested.
     */
    @NotNull
    private final String[] PERMISSIONS = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.NEARBY_WIFI_DEVICES", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN"} : Build.VERSION.SDK_INT >= 31 ? new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN", "android.permission.WRITE_SETTINGS", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"} : new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.WRITE_SETTINGS", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    // Entry points used by the shared dialog click listener class.
    public static void dispatchRetryPermissionCheck(CommonDialog commonDialog, PermissionsActivity activity, View view) {
        retryPermissionCheck(commonDialog, activity, view);
    }

    public static void dispatchOpenAppSettings(CommonDialog commonDialog, PermissionsActivity activity, View view) {
        openAppSettings(commonDialog, activity, view);
    }

    public static void dispatchOpenFileAccessSettings(CommonDialog commonDialog, PermissionsActivity activity, View view) {
        openFileAccessSettings(commonDialog, activity, view);
    }

    /**
     * Re-runs only the storage check, skipping the runtime-permission step.
     */
    private static void retryPermissionCheck(CommonDialog commonDialog, PermissionsActivity this$0, View view) {

        commonDialog.dismiss();
        this$0.onStorePermission();
    }

    private static void openAppSettings(CommonDialog commonDialog, PermissionsActivity this$0, View view) {

        commonDialog.dismiss();

        // Opens this app's system details page. Returning from it arrives with
        // REQUEST_PERMISSION_SET, which re-runs the full permission check.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uriFromParts = Uri.fromParts("package", this$0.getPackageName(), null);
        intent.setData(uriFromParts);
        try {
            // If no activity handles the intent, the exception is printed and the flow stops here.
            this$0.startActivityForResult(intent, Constants.REQUEST_PERMISSION_SET);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    private static void openFileAccessSettings(CommonDialog commonDialog, PermissionsActivity this$0, View view) {

        commonDialog.dismiss();
        // Returning from this page leads to toMain whether or not access was granted.
        this$0.startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), Constants.REQUEST_MANAGE_ALL_FILES_PERMISSION);
    }

    /**
     * Stores the is_show_launcher flag and closes every activity AppManager tracks, then starts
     * MainActivity and finishes this one.
     */
    private final void toMain() {
        PreferenceUtils.INSTANCE.applyBoolean("is_show_launcher", true);
        AppManager.Companion.get().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("PermissionsActivity onActivityResult  requestCode=" + requestCode);
        if (requestCode != Constants.REQUEST_PERMISSION_SET) {
            if (requestCode != Constants.REQUEST_OVERLAY_PERMISSION) {
                if (requestCode == Constants.REQUEST_MANAGE_ALL_FILES_PERMISSION) {
                    toMain();
                }
            } else {
                onStorePermission();
            }
        } else {
            onCheckPermissions();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onImBar(false);
        setContentView(R.layout.activity_permissions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's tracking once it is destroyed.
        AppManager.Companion.get().removeActivity(this);
    }


    @Override
    @SuppressLint("InlinedApi")
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        L.e("PermissionsActivity onRequestPermissionsResult->requestCode:" + requestCode + " " + grantResults.length);
        // Results for any other request code are not read; the check simply starts over.
        if (requestCode == Constants.REQUEST_CODE) {
            StringBuffer buffer = new StringBuffer();
            int length = permissions.length;
            boolean hasDenied = false;
            for (int i = 0; i < length; i++) {
                L.i("PermissionsActivity--- permissions value=" + permissions[i] + ",grantResults value=" + grantResults[i]);
                // -1 is PERMISSION_DENIED. Only three permissions add a message line; other
                // denials, such as BLUETOOTH_SCAN, are logged but let the flow continue. Example:
                // denying ACCESS_FINE_LOCATION and BLUETOOTH_CONNECT gives a two-line message.
                if (grantResults[i] == -1) {
                    if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[i])) {
                        buffer.append(getString(R.string.txt_file_read_permission));
                        buffer.append("\n");
                        hasDenied = true;
                    }
                    if ("android.permission.ACCESS_FINE_LOCATION".equals(permissions[i])) {
                        buffer.append(getString(R.string.txt_location_permission_no));
                        buffer.append("\n");
                        hasDenied = true;
                    }
                    if ("android.permission.BLUETOOTH_CONNECT".equals(permissions[i])) {
                        buffer.append(getString(R.string.txt_bt_connect_permission));
                        buffer.append("\n");
                        hasDenied = true;
                    }
                }
            }
            // Empty result arrays, as when the request is interrupted, leave hasDenied false and
            // continue to the storage check.
            if (hasDenied) {
                String string = buffer.toString();
                showPerMissionApplyDialog(string);
            } else {
                onStorePermission();
            }
        } else {
            onCheckPermissions();
        }
    }

    /**
     * Starts the chain; the View argument is not used.
     */
    public final void onStarted(@NotNull View view) {
        onCheckPermissions();
    }

    private final void onCheckPermissions() {
        ArrayList arrayList = new ArrayList();
        for (String str : this.PERMISSIONS) {
            // 0 is PERMISSION_GRANTED, so any other status is queued for the request.
            if (ContextCompat.checkSelfPermission(this, str) != 0) {
                arrayList.add(str);
                L.e("PermissionsActivity  Permissions-:" + str);
            } else {
                L.e("PermissionsActivity Permissions+:" + str);
            }
        }

        String[] strArr = new String[arrayList.size()];
        // When nothing is missing, the request is skipped and the flow goes to the storage check.
        if (!arrayList.isEmpty()) {
            ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(strArr), Constants.REQUEST_CODE);
        } else {
            onStorePermission();
        }
    }

    private final void onStorePermission() {
        // All-files access exists from API 30; below that level, the storage step is skipped and
        // the flow goes straight to MainActivity.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.show();
                String string = getString(R.string.txt_reminder);
                commonDialog.setTitle(string);
                String string2 = getString(R.string.txt_open_file_access_permission);
                commonDialog.setMsg(string2);
                String string3 = getString(R.string.txt_to_set);
                // Only a confirm button is set here, so this dialog has no reject button of its
                // own.
                commonDialog.setConfirmingClickListener(string3, new PermissionDialogClickListener(commonDialog, this, 0));
            } else {
                toMain();
            }
        } else {
            toMain();
        }
    }

    /**
     * Shows the denied permissions in message, one per line, and offers a settings button and a
     * reject button through separate listener variants.
     */
    private final void showPerMissionApplyDialog(String message) {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.show();
        String string = getString(R.string.txt_not_open_permission);
        commonDialog.setTitle(string);
        commonDialog.setMsg(message);
        String string2 = getString(R.string.txt_to_set);
        commonDialog.setConfirmingClickListener(string2, new PermissionDialogClickListener(commonDialog, this, 1));
        String string3 = getString(R.string.txt_reject);
        commonDialog.setCancelClickListener(string3, new PermissionDialogClickListener(commonDialog, this, 2));
    }
}
