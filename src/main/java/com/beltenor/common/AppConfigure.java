/*
 * Gives static, process-wide access to the Application and to settings kept through
 * PreferenceUtils: Bluetooth name and MACs, hotspot name, password and open flag, port, Wi-Fi
 * connect type, a lock password and a P2P MAC. The Application comes from configure or, if that
 * never ran, is found lazily by reflection on ActivityThread, and the context helpers go through
 * getApplication. Several getters create a value on first read and store it (hotspot password,
 * fallback MAC, empty Bluetooth name), so later reads return the same value. Bond helpers call
 * BluetoothDevice methods by reflection and fall back to the public API.
 */
package com.beltenor.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

/**
 * 配置全局容器
 */
public class AppConfigure {

    /**
     * Volatile so the double-checked lock in getApplication sees a value written by configure or
     * by another thread.
     */
    private static volatile Application application;
    private static final String BLUETOOTH_NAME = "bluetooth_name";
    /**
     * Placeholder MAC that boundResult refuses to store and that getP2pMac returns when no P2P MAC
     * was saved.
     */
    private static final String DEFAULT_MAC = "00:00:00:00:00:00";
    private static final  String SP_BT_MAC = "bt_mac";
    /**
     * Key for the generated fallback MAC, kept apart from SP_BT_MAC, which holds the MAC passed to
     * boundResult.
     */
    private static final String SP_BT_MAC2 = "bt_mac2";

    /**
     * Kept only in memory; it resets to empty on each process start until setLocalIp is called.
     */
    private static String localIp = "";

    /**
     * Cache for getAndroidID; an empty value makes the next call query Settings again.
     */
    private static String androidId = "";

    /**
     * Set to true by setIsOpenHot(true) and never set back to false here, so it records whether
     * the hotspot was opened at any time in this process.
     */
    private static boolean isStartAp;

    /**
     * Stores a bonded MAC unless it is the all-zero placeholder; in that case it logs a stack
     * trace to show the caller and keeps the earlier value.
     */
    public static void boundResult(String macN){
        if (DEFAULT_MAC.equals(macN)) {
            Logger2.i("BtSocket boundResult-----mac is null test:" + Log.getStackTraceString(new Exception("test")));
            return;
        }
        // commitString, unlike the apply* calls used elsewhere, so the MAC is written before this
        // method returns.
        PreferenceUtils.INSTANCE.commitString(SP_BT_MAC, macN);
    }



    /**
     * Synchronized on the same class lock that getApplication uses, so a set here cannot
     * interleave with the reflective lookup.
     */
    public static synchronized void configure(Application app) {
        application = app;
    }

    /**
     * 获取应用的Application
     *
     * @param <T> 实现了Application接口
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T extends Application> T getApplication() {
        try {
            // Double-checked locking: the second null test inside the lock stops two threads from
            // both running the reflective lookup.
            if (application == null) {
                synchronized (AppConfigure.class) {
                    if (application == null) {
                        // Reads ActivityThread's mInitialApplication field from the current thread
                        // object; if that is null it calls its getApplication method instead.
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Object at = activityThread.getMethod("currentActivityThread").invoke(null);
                        Field mInitialApplication = activityThread.getDeclaredField("mInitialApplication");
                        mInitialApplication.setAccessible(true);
                        application = (Application) mInitialApplication.get(at);
                        if (application == null) {
                            application = (Application) activityThread.getMethod("getApplication").invoke(at);
                        }
                    }
                }
            }
            // Unchecked cast: asking for a subclass that the real Application is not fails with
            // ClassCastException at the caller.
            return (T) application;
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure gives null, and the field stays null, so the next call tries
            // the lookup again.
            return null;
        }
    }

    /**
     * 获取当前应用的context
     *
     * @return context
     */
    public static Context getContext() {
        return getApplicationContext();
    }

    /**
     * 获取当前应用的context
     */
    public static Context getApplicationContext() {
        return getApplication();
    }

    public static boolean get_moon() {
        return PreferenceUtils.INSTANCE.getBoolean("moon", false);
    }

    public static void set_moon(boolean moon) {
        PreferenceUtils.INSTANCE.applyBoolean("moon", moon);
    }

    public static String getLockPwd() {
        return PreferenceUtils.INSTANCE.getString("lock_pwd", "");
    }

    public static void setLockPwd(String lock_pwd) {
        PreferenceUtils.INSTANCE.applyString("lock_pwd", lock_pwd);
    }

    public static void setBtName(String btName) {
        PreferenceUtils.INSTANCE.applyString("bt_name", btName);
    }

    public static int wifiConnectType() {
        return PreferenceUtils.INSTANCE.getInt("wifi_connect_type", 0);
    }

