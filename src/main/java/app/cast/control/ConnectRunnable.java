/*
 * Drives device discovery on the shared cast singleton. Kind 0 stops broadcasting and discovery,
 * and any other kind starts both in compatible mode.
 */
package app.cast.control;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.OMNIEnjoyCast;
import com.beltenor.omnienjoy.base.entity.OEModeEnum;

public final class ConnectRunnable implements Runnable {
    public final int kind;
    public final ConnectManager manager;

    public ConnectRunnable(ConnectManager connectManager, int i) {
        this.kind = i;
        this.manager = connectManager;
    }

    @Override
    public final void run() {

        // The kind comes from the constructor; for example, kind 0 runs the stop branch and kind 1
        // runs the discover branch.
        switch (this.kind) {
            case 0:
                // Throws NullPointerException here if the manager is null.
                manager.getClass();
                Logger2.d("ConnectManager", "stopDiscover");
                OMNIEnjoyCast.Companion.getINSTANCE().stopBroadcast();
                OMNIEnjoyCast.Companion.getINSTANCE().stopDiscover();

                break;
            default:
                manager.getClass();
                Logger2.d("ConnectManager", "discover");
                OMNIEnjoyCast.Companion.getINSTANCE().startBroadcast(OEModeEnum.COMPATIBLE_MODE);
                OMNIEnjoyCast.Companion.getINSTANCE().discoverDevice(OEModeEnum.COMPATIBLE_MODE);

                break;
        }
    }
}
