/*
 * Callbacks carrying an int status, or an IP or P2P name tagged with listenerId.
 */
package com.beltenor.omnienjoy.base.p2p;

import org.jetbrains.annotations.NotNull;

public interface P2PNameListener {
    void onResponse(int status);
    void onPcIP(@NotNull String ip, @NotNull String listenerId);
    void onP2PName(@NotNull String p2pName, @NotNull String listenerId);
}
