/*
 * Holds one shared P2PDiscoverHelper instance, created when the class loads.
 */
package app.ble;

import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper;

public abstract class P2pDiscoverHolder {
    public static final P2PDiscoverHelper p2pDiscoverHelper = new P2PDiscoverHelper();
}
