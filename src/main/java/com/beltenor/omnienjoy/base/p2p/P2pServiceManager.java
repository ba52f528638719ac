/*
 * Wraps WifiP2pManager for Wi-Fi Direct. init gets the manager and a channel on the main looper
 * and registers stateReceiver for connection and this-device broadcasts. Other methods then
 * publish a local DNS-SD or UPnP service, add service requests and start discovery, connect to a
 * peer by MAC address, or stop discovery and clear local services. Each asynchronous result goes
 * to a P2pActionListener tagged with a different number. The P2P operations return without acting
 * when wifiP2pManager is null, so calls made before a successful init do nothing.
 */
package com.beltenor.omnienjoy.base.p2p;

import compat.P2pConfigCompat;

import app.ble.ConnectionInfoHandler;
import app.ble.DnsSdServiceLogger;
import app.ble.DnsSdTxtRecordHandler;
import app.ble.P2pActionListener;
import app.ble.UpnpResponseLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.net.wifi.p2p.nsd.WifiP2pUpnpServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pUpnpServiceRequest;
import android.os.Build;
import android.text.TextUtils;

import com.beltenor.cast.base.P2pStateReceiver;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;
import com.beltenor.common.NetManager;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.entity.PartnerId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * p2p 连接管理器
 * Before executing any function, you must perform the init operation,
 * otherwise, the subsequent functions will do nothing.
 */
@SuppressLint("MissingPermission")
public class P2pServiceManager {
    /**
     * Used as the DNS-SD instance name when startDnsSdService publishes the local service.
     */
    public final static String SERVICE_INSTANCE = "_omnienjoy";
    public static P2pServiceManager instance = null;
    public WifiP2pManager wifiP2pManager;
    public WifiP2pManager.Channel channel;
    public Context context;
    public IDiscoveryCallback discoveryCallback;
    public final HashMap<String, String> serviceCache = new HashMap<>();

    /**
     * Creates the manager lazily under the class lock; onDestroy clears it, so a later call
     * returns an uninitialised manager.
     */
    public static P2pServiceManager getInstance() {
        if (instance == null) {
            synchronized (P2pServiceManager.class) {
                if (instance == null) {
                    instance = new P2pServiceManager();
                }
            }
        }
        return instance;
    }

    public P2pServiceManager() {
        new ArrayList<>();
        Logger2.i("P2pServiceManager", "-->构造");
    }