    /**
     * wifi连接类型
     */
    public static void setWifiConnectType(int type) {
        PreferenceUtils.INSTANCE.applyInt("wifi_connect_type", type);
    }

    public static int getPort() {
        return PreferenceUtils.INSTANCE.getInt("DEV_PORT", 0);
    }

    public static void setPort(int port) {
        PreferenceUtils.INSTANCE.applyInt("DEV_PORT", port);
    }

    /**
     * Empty if boundResult never stored a MAC; upper-casing makes the result the same whatever
     * case was saved.
     */
    public static String getBtMac() {
        return PreferenceUtils.INSTANCE.getString(SP_BT_MAC, "").toUpperCase();
    }


    @SuppressLint("MissingPermission")
    public static String getBtName() {
        // Tries sources in order: saved bt_name, the system bluetooth_name setting, the adapter
        // name, then Build.DEVICE if reading the adapter throws; the first non-empty value wins.
        String bluetoothName = PreferenceUtils.INSTANCE.getString("bt_name", "");
        if (TextUtils.isEmpty(bluetoothName)) {
            try {
                bluetoothName = Settings.Secure.getString(AppConfigure.getApplicationContext().getContentResolver(), "bluetooth_name");
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e("getBtName name= e:" + e.toString());
                bluetoothName = "";
            }
        }
        String deviceName = "";
        try {
            if (!TextUtils.isEmpty(bluetoothName)) {
                deviceName = bluetoothName;
            } else{
                // BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth;
                // the resulting exception is caught below and leads to Build.DEVICE.
                deviceName = BluetoothAdapter.getDefaultAdapter().getName();
            }
        } catch (Exception e) {
            try {
                deviceName = Build.DEVICE;
            } catch (Exception e2) {

            }
        }
        if (TextUtils.isEmpty(deviceName)) {
            // A random name is saved with setBtName, so the next call finds it in bt_name and
            // returns the same name.
            deviceName = Temp.randomStr(4).toUpperCase();
            setBtName(deviceName);
        }
        try {
            // Caps the name at 14 GBK bytes; if the encoding fails, the name is returned whole.
            deviceName = splitString(deviceName, 14);
        } catch (Exception ignored) {
        }
        return deviceName;
    }

    /**
     * Cuts str to at most max GBK bytes without splitting a two-byte character; null input or max
     * <= 0 gives "".
     */
    public static String splitString(String str, int max) throws UnsupportedEncodingException {
        if (str == null || max <= 0) {
            return "";
        }
        byte[] bBuf = str.getBytes("gbk");
        if (max >= bBuf.length) {
            return str;
        }
        // A positive last byte is taken as a one-byte character, so cutting after it splits
        // nothing.
        if (bBuf[max - 1] > 0) {
            // 待分界处是单字节结束
            return new String(bBuf, 0, max, "gbk");
        }
        // 待分界处是双字节结束,中文占两个字节.
        int count = 0;
        // Counts negative bytes in the first max bytes and keeps only the parity; an odd count
        // means the last byte is half of a two-byte character.
        for (int i = 0; i < max; i++) {
            if (bBuf[i] < 0) {
                count++;
                count = count % 2;
            }
        }
        // Drops that half character. Example: "ab中文" is 6 GBK bytes; with max 3 there is one
        // negative byte, so count is 1 and the result is "ab"; with max 4 there are two, so count
        // is 0 and the result is "ab中".
        int padSize = max - count;
        return new String(bBuf, 0, padSize, "gbk");
    }

    //  设备ID == ANDROID_ID 十六进制的前12位
    public static String getDeviceId(){
        String androidId = getAndroidID();
        String deviceName;
        if (TextUtils.isEmpty(androidId)) {
            deviceName = getFakeBtMac().replaceAll(":","").toUpperCase();
        } else {
            deviceName = HexUtil.encodeHexStr(androidId.getBytes()).substring(0, 12).toUpperCase();
        }
        return deviceName;
    }
    public static String getFakeBtMac() {
        // Creates the MAC once with Temp.randomMacAddress and commits it, so the device id and
        // this value stay the same across calls and restarts.
        String macN = PreferenceUtils.INSTANCE.getString(SP_BT_MAC2, "");
        if (TextUtils.isEmpty(macN)) {
            String fakeMac = Temp.randomMacAddress();
            PreferenceUtils.INSTANCE.commitString(SP_BT_MAC2,fakeMac);
            return fakeMac.toUpperCase();
        }
        return macN.toUpperCase();
    }

