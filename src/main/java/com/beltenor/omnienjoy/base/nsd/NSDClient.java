/*
 * Client side of mDNS discovery. discoveryNSDServer starts an NsdManager scan for the partner's
 * service type, using a DiscoveryHost built around this client. resolveDeviceHost reports a device
 * that already has a host straight to discoveryCallback; a device without one goes to a
 * ConnectLoopRunnable on a new thread. checkReachable stores a device in devices and reports it
 * only after its host answers within one second. init must run before discoveryNSDServer or
 * stopServer, because both use nsdManager.
 */
package com.beltenor.omnienjoy.base.nsd;

import app.ble.DiscoveryHost;

import task.ConnectLoopRunnable;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.text.TextUtils;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;
import com.beltenor.omnienjoy.base.entity.PartnerId;

import java.net.InetAddress;
import java.util.HashMap;

/**
 * android 客户端发现服务端
 */
public class NSDClient {
    /**
     * Shared instance, created lazily by getInstance and never cleared in this class.
     */
    public static NSDClient instance;

    /**
     * 扫描到的设备
     */
    public final HashMap<String, OMNIEnjoyDevice> devices = new HashMap<>();
    public NsdManager nsdManager = null;
    public DiscoveryHost discoveryListener = null;
    public IDiscoveryCallback discoveryCallback;

    /**
     * Takes the class lock on every call, so concurrent first calls still create only one client.
     */
    public static NSDClient getInstance() {
        synchronized (NSDClient.class) {
            if (null == instance) {
                instance = new NSDClient();
            }
        }
        return instance;
    }

    /**
     * 能不能连接到这个装备
     */
    public final void checkReachable(String host, OMNIEnjoyDevice device) {
        // isReachable blocks for up to 1000 ms, and any failure, including a host that cannot be
        // resolved, is swallowed. An unreachable device is therefore dropped silently: it is
        // neither stored nor reported.
        try {
            InetAddress tryAddress = InetAddress.getByName(host);
            if (tryAddress.isReachable(1000)) {
                device.setHost(host);
                devices.put(device.getDevId(), device);
                Logger2.d("MNSDClient", "isReachable ip:" + host + ",\ndevice:" + device);
                if (discoveryCallback != null) {
                    discoveryCallback.onDeviceFound(device);
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * 解析出服务host 地址
     */
    public final void resolveDeviceHost(String serviceInfo, OMNIEnjoyDevice device) {
        // A null or empty host starts background resolution. A non-empty host is reported at once,
        // without a reachability probe and without adding the device to devices.
        if (TextUtils.isEmpty(device.getHost())) {
            new Thread(new ConnectLoopRunnable(this, serviceInfo, device)).start();
        } else {
            Logger2.i("MNSDClient", "discoveryCallback is null " + (discoveryCallback == null));
            if (discoveryCallback != null) {
                discoveryCallback.onDeviceFound(device);
            }
        }
    }

    /**
     * 车机：其地址可能经 P2P 才可达，可达后再上报
     */
    public void handleCarDevice(String host, OMNIEnjoyDevice device) {
        // Only delegates, passing host where resolveDeviceHost expects its serviceInfo string.
        resolveDeviceHost(host, device);
    }

    public void discoveryNSDServer(PartnerId partnerId) {
        String nsdType = partnerId.getMdnsServerType();

        // Each call stores a new listener; stopServer stops only the one held here.
        discoveryListener =
                new DiscoveryHost(this);
        nsdManager.discoverServices(nsdType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        //启动构造好的扫描监听
    }


    public void init(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public void setDiscoveryCallback(IDiscoveryCallback callback) {
        discoveryCallback = callback;
    }

    public void stopServer() {
        // Exceptions from stopServiceDiscovery are ignored and the field is cleared either way, so
        // a second call does nothing.
        if (discoveryListener != null) {
            try {
                nsdManager.stopServiceDiscovery(discoveryListener);
            } catch (Exception ignore) {
            }
        }
        discoveryListener = null;
    }
}
