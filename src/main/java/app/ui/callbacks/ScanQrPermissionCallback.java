/*
 * Handles the Boolean result of the scan screen's dialogs by $id. 0 ignores the value, calls
 * showTcpCancelDialog(false) and finishes. Any other value hides the permission dialog, opens the
 * app's system settings page when the value is true, and finishes in both cases.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.beltenor.omnienjoy.activity.ScanQrCodeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScanQrPermissionCallback implements Function1 {
    public final int $id;
    public final ScanQrCodeActivity this$0;

    public ScanQrPermissionCallback(ScanQrCodeActivity scanQrCodeActivity, int i) {
        this.$id = i;
        this.this$0 = scanQrCodeActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so even case 0 throws ClassCastException for a
        // non-Boolean argument. A null passes the cast here but throws NullPointerException when
        // the default branch unboxes it.
        Boolean confirmed = (Boolean) obj;
        switch (this.$id) {
            case 0:
                this.this$0.getViewModel().showTcpCancelDialog(false);
                this.this$0.finish();
                break;
            default: {
                boolean openSettings = confirmed;
                this.this$0.getViewModel().setShowPermissionDialog(false);
                if (openSettings) {
                    // Open this app's system settings page
                    Intent intent = new Intent();
                    // NEW_TASK starts the settings screen in a task of its own, apart from this
                    // activity, which finishes right after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // A "package" URI carrying this app's package name selects which app's details
                    // the settings page shows.
                    intent.setData(Uri.fromParts("package", this.this$0.getPackageName(), null));
                    this.this$0.startActivity(intent);
                }
                this.this$0.finish();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
