/*
 * Publishes this device as a DNS-SD service through NsdManager and acts as its own
 * RegistrationListener. startNSDServer stores the connection parameters and, unless the device is
 * a car unit, calls registerService, which builds the service's TXT attributes from those fields
 * and registers it. The four listener callbacks update registered and pass each outcome on to
 * stateCallBack. While running is true, reset unregisters and schedules a new registration on the
 * main looper. stopNSDServer unregisters, releases the multicast and wake locks taken in the
 * constructor, and drops the singleton.
 */
package com.beltenor.omnienjoy.base.nsd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;
import com.beltenor.common.NetManager;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.entity.P2pState;
import com.beltenor.omnienjoy.base.entity.PartnerId;
import com.beltenor.omnienjoy.base.p2p.P2pManager;

/**
 * 第一步：注册服务
 * <p>
 * android 服务端
 */
public class NSDServer implements NsdManager.RegistrationListener {
    public static NSDServer instance = null;

    /**
     * Synchronized, so concurrent callers get one server; after stopNSDServer clears instance, the
     * next call builds a new one that takes new locks.
     */
    public synchronized static NSDServer getInstance() {
        if (instance == null) {
            instance = new NSDServer();
        }
        return instance;
    }

    public int port;
    public int deviceType;
    public int version;
    public PartnerId partnerId;
    public String devConnectCode;
    public String gamepadPort;

    public NsdServiceInfo serviceInfo;

    public INSDRegisterStateCallBack stateCallBack;
    public NsdManager nsdManager;
    public WifiManager.MulticastLock multicastLock;
    public PowerManager.WakeLock wakeLock;
    /**
     * Set true only by onServiceRegistered; set false by the other three callbacks and by reset's
     * lambda.
     */
    public boolean registered = false;
    /**
     * Gates reset; it is set by startNSDServer, stopNSDServer and setRunning, but registerService
     * itself does not check it.
     */
    public boolean running = false;

    /**
     * Incremented on every registration attempt and published as the "index" attribute, so the
     * first registration carries 1 and the next one after reset carries 2.
     */
    public int serviceIndex = 0;

    public boolean isRegistered() {
        return registered;
    }

    public boolean isRunning() {
        return running;
    }

    public NSDServer() {
        // The multicast lock lets Wi-Fi deliver multicast packets, which mDNS needs, and the
        // partial wake lock keeps the CPU running. If anything fails, the exception is swallowed
        // and a lock field may stay null, which releaseLocks allows for.
        try {
            Context context = AppConfigure.getContext();
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            multicastLock = wifiManager.createMulticastLock(NSDServer.class.getSimpleName());
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NSDServer.class.getSimpleName() + ":" + NSDServer.class.getSimpleName());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    public void setRegisterStateCallBack(INSDRegisterStateCallBack stateCallBack) {
        this.stateCallBack = stateCallBack;
    }

    @SuppressLint("InvalidWakeLockTag")
    public void startNSDServer(Context context, String accessKey, int port, int deviceType, PartnerId partnerId, String devConnectCode, String gamepadPort, int protocolVersion) {
        // Fields are stored even when already registered, but they only reach the published record
        // the next time registerService runs.
        this.port = port;
        this.deviceType = deviceType;
        this.partnerId = partnerId;
        this.version = protocolVersion;
        this.devConnectCode = devConnectCode;
        this.gamepadPort = gamepadPort;

        running = true;
        Logger2.d("NSDServer", "11111111111Service already registered");
        if (registered) {
            Logger2.d("NSDServer", "Service already registered");
            return;
        }
        Logger2.d("NSDServer", "222222222222Service already registered");
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);

        // A car device does not register here. Its service is published when reset runs while
        // running is true, which schedules registerService.
        if (deviceType != DeviceType.DEV_CAR.getType()) {
            registerService();
        }
    }


    /**
     * 停止服务
     */
    public void stopNSDServer() {
        running = false;
        // Locks are released right after unregistration is requested, without waiting for
        // onServiceUnregistered.
        unregisterCurrentService(() -> releaseLocks());
        instance = null;
    }


    /**
     * 卸载当前服务
     */
    public final void unregisterCurrentService(Runnable stop) {
        Logger2.i("NSDServer", "unregisterCurrentService isRegistered:" + registered);
        try {
            // Unregisters only when registered is true, and logs any exception. The stop action
            // runs in every case afterwards.
            if (registered) {
                nsdManager.unregisterService(this);
            }
        } catch (Exception e) {
            Logger2.e("NSDServer", "unregisterCurrentService isRegistered:" + e.getMessage());
        }
        if (null != stop) {
            stop.run();
        }
    }


    public final void scheduleRegistration() {
        Runnable registration = () -> registerService();

        // Waits 2000 ms while a registration is still marked active, otherwise 10 ms. reset schedules
        // before it clears registered, so a service whose unregistration is still under way waits
        // 2000 ms before its listener is registered again.
        long delay = registered ? 2000 : 10;
        // Posting to the main looper makes registerService run on the main thread, whichever
        // thread called reset.
        new Handler(Looper.getMainLooper()).postDelayed(registration, delay);
    }

