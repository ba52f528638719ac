/*
 * Builds the pipeline for each client-side TCP channel: idle detection, a byte-array encoder, then
 * a ClientHandler tied to the NettyClient given at construction.
 */
package app.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import app.tcp.ClientHandler;
import app.tcp.NettyClient;

public final class TcpChannelInitializer extends ChannelInitializer {
    public final NettyClient server;

    public TcpChannelInitializer(NettyClient tcpContext) {
        super();
        this.server = tcpContext;
    }

    @Override
    public final void initChannel(Channel ch) {
        SocketChannel socketChannel = (SocketChannel) ch;
        // Reader idle fires after 10000 ms and writer idle after 5000 ms; all-idle is off. Both
        // are longer than the 5000 ms and 1000 ms used for accepted sockets.
        socketChannel.pipeline().addLast(new IdleStateHandler(true, 10000L, 5000L, 0L, TimeUnit.MILLISECONDS));
        socketChannel.pipeline().addLast(new ByteArrayEncoder());
        socketChannel.pipeline().addLast(new ClientHandler(server));
    }
}
