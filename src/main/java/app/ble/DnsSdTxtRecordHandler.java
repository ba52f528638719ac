/*
 * Turns Wi-Fi P2P DNS-SD TXT records into device entries. Every record is logged, but only those
 * whose full domain name starts with the presence prefix are processed. For those, the buddy name
 * is cached under the peer's P2P address, and the string fields are copied into a new device
 * marked P2P flag 1 and type 4. That device goes to the manager's discovery callback when one is
 * set.
 */
package app.ble;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;
import com.beltenor.omnienjoy.base.p2p.P2pServiceManager;

import java.util.Map;

public final class DnsSdTxtRecordHandler implements WifiP2pManager.DnsSdTxtRecordListener {
    public final P2pServiceManager manager;

    public DnsSdTxtRecordHandler(final P2pServiceManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onDnsSdTxtRecordAvailable
            ( final String fullDomainName, final Map txtRecord, final WifiP2pDevice wifiP2pDevice) {
        Logger2.i(
                "P2pServiceManager",
                ("discoverService->onDnsSdTxtRecordAvailable"
                        + "->") + fullDomainName + " ----------- " +
                        (wifiP2pDevice.deviceName) + " is " + ((String) txtRecord.get("available"))
                        + " device---\n" + wifiP2pDevice + "\nrecord---" + txtRecord
        );


        // Records for other services stop after the log line.
        if (fullDomainName.startsWith("_omnienjoy._presence._tcp")) {

            // The cache entry is written before any parsing, so it stays even when the parse below
            // fails.
            manager.serviceCache
                    .put(wifiP2pDevice.deviceAddress, (String) txtRecord.get("buddyname"));

            try {
                String devName = (String) txtRecord.get("devName");
                String devMac = (String) txtRecord.get("devMac");
                String port = (String) txtRecord.get("port");
                String devId = (String) txtRecord.get("devId");
                String host = (String) txtRecord.get("host");
                String p2pHost = (String) txtRecord.get("p2pHost");
                String devType = (String) txtRecord.get("devType");
                String version = (String) txtRecord.get("version");

                // The P2P MAC comes from the sending device's address, upper-cased, not from the
                // TXT record.
                String devP2PMac =
                        wifiP2pDevice.deviceAddress.toUpperCase();
                // port, version and devType must be decimal strings. A missing key gives null and
                // a bad value fails; in both cases parseInt throws NumberFormatException, the
                // catch below prints it, and no device is reported.
                int nPort = Integer.parseInt(port);
                int nVersion = Integer.parseInt(version);
                int nDevType = Integer.parseInt(devType);

                OMNIEnjoyDevice nodeInfo = new OMNIEnjoyDevice();
                nodeInfo.setDevId(devId);
                nodeInfo.setDevName(devName);
                nodeInfo.setDevMac(devMac);
                nodeInfo.setHost(host);
                nodeInfo.setP2pHost(p2pHost);
                nodeInfo.setDevP2PMac(devP2PMac);
                nodeInfo.setP2pFlag(1);
                nodeInfo.setPort(nPort);
                nodeInfo.setType(4);
                nodeInfo.setVerCode(nVersion);
                nodeInfo.setDevType(nDevType);


                if (manager.discoveryCallback != null) {
                    manager.discoveryCallback.onDeviceFound(nodeInfo);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