    public final void registerService() {
        try {
            serviceIndex++;

            String btDevMac;
            // A stored P2P MAC becomes both the service name and devId, with colons removed and
            // letters uppercased; for example "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". Without
            // one, the device id is used.
            String p2pMac = PreferenceUtils.INSTANCE.getString("p2p_mac", "");
            if (p2pMac.isEmpty()) {
                btDevMac = AppConfigure.getDeviceId();
            } else {
                btDevMac = p2pMac.replace(":", "").toUpperCase();
            }
            // Uses the configured local IP if it is non-empty, otherwise asks NetManager.
            String devIp = TextUtils.isEmpty(AppConfigure.getLocalIp()) ? NetManager.getLocalIpAddress() : AppConfigure.getLocalIp();


            serviceInfo = new NsdServiceInfo();
            serviceInfo.setServiceName(btDevMac);
            serviceInfo.setServiceType(partnerId.getMdnsServerType());
            serviceInfo.setPort(port);
            NetManager.isWifiApEnabled();
            serviceInfo.setAttribute("devName", AppConfigure.getBtName());
            // Car units also publish the P2P MAC and a p2pFlag of "1" only when the P2P state is
            // STATE_1_SUCCESS, with p2pIp left empty otherwise. Their devIp is replaced by the
            // Wi-Fi address.
            if (deviceType == DeviceType.DEV_CAR.getType()) {
                boolean p2pEnable = P2pManager.Companion.getP2pState().getValue() == P2pState.STATE_1_SUCCESS;
                //车机
                serviceInfo.setAttribute("devP2pMac", p2pMac);
                serviceInfo.setAttribute("p2pFlag", p2pEnable ? "1" : "0");
                serviceInfo.setAttribute("p2pIp", p2pEnable ? NetManager.getP2pIp() : "");
                devIp = NetManager.getWifiIPAddress(AppConfigure.getContext());
            }
            serviceInfo.setAttribute("maker", partnerId.getMaker());
            serviceInfo.setAttribute("devId", btDevMac);
            serviceInfo.setAttribute("devType", String.valueOf(deviceType));
            serviceInfo.setAttribute("devIp", devIp);
            serviceInfo.setAttribute("port", String.valueOf(port));
            serviceInfo.setAttribute("devMac", TextUtils.isEmpty(AppConfigure.getBtMac()) ? "" : AppConfigure.getBtMac());
            serviceInfo.setAttribute("version", String.valueOf(version));
            serviceInfo.setAttribute("sdkVer", "1");

            serviceInfo.setAttribute("index", serviceIndex + "");
            // Optional attributes are left out entirely when empty, so a discoverer must allow for
            // them being absent.
            if (!TextUtils.isEmpty(devConnectCode)) {
                serviceInfo.setAttribute("devConnectCode", devConnectCode);
            }

            if (!TextUtils.isEmpty(gamepadPort)) {
                serviceInfo.setAttribute("gamepadPort", gamepadPort);
            }
            Logger2.d("NSDServer", "Mdns Service  devConnectCode:" + devConnectCode + ", port:" + port + ", devId:" + btDevMac + "\n" + serviceInfo);
            // The result arrives asynchronously through this object's RegistrationListener
            // methods.
            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, NSDServer.this);
        } catch (Exception e) {
            // A thrown exception is reported with a null NsdServiceInfo and error code 0, so
            // stateCallBack implementations must accept null. The locks are released even though
            // running stays true.
            if (stateCallBack != null) {
                stateCallBack.onRegistrationFailed(null, 0);
            }
            releaseLocks();
        }
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
        //Registration successful
        Logger2.d("NSDServer", "Service registered successfully: " + nsdServiceInfo.getServiceName());
        registered = true;
        if (stateCallBack != null) {
            stateCallBack.onServiceRegistered(nsdServiceInfo);
        }
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        Logger2.e("NSDServer", "Service registration failed with error: " + errorCode);
        registered = false;
        if (stateCallBack != null) {
            stateCallBack.onRegistrationFailed(nsdServiceInfo, errorCode);
        }
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo nsdServiceInfo) {
        // Service has been unregistered. This only happens when you call
        // NsdManager.unregisterService() and pass in this listener.
        Logger2.d("NSDServer", "Service unregistered successfully: " + nsdServiceInfo.getServiceName());
        registered = false;
        if (stateCallBack != null) {
            stateCallBack.onServiceUnregistered(nsdServiceInfo);
        }
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        Logger2.e("NSDServer", "Service unregistration failed with error: " + errorCode);
        // A failed unregistration also clears registered, so the next reset or start registers
        // again instead of trying to unregister.
        registered = false;
        if (stateCallBack != null) {
            stateCallBack.onUnRegistrationFailed(nsdServiceInfo, errorCode);
        }
    }

    public void setRunning(boolean value) {
        running = value;
    }


    /**
     * Synchronized with getInstance on the same monitor. It gets the NsdManager from the
     * application context when startNSDServer has not set it yet.
     */
    public synchronized void reset() {

        if (nsdManager == null) {
            Context context = AppConfigure.getContext();
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        }
        Logger2.i("NSDServer", "reset");

        if (running) {
            // 卸载后重新注册
            unregisterCurrentService(() -> {
                scheduleRegistration();
                registered = false;
            });
        }
    }

    /**
     * Each lock is released only while held and then nulled, in its own try block, so a failure on
     * the multicast lock does not skip the wake lock. The wake lock is not reference counted, so
     * one release frees it.
     */
    public final void releaseLocks() {
        try {
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
            multicastLock = null;
        } catch (Exception e) {
        }

        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        } catch (Exception e) {
        }
    }
}
