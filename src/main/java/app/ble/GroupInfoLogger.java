/*
 * Logs the Wi-Fi P2P group details that arrive after a group-owner info request; the message
 * reuses the onConnectionInfoAvailable prefix.
 */
package app.ble;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger2;

public final class GroupInfoLogger implements WifiP2pManager.GroupInfoListener {
    public GroupInfoLogger() {
        super();
    }
    @Override
    public void onGroupInfoAvailable(final WifiP2pGroup wifiP2pGroup) {
        Logger2.i(
                "P2pServiceManager->onConnectionInfoAvailable" +
                        "->wifiP2pGroup \n" + wifiP2pGroup);
    }

}
