package com.beltenor.transport;

/**
 * Link states that the TCP transport (app.tcp NettyClient and ConnectionHandler) reports through
 * TcpCallback.stateChange.
 */
public interface TcpStateCallback {

    enum StateEnum {
        /** The TCP socket is open; the SYS handshake has not been answered yet. */
        STATE_CONNECTED_TCP,
        /** The peer accepted the SYS handshake (state 1). */
        STATE_CONNECTED,
        STATE_ERROR,
        /** The peer answered the handshake with state 2. */
        STATE_CANCEL,
        /** The peer answered the handshake with any other state. */
        STATE_REFUSE,
        /** The link dropped and is being re-established. */
        STATE_CONNECTING,
        STATE_NETWORK_DELAY,
        STATE_DISCONNECTED
    }
}
