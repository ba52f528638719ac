/*
 * Turns resolved network service discovery results into device entries kept in the client's
 * nsdClient device map. A resolve failure is only logged. On success, the host's addresses and raw
 * attributes are logged, then the attributes are decoded as strings. The device is either built
 * fresh or updated from the map entry with the same id. Car-type devices go to handleCarDevice;
 * all others get the IP as host, are stored under their id and are passed to the discovery
 * callback when one is set.
 */
package app.ble;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;

public final class NsdResolveHandler implements NsdManager.ResolveListener {
    public final DiscoveryHost client;

    public NsdResolveHandler(final DiscoveryHost client) {
        super();
        this.client = client;
    }
    @Override
    public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // No retry is made and the device map is not touched.
        Logger2.i(
                "MNSDClient",
                "onResolveFailed : " + serviceInfo.getServiceName() +
                        " \n errorCode: " + errorCode);
    }

    @Override
    public final void onServiceResolved(final NsdServiceInfo serviceInfo) {
        // Stays "0" when the p2pIp attribute is absent.
        String p2pIp = "0";

        // Diagnostic only: every address and attribute is logged, but none of these values feed
        // the device. An UnknownHostException ends the block early and the resolve carries on.
        try {
            InetAddress[] addresses = InetAddress.getAllByName(serviceInfo.getHost().getHostName());
            Logger2.d("MNSDClient", "所有可用地址:");
            for (InetAddress addr : addresses) {
                Logger2.d("MNSDClient", "  - " + addr.getHostAddress() + " [IPv" + (addr instanceof Inet6Address ? "6" : "4") + "]");
            }
            String hostName = serviceInfo.getHost().getHostName();
            String canonicalHostName = serviceInfo.getHost().getCanonicalHostName();
            final Map attributes = serviceInfo.getAttributes();
            if (attributes != null) {
                for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
                    String attrKey = (String) entry.getKey();
                    byte[] attrValue = (byte[]) entry.getValue();
                    if (attrValue != null) {
                        Logger2.d("MNSDClient", "属性: " + attrKey + " = " + new String(attrValue));
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();

        }
        // The resolved host address is the fallback IP; a non-empty devIp attribute replaces it.
        String ip = serviceInfo.getHost().getHostAddress();

        final Map attributes = serviceInfo.getAttributes();
        String deviceName = "";
        String port = "0";
        String deviceId = "";
        String mac = "";
        String deviceType = "";

        String devP2PMac = "";
        String p2pFlag = "0";
        String devConnectCode = "";
        String gamepadPort = "";
        String verCode = "";
        // Each optional attribute has its own try, so a missing key, where new String on null
        // throws, keeps the default above. devId, devType and version have no such guard: if one
        // is missing, control jumps to the outer catch and the result is dropped.
        try {
            serviceInfo.getServiceName();
            try {
                deviceName = new String((byte[]) attributes.get("devName"));
            } catch (Exception e) {
            }
            try {
                port = new String((byte[]) attributes.get("port"));
            } catch (Exception e) {
            }
            String devIp = "";
            try {
                devIp = new String((byte[]) attributes.get("devIp"));
            } catch (Exception e) {
            }
            if (!devIp.isEmpty()) {
                ip = devIp;
            }
            deviceId = new String((byte[]) attributes.get("devId"));
            deviceType = new String((byte[]) attributes.get("devType"));
            verCode = new String((byte[]) attributes.get("version"));
            try {
                mac = new String((byte[]) attributes.get("devMac"));
            } catch (Exception e) {
            }
            try {
                devP2PMac = new String((byte[]) attributes.get("devP2pMac")).toUpperCase();
            } catch (Exception e) {
            }
            try {
                p2pFlag = new String((byte[]) attributes.get("p2pFlag"));
            } catch (Exception e) {
            }
            try {
                p2pIp = new String((byte[]) attributes.get("p2pIp"));
            } catch (Exception e) {
            }

            try {
                devConnectCode = (new String((byte[]) attributes.get("devConnectCode")));
            } catch (Exception e) {
            }
            try {
                gamepadPort = (new String((byte[]) attributes.get("gamepadPort")));
            } catch (Exception e) {
            }
            Logger2.i("MNSDClient",
                    "onServiceResolved " +
                            "hostAddress ip--> " + ip +
                            " \ndevName:" + deviceName +
                            " \nport:" + port +
                            " \ndevType:" + deviceType +
                            " \ndevId:" + deviceId +
                            " \ndevP2pMac:" + devP2PMac +
                            " \np2pFlag:" + p2pFlag +
                            " \np2pIp:" + p2pIp +
                            " \ndevConnectCode:" + devConnectCode +
                            " \ngamepadPort:" + gamepadPort +
                            " \nversion:" + verCode
            );
            // The entry is removed first. This method puts it back only after the car check below.
            OMNIEnjoyDevice node = client.nsdClient.devices.remove(deviceId);
            if (node == null) {
                node = new OMNIEnjoyDevice();
                node.setType(3);
                node.setDevId(deviceId);
                // devType, p2pFlag, port and version must parse as decimal integers, or the outer
                // catch drops the result. Example: port "8080" gives 8080, while an absent port
                // keeps "0" and gives 0.
                node.setDevType(Integer.parseInt(deviceType));
                node.setDevP2PMac(devP2PMac);
                node.setP2pFlag(Integer.parseInt(p2pFlag));
                node.setDevName(deviceName);
                node.setDevMac(mac);
                node.setPort(Integer.parseInt(port));
                node.setDevConnectCode(devConnectCode);
                node.setGamepadPort(gamepadPort);
                node.setVerCode(Integer.parseInt(verCode));
                // Ignore our own announcement.
                if (AppConfigure.getDeviceId().equals(deviceId)) {
                    return;
                }
            } else {
                // A known device only has its P2P fields refreshed. p2pIp defaults to "0", so host
                // is cleared unless the attribute is present and empty; for non-car devices the
                // host is then set again from the IP below.
                if (!TextUtils.isEmpty(p2pIp)) {
                    node.setHost("");
                }
                node.setP2pFlag(Integer.parseInt(p2pFlag));
                node.setP2pHost(p2pIp);
            }

            // Car devices leave before the host is set, the map put and the callback, so
            // handleCarDevice alone decides what happens to them.
            if (node.getDevType() == DeviceType.DEV_CAR.getType()) {
                client.nsdClient.handleCarDevice(ip, node);
                return;
            }

            node.setHost(ip);

            client.nsdClient.devices.put(node.getDevId(), node);

            Logger2.d("MNSDClient", (("除了车的") + " ip:") + ip + ",\ndevice:" + node);

            IDiscoveryCallback discoveryCallback = client.nsdClient.discoveryCallback;
            if (discoveryCallback != null) {
                discoveryCallback.onDeviceFound(node);
            }

        } catch (Exception e) {
            // Any failure lands here, such as a missing required attribute or a bad number. The
            // device is not reported, and a known device removed above stays out of the map.
            Logger2.e("MNSDClient",
                    "Exception" +
                            ip + "\n" + e.getMessage());
        }
    }
}
