package compat;

import android.net.wifi.p2p.WifiP2pConfig;

/**
 * WifiP2pConfig settings that exist from Android 11 (R) on.
 */
public final class P2pConfigCompat {
    private P2pConfigCompat() {
    }

    /** Prefers the peer as group owner. */
    public static void apply(WifiP2pConfig config) {
        config.groupOwnerIntent = WifiP2pConfig.GROUP_OWNER_INTENT_MIN;
    }
}
