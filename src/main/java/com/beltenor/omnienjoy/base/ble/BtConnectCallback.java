/*
 * Receives the results of BTClientConnect's handshake: hotspot credentials, disconnects or
 * failures, and success. On success it gets the Bluetooth address, the peer's IP, the port and the
 * version.
 */
package com.beltenor.omnienjoy.base.ble;

import org.jetbrains.annotations.NotNull;

public interface BtConnectCallback {
    void onHotConnect(@NotNull String hotName, @NotNull String password,int state,int version);

    void onGetMyBtMac(@NotNull String mac);

    /**
     * State 7 means a retry with version set to the attempt number, and 6 means the final failure.
     * Other values are states sent by the peer.
     */
    void onDisconnect(@NotNull String p2p_mac, int state, int version);

    /**
     * 成功
     */
    void onSuccess(@NotNull String ip, @NotNull String phoneip, int port, int version);

    void onPairSuccess(@NotNull String mac);

    void onFail(boolean isBT,  @NotNull String errorReason);
}
