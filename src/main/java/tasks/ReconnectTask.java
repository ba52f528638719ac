package tasks;

import com.beltenor.common.Logger2;
import com.beltenor.transport.TcpStateCallback;

import app.tcp.ClientHandler;
import app.tcp.NettyClient;

/**
 * The reconnect that ClientHandler schedules one second after its link is lost (kind 5 of the
 * shared r8 runnable app.util.queue.MagicalTaskRunnable, whose other kinds need picture-selector
 * internals and stay out of the build). It reconnects only when there is no channel or it is
 * inactive, telling the listener STATE_CONNECTING first.
 */
public final class ReconnectTask implements Runnable {
    public final ClientHandler handler;

    public ReconnectTask(ClientHandler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void run() {
        NettyClient client = handler.client;
        Logger2.i("igrs_tcp", "NettyClient index:" + client.index + " 1s之后重新建立连接 code:" + client.hashCode());
        if (client.clientChannel == null || !client.clientChannel.isActive()) {
            if (client.callback != null) {
                client.callback.stateChange(client.devId2, "", 0, TcpStateCallback.StateEnum.STATE_CONNECTING, client.index, false);
            }
            client.connect();
        }
    }
}
