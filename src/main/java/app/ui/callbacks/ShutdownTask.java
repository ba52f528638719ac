/*
 * Runnable whose classId picks one of four static calls: 0 ends the process, 1 runs
 * BtSocketMacServer.acceptLoop, 2 runs LeCheckPairServer.sendPeriodicData, and any other value
 * calls AndroidComposeView.Companion.a().
 */
package app.ui.callbacks;

import androidx.compose.ui.platform.AndroidComposeView;

import com.beltenor.omnienjoy.base.ble.BtSocketMacServer;
import com.beltenor.omnienjoy.base.ble.LeCheckPairServer;

public final class ShutdownTask implements Runnable {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ ShutdownTask(int i) {
        this.$r8$classId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                // System.exit does not return normally; the throw runs only if it does, and it
                // keeps this case from falling through into case 1.
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 1:
                BtSocketMacServer.acceptLoop();
                break;
            case 2:
                LeCheckPairServer.sendPeriodicData();
                break;
            default:
                AndroidComposeView.Companion.a();
                break;
        }
    }
}
