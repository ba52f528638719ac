package app.tcp;

import android.text.TextUtils;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import app.netty.ServerContext;

/**
 * The transport facade of the casting core: one outgoing link to a peer's server (tcpClient) and
 * the app's own server (tcpServer). Frames are [type(1)][length(4)][body].
 */
public final class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    /** This device's id, sent as dev_id in every SYS handshake. */
    public String myDevId = "";
    public TcpCallback stateCallback;
    public volatile NettyClient tcpClient;
    public volatile ServerContext tcpServer;

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    public boolean isAirPlay() {
        return AppSession.getInstance().isAirplay;
    }

    public void setAirPlay(boolean airPlay) {
        AppSession.getInstance().isAirplay = airPlay;
    }

    /** The only peer the server lets in from now on; "" lets any in. */
    public void setRefuseDevId(String devId) {
        AppSession.getInstance().operateDevId = devId == null ? "" : devId;
    }

    /**
     * Opens a link to a peer's server and starts the SYS handshake on it. Returns 0 once the
     * socket is open, -1 if it could not be opened (the caller retries).
     */
    public int connect(int port, String host) {
        closeClient();
        NettyClient client = new NettyClient();
        client.devId = myDevId;
        client.callback = stateCallback;
        client.host = host;
        client.port = port;
        tcpClient = client;
        client.connect();
        try {
            if (client.connectFuture.await().isSuccess()) {
                return 0;
            }
        } catch (Exception e) {
            Logger2.e("igrs_tcp", "MessageSender connect " + host + ":" + port + " e:" + e);
        }
        return -1;
    }

    public void closeClient() {
        NettyClient client = tcpClient;
        tcpClient = null;
        if (client != null) {
            client.destroy();
        }
    }

    /** Drops the server-side connection of devId. */
    public void disconnect(String devId) {
        ServerContext server = tcpServer;
        if (server != null && !TextUtils.isEmpty(devId)) {
            ConnectionHandler handler = server.deviceMap.get(devId);
            if (handler != null) {
                handler.destroy();
            }
        }
    }

    /** Starts the app's server on port; returns the port, or -1 if it cannot be bound. */
    public int startServer(int port) {
        ServerContext old = tcpServer;
        if (old != null) {
            old.stop();
        }
        AppSession.getInstance().version = AppConfigure.getAppVersionCode();
        ServerContext server = new ServerContext();
        server.devId = myDevId;
        server.listener = stateCallback;
        int result = server.start(port);
        tcpServer = result > 0 ? server : null;
        return result;
    }

    /** Sends a custom (JSON) message to devId. */
    public void send(String devId, byte[] data) {
        send(devId, (byte) TransportBase.TYPY_CUSTOM, data);
    }

    /** Sends touch data to devId. */
    public void sendData(String devId, byte[] data) {
        send(devId, (byte) 102, data);
    }

    private void send(String devId, byte type, byte[] data) {
        NettyClient client = tcpClient;
        if (client != null) {
            client.send(devId, type, data);
        }
        ServerContext server = tcpServer;
        if (server != null && server.hasClient(devId)) {
            server.send(devId, type, data);
        }
    }
}
