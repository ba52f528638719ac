/*
 * Handles the Wi-Fi P2P connection-info callback by logging it. If this device became group owner,
 * it asks the manager's WifiP2pManager, on the manager's channel, for the group details, and
 * GroupInfoLogger writes them to the log. Otherwise it logs the owner's address.
 */
package app.ble;

import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.p2p.P2pServiceManager;

public final class ConnectionInfoHandler implements WifiP2pManager.ConnectionInfoListener {
    public final P2pServiceManager manager;

    public ConnectionInfoHandler(final P2pServiceManager manager) {
        super();
        this.manager = manager;
    }
    @Override
    public final void onConnectionInfoAvailable(final WifiP2pInfo connectionInfo) {
        Logger2.i(
                "P2pServiceManager->onConnectionInfoAvailable" +
                        "->Connected \n" + connectionInfo);
        // After the group negotiation, we can determine the group owner.
        if (connectionInfo.isGroupOwner) {
            // As group owner, request and log the group details.
            manager.wifiP2pManager.requestGroupInfo(manager.channel, new GroupInfoLogger());
        } else {
            // A peer only logs the owner's address here and makes no group info request.
            Logger2.i(
                    "P2pServiceManager->onConnectionInfoAvailable" +
                            "->Connected as peer " + connectionInfo.groupOwnerAddress);
        }
    }
}
