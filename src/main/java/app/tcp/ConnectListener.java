/*
 * Handles the outcome of a NettyClient connect attempt. On failure it counts the attempt and
 * schedules another connect two seconds later through DelayedTask. On success it records the
 * channel and marks the client as connecting. Nothing happens when client.isExit is already set.
 */
package app.tcp;

import com.beltenor.common.Logger2;
import com.beltenor.transport.TcpStateCallback;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.TimeUnit;

/**
 * Netty.connect() 连接结果监听器。
 * <p>
 * 实现 {@link ChannelFutureListener}，在 TCP 连接建立完成时被回调。
 * 处理连接成功、连接失败、重连三个分支逻辑。
 */
public final class ConnectListener implements ChannelFutureListener {

    public final NettyClient client;

    public ConnectListener(NettyClient client) {
        this.client = client;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        if (client.isExit) {
            return;
        }
        Throwable errorCause = future.cause();
        if (errorCause != null) {
            // onConnectError runs first, and isExit is checked again afterwards, so an exit set by
            // then stops the retries.
            client.onConnectError(errorCause);
            // Incremented for each failed attempt and logged as the retry count.
            client.sysSendCount++;
            if (!client.isExit) {
                long currTime = System.currentTimeMillis();
                Logger2.i("igrs_tcp", "NettyClient  重连 index:" + client.index + " 次数：" + client.sysSendCount + " code:" + client.hashCode());
                // DelayedTask kind 0 calls client.connect(), so attempts repeat every two seconds
                // until one succeeds or the client exits.
                client.connectFuture.channel().eventLoop().schedule(
                        new DelayedTask(client, 0), 2, TimeUnit.SECONDS);
            } else {
                Logger2.e("igrs_tcp", "NettyClient 重连 index:" + client.index + " 接失败...  dif:" + ((System.currentTimeMillis() - client.lastSeen) / 1000) + " code:" + client.hashCode());
                // 已退出则通知错误状态
                if (client.callback != null) {
                    // Reports STATE_ERROR with client.index as the reason value, then destroys the
                    // client.
                    client.callback.stateChange(client.devId2, "", 0,
                            TcpStateCallback.StateEnum.STATE_ERROR, client.index, false);
                }
                client.destroy();
            }
            return;
        }
        // 连接成功
        client.clientChannel = client.connectFuture.channel();
        // The channel comes from client.connectFuture rather than the future argument. If it is
        // null or not active, nothing more is done.
        if (client.clientChannel == null || !client.clientChannel.isActive()) {
            return;
        }
        Logger2.i("igrs_tcp", "NettyClient  index:" + client.index + " connectAsync started !!! {"
                + client.clientChannel.localAddress() + "} connect to server code:" + client.hashCode());
        client.connecting.set(true);
    }
}