    public static String getP2pMac() {
        // Returns DEFAULT_MAC until setP2PMac stores a value.
        return PreferenceUtils.INSTANCE.getString("p2p_mac", DEFAULT_MAC);
    }


    public static void setP2PMac(String mac) {
        PreferenceUtils.INSTANCE.applyString("p2p_mac", mac);
    }

    public static void setHotName(String ssid) {
        PreferenceUtils.INSTANCE.applyString("hot_name", ssid);
    }

    /**
     * Falls back to the device id without saving it, so the default follows getDeviceId.
     */
    public static String getHotName() {
        String hotName = PreferenceUtils.INSTANCE.getString("hot_name", "");
        if (TextUtils.isEmpty(hotName)) {
            hotName = getDeviceId();
        }
        return hotName;
    }

    public static void setHotPwd(String password) {
        PreferenceUtils.INSTANCE.applyString("hot_pwd", password);
    }

    /**
     * Creates a password the first time one is asked for and saves it, so it stays the same until
     * setIsOpenHot(false) clears it.
     */
    public static String getHotPwd() {
        String pwd = PreferenceUtils.INSTANCE.getString("hot_pwd", "");
        if (TextUtils.isEmpty(pwd)) {
            pwd = Temp.randomStr(8);
            setHotPwd(pwd);
        }
        return pwd;
    }

    /**
     * Closing the hotspot clears the saved name and password, so the next open uses the device id
     * as its name and a new password.
     */
    public static void setIsOpenHot(boolean isOpenHot) {
        if (isOpenHot) {
            isStartAp = true;
        }
        PreferenceUtils.INSTANCE.applyBoolean("hot_open", isOpenHot);
        if (!isOpenHot) {
            setHotName("");
            setHotPwd("");
        }
    }

    public static boolean isHotOpen() {
        return PreferenceUtils.INSTANCE.getBoolean("hot_open", false);
    }

    public static void setIsConnectHot(boolean isConnectHot) {
        PreferenceUtils.INSTANCE.applyBoolean("hot_connect", isConnectHot);
    }

    public static boolean isConnectHot() {
        return PreferenceUtils.INSTANCE.getBoolean("hot_connect", false);
    }

    public static boolean isIsStartAp() {
        return isStartAp;
    }

    /**
     * Reads the label from the package's ApplicationInfo; if the package cannot be found it
     * returns the fixed name below.
     */
    public static String getAppName() {
        String pkName = getContext().getPackageName();
        try {
            ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(
                    pkName,
                    PackageManager.GET_META_DATA);
            CharSequence appName =getApplicationContext().getPackageManager().getApplicationLabel(applicationInfo);
            Log.d("AppName", appName.toString());
            return appName.toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "享屏";

    }
    /**
     * Any failure, including a null context, returns 0 instead of throwing.
     */
    public static int getAppVersionCode() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns "" on any failure.
     */
    public static String getAppVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean removeBond(BluetoothDevice device) {
        if (device == null) {
            return true;
        }
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            return true;
        }
        boolean result = false;
        try {
            result = (boolean) device.getClass()
                    .getMethod("removeBond")
                    .invoke(device);
            Logger2.e("hid removeBond“" + device.getName() + "”" + " result:" + result);
        } catch (Exception e) {
            Logger2.e("hid removeBond->e" + e.getMessage());
        } catch (Throwable ignored) {
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    public static boolean createBond(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        boolean result = false;
        try {
            if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            }
            Logger2.i("createBond old getBondState:" + device.getBondState());
            result = (boolean) device.getClass()
                    .getMethod("createBond", int.class)
                    .invoke(device, 1);

            Logger2.i("配对“" + device.getName() + "” " + device.getAddress() + "createBond(1) result:" + result);
            // If the reflective call returns false or throws, the public createBond() is tried and
            // its result is returned; an exception from that call reaches the caller.
            if (!result) {
                boolean result0 = device.createBond();
                Logger2.e("createBond(1) result false, retry createBond() result:" + result0);
                result = result0;
            }
        } catch (Exception e) {
            boolean result0 = device.createBond();
            Logger2.e("createBond(1) has been failed. " + e.getMessage() + " createBond() result:" + result0);
            result = result0;
        }
        return result;
    }

    /**
     * Reads ANDROID_ID through Settings.System using the application field directly, not
     * getApplication; if that field is still null the exception is caught, the result is "", and
     * the next call queries again.
     */
    public static String getAndroidID() {
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.System.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
                androidId = "";
            }
        }
        return androidId;
    }

    /**
     * Memory only; getLocalIp returns "" until this is called.
     */
    public static void setLocalIp(String ip) {
        localIp = ip;
    }

    public static String getLocalIp() {
        return localIp;
    }

}
