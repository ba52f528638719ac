/*
 * Logs each DNS-SD service response found during Wi-Fi P2P service discovery, with its instance
 * name, registration type and source device. Nothing else is done with the response.
 */
package app.ble;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger2;

public final class DnsSdServiceLogger implements WifiP2pManager.DnsSdServiceResponseListener {
    public DnsSdServiceLogger() {
        super();
    }
    @Override
    public final void onDnsSdServiceAvailable(
            final String instanceName, final String registrationType, final WifiP2pDevice wifiP2pDevice
    ) {
        Logger2.i(
                "P2pServiceManager",
                ("discoverService->onDnsSdServiceAvailable" +
                        "->instanceName:") + instanceName +
                        " registrationType:" + registrationType + " srcDevice---\n" + wifiP2pDevice);
    }
}
