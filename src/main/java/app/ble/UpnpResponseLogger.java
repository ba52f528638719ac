/*
 * Logs each UPnP service response seen during Wi-Fi P2P service discovery, with the reported
 * service list and source device. The response is not used further.
 */
package app.ble;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger2;

import java.util.List;

public final class UpnpResponseLogger implements WifiP2pManager.UpnpServiceResponseListener {
    public UpnpResponseLogger() {
        super();
    }
    @Override
    public final void onUpnpServiceAvailable(
            final List list, final WifiP2pDevice wifiP2pDevice) {
        Logger2.i(
                "P2pServiceManager->discoverService" +
                        "->onUpnpServiceAvailable->" +
                        "list:" + list + "  wifiP2pDevice---\n" + wifiP2pDevice);
    }
}
