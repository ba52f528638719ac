/*
 * Turns the boolean answer of MainActivity's permission, file progress, clipboard, update,
 * keep-alive, overlay and scan-error dialogs into actions, with the variant choosing the dialog.
 * Most branches hide their dialog through the view model. On a positive answer they then open a
 * system settings screen, request permissions or start a view-model action. Settings screens
 * report back to the activity under the request codes passed here.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltenor.common.AndroidUtil;
import com.beltenor.omnienjoy.Constants;
import com.beltenor.omnienjoy.activity.MainActivity;

import app.cast.control2.CastingStateManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionDialogHandler implements Function1 {
    public final int variant;
    public final MainActivity activity;

    public PermissionDialogHandler(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        // The cast happens before the switch, so every variant needs a Boolean, and a null
        // argument fails when a branch unboxes it.
        Boolean result = (Boolean) obj;
        switch (this.variant) {
            case 0: {
                boolean confirmed = result;
                mainActivity.getViewModel().setShowFilePermission(false);
                if (confirmed) {
                    // On API 30 and later, the all-files-access settings page for this package is
                    // opened.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                        mainActivity.startActivityIfNeeded(intent, Constants.REQUEST_MANAGE_ALL_FILES_PERMISSION);
                    } else if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 122);
                    }
                }
                break;
            }
            case 1:
                result.booleanValue();
                mainActivity.getViewModel().showHasFileProgressDialog(false);
                break;
            case 2: {
                boolean confirmed = result;
                mainActivity.getViewModel().showSendClipboardDialog(false);
                if (confirmed) {
                    // Clipboard content is requested only on confirm, after the send-clipboard
                    // dialog is hidden.
                    mainActivity.getViewModel().requestClipboardContent();
                }
                break;
            }
            case 3: {
                boolean confirmed = result;
                mainActivity.getViewModel().showDiscoverVersionDialog(false);
                // Confirm swaps the version dialog for the update dialog and starts the update;
                // decline tells the view model the update was cancelled.
                if (confirmed) {
                    mainActivity.getViewModel().showUpdateDialog(true);
                    mainActivity.getViewModel().onUpdateVersion();
                } else {
                    mainActivity.getViewModel().onCancelUpdateVersion();
                }
                break;
            }
            case 4: {
                boolean confirmed = result;
                mainActivity.getViewModel().showUpdateDialog(false);
                // A true answer here cancels the running download after the update dialog closes.
                if (confirmed) {
                    mainActivity.getViewModel().cancelDownload();
                }
                break;
            }
            case 5:
                if (!result) {
                    mainActivity.getViewModel().showKeepAliveDialog(false);
                } else {
                    try {
                        // Depending on this device check, the code opens either the
                        // battery-optimization exemption request (request code 10078) or the app
                        // details settings page (request code 1007, started with
                        // FLAG_ACTIVITY_NEW_TASK).
                        if (AndroidUtil.INSTANCE.isHuaweiOrHonor()) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                            intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                            mainActivity.startActivityIfNeeded(intent, 10078);
                        } else {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainActivity.startActivityIfNeeded(intent, 1007);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 6: {
                boolean confirmed = result;
                mainActivity.getViewModel().showOverPermissionDialog(false);
                if (confirmed) {
                    // Confirm opens the overlay permission page under REQUEST_OVERLAY_PERMISSION;
                    // decline starts projection with argument 0 at once.
                    mainActivity.startActivityIfNeeded(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + mainActivity.getPackageName())), Constants.REQUEST_OVERLAY_PERMISSION);
                } else {
                    CastingStateManager.instance.startProjection(0, mainActivity);
                }
                break;
            }
            default:
                result.booleanValue();
                // Clears the stored scan error by passing null, whatever the answer.
                mainActivity.getViewModel().setShowScanErrorDialog(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