    public P2pServiceManager init(Context context) {
        this.context = context;
        try {
            // Unregistering first keeps repeated init calls from registering the same receiver
            // twice; the exception thrown when it is not yet registered is ignored.
            this.context.unregisterReceiver(stateReceiver);
        } catch (Exception ignore) {
        }
        try {
            wifiP2pManager = (WifiP2pManager) this.context.getSystemService(Context.WIFI_P2P_SERVICE);
            // Channel callbacks are delivered on the main looper.
            channel = wifiP2pManager.initialize(this.context, this.context.getMainLooper(), null);
            //注册监听

            intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
            // Android 14 and later take an explicit exported flag when the receiver is registered.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                this.context.registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            }else {
                this.context.registerReceiver(stateReceiver, intentFilter);
            }
        } catch (Exception ignore) {
        }
        return getInstance();
    }

    public void onDestroy() {
        // Does nothing if init never ran. Otherwise it clears services, unregisters the receiver
        // and drops the singleton, so the next getInstance needs init again.
        if (context == null) return;
        stopDnsSdService();
        try {
            context.unregisterReceiver(stateReceiver);
        } catch (Exception ignore) {
        }
        instance = null;
    }


    public final ConnectionInfoHandler connectionListener = new ConnectionInfoHandler(this);

    /**
     * Field initialisers run before the constructor body, so these exist by the time init uses
     * them even though they are declared below it.
     */
    public final IntentFilter intentFilter = new IntentFilter();
    public final P2pStateReceiver stateReceiver = new P2pStateReceiver(this);


    public void setDiscoveryCallback(IDiscoveryCallback discoveryCallback) {
        this.discoveryCallback = discoveryCallback;
    }

    /**
     * P2P 服务发现
     * 发现并连接指定p2p地址
     *
     * @param deviceAddress 目的设备的mac地址
     */
    public void connect(String deviceAddress) {
        if (wifiP2pManager == null) return;
        if (TextUtils.isEmpty(deviceAddress)) {
            Logger2.e("P2pManager connect>-----deviceAddress is null break;");
            return;
        }
        WifiP2pConfig config = new WifiP2pConfig();
        // The address is lowercased before it is used.
        config.deviceAddress = deviceAddress.toLowerCase();
        config.describeContents();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            P2pConfigCompat.apply(config);
        }
        // Group-owner intent 0 is the lowest on the 0 to 15 scale, so the peer is preferred as
        // group owner; the connection uses push-button WPS.
        config.groupOwnerIntent = 0;
        config.wps.setup = WpsInfo.PBC;
        wifiP2pManager.connect(channel, config, new P2pActionListener(4));

    }

    public void createGroup() {
    }


    /**
     * P2P 服务注册
     *
     * @param devName    设备名称
     * @param port       端口
     * @param deviceType 设备类型
     * @param version    协议版本
     */
    public void startDnsSdService(String devName, int port, int deviceType, PartnerId partnerId, int version) {
        if (wifiP2pManager == null) return;
        Map<String, String> record = new HashMap<>();
        // 下面这些属性将用于连接;
        record.put("devName", devName);//设备名称
        record.put("port", String.valueOf(port));//端口


        String btDevMac;
        // Derives devId the same way NSDServer does: the stored P2P MAC without colons and
        // uppercased, else the device id.
        String p2pMac = PreferenceUtils.INSTANCE.getString("p2p_mac", "");
        if (p2pMac.isEmpty()) {
            btDevMac = AppConfigure.getDeviceId();
        } else {
            btDevMac = p2pMac.replace(":", "").toUpperCase();
        }
        // Car units advertise their Wi-Fi IP plus a separate p2pHost and the P2P MAC; other
        // devices advertise the local IP and the Bluetooth MAC.
        if (deviceType == DeviceType.DEV_CAR.getType()) {
            record.put("host", NetManager.getWifiIPAddress(AppConfigure.getApplicationContext()));//车机的IP地址
            record.put("p2pHost", NetManager.getP2pIp());//车机的IP地址
            record.put("devMac", TextUtils.isEmpty(AppConfigure.getP2pMac()) ? "" : AppConfigure.getP2pMac());
        } else {
            record.put("host", NetManager.getLocalIpAddress());//手机的IP地址
            record.put("devMac", TextUtils.isEmpty(AppConfigure.getBtMac()) ? "" : AppConfigure.getBtMac());
        }
        record.put("devId", btDevMac);
        record.put("devType", String.valueOf(deviceType));
        Logger2.d("P2pServiceManager", "bt_dev_mac:" + AppConfigure.getBtMac() + ",devName:" + AppConfigure.getBtName());
        record.put("version", String.valueOf(version));
        WifiP2pDnsSdServiceInfo serviceInfo = WifiP2pDnsSdServiceInfo.newInstance(SERVICE_INSTANCE, "_presence._tcp", record);
        // Each call adds another local service; only stopDnsSdService or onDestroy clears them.
        wifiP2pManager.addLocalService(channel, serviceInfo, new P2pActionListener(6));

    }

    /**
     * p2p 服务发现
     */
    public void discoverDnsSdService() {
        if (wifiP2pManager == null) {
            Logger2.e("P2pServiceManager", "discoverService->-----mManager is null  break");
            return;
        }
        Logger2.e("P2pServiceManager", "discoverService->-------");
        // Installs response listeners and a service request but does not start discovery itself;
        // discoverServices must follow for responses to arrive.
        wifiP2pManager.setDnsSdResponseListeners(channel, new DnsSdServiceLogger(), new DnsSdTxtRecordHandler(this));

        WifiP2pDnsSdServiceRequest serviceRequest = WifiP2pDnsSdServiceRequest.newInstance();
        wifiP2pManager.addServiceRequest(channel, serviceRequest, new P2pActionListener(7));

    }


    /**
     * 注册一个类型为UPNP的服务
     */
    public void startUpnpService() {
        if (wifiP2pManager == null) return;

        List<String> upnpServiceList = new ArrayList<>();
        upnpServiceList.add("igrs");
        WifiP2pUpnpServiceInfo upnpServiceInfo =
                WifiP2pUpnpServiceInfo.newInstance("00001104-0000-1000-8000-12805F9B34FB", "freelink", upnpServiceList);
        // Publishes a UPnP service built from fixed strings, independent of the DNS-SD record.
        wifiP2pManager.addLocalService(channel, upnpServiceInfo, new P2pActionListener(5));

    }

    /**
     * 停止p2p服务发现
     */
    public void stopDiscover() {
        if (wifiP2pManager != null && channel != null) {
            // Stops peer discovery only; local services stay published.
            wifiP2pManager.stopPeerDiscovery(channel, new P2pActionListener(3));
        }
    }

    /**
     * 停止P2P服务发现与服务注册
     */
    public void stopDnsSdService() {
        if (wifiP2pManager != null && channel != null) {
            wifiP2pManager.stopPeerDiscovery(channel, new P2pActionListener(1));

            // Stops peer discovery and removes every local service added on this channel.
            wifiP2pManager.clearLocalServices(channel, new P2pActionListener(2));
        }
    }

    /**
     * 查找P2P服务
     */
    public void discoverServices() {
        if (wifiP2pManager == null) return;
        // Throttles discovery to once per 5000 ms. With a call at t=0, another at t=3000 is
        // ignored and one at t=5000 runs. The timestamp is updated only when discovery proceeds,
        // and its initial 0 lets the first call through.
        if (System.currentTimeMillis() - lastDiscoverTime < 5 * 1000) {
            return;
        }
        lastDiscoverTime = System.currentTimeMillis();
        if (wifiP2pManager == null) {
            Logger2.e("P2pServiceManager", "discoverServices->-----mManager is null  break");
            return;
        }
        wifiP2pManager.discoverServices(channel, new P2pActionListener(8));
    }

    /**
     * UPNP 服务发现
     */
    public void discoverUpnpService() {
        if (wifiP2pManager == null) return;

        Logger2.e("P2pServiceManager->discoverService->-------");

        WifiP2pUpnpServiceRequest upnpServiceRequest = WifiP2pUpnpServiceRequest.newInstance();
        // Adds a UPnP request, sets its listener and starts discovery directly, bypassing the
        // throttle in discoverServices and leaving lastDiscoverTime unchanged.
        wifiP2pManager.addServiceRequest(channel, upnpServiceRequest, new P2pActionListener(9));

        wifiP2pManager.setUpnpServiceResponseListener(channel, new UpnpResponseLogger());

        wifiP2pManager.discoverServices(channel, new P2pActionListener(0));

    }

    /**
     * Time of the last discovery started by discoverServices, in wall-clock milliseconds.
     */
    public long lastDiscoverTime=0;


}
