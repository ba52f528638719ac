package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.tcp.ConnectionHandler;

import com.beltenor.transport.TcpStateCallback;

/**
 * Main-thread handler of one server connection. Message -1 reports the peer as disconnected: the
 * connection sends it 30 s after it is removed (cancelled when a new one is added) and at once
 * when its SYS handshake fails.
 */
public final class MainHandler extends Handler {
    public final ConnectionHandler connection;

    public MainHandler(ConnectionHandler connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1 && connection.server.listener != null) {
            connection.server.listener.stateChange(connection.devId, connection.remoteIp, 0,
                    TcpStateCallback.StateEnum.STATE_DISCONNECTED, -1, true);
        }
    }
}
