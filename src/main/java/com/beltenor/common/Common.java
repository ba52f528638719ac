package com.beltenor.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hash, network, Wi-Fi band, touch screen and text size helpers. */
public final class Common {
    private Common() {
    }

    /** Lower-case hex MD5 of the UTF-8 text (passwords go to the backend this way). */
    public static String getMD5Str(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexUtil.formatHexString(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the active network reaches the internet. */
    public static boolean isNetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** "2.4GHz" or "5GHz" for the connected Wi-Fi, "" when not connected. */
    public static String getConnectedWifiFrequency(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int frequency = wifi == null ? -1 : wifi.getConnectionInfo().getFrequency();
        if (frequency >= 2400 && frequency < 2500) return "2.4GHz";
        if (frequency >= 4900 && frequency < 5900) return "5GHz";
        return "";
    }

    public static boolean isDeviceTouchScreen(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /** Pixels to sp, for TextView.setTextSize. */
    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
