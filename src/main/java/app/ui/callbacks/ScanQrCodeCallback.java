/*
 * Dispatches ScanQrCodeActivity actions by $id. 0 finishes, 1 dismisses the snackbar, 2 calls
 * showTcpCancelDialog(false), and any other value clears the permission-dialog flag and then
 * finishes.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.ScanQrCodeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScanQrCodeCallback implements Function0 {
    public final int $id;
    public final ScanQrCodeActivity this$0;

    public ScanQrCodeCallback(ScanQrCodeActivity scanQrCodeActivity, int i) {
        this.$id = i;
        this.this$0 = scanQrCodeActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                this.this$0.finish();
                return Unit.INSTANCE;
            case 1:
                this.this$0.getViewModel().dismissSnackbar();
                return Unit.INSTANCE;
            case 2:
                this.this$0.getViewModel().showTcpCancelDialog(false);
                return Unit.INSTANCE;
            default:
                // The flag is cleared before finish() is requested, so the view model is updated
                // first. finish() does not stop the rest of this method.
                this.this$0.getViewModel().setShowPermissionDialog(false);
                this.this$0.finish();
                return Unit.INSTANCE;
        }
    }
}
