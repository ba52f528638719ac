/*
 * Prepares each accepted TCP socket. It first logs the remote address, local IP and local port
 * under the "share_tcp" tag. It then builds the pipeline: idle detection, then a byte-array
 * encoder, then a ConnectionHandler bound to the shared ServerContext.
 */
package app.netty;

import com.beltenor.common.Logger2;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import app.tcp.ConnectionHandler;

public final class LoggingChannelInitializer extends ChannelInitializer {
    public final ServerContext handlerFactory;

    public LoggingChannelInitializer(ServerContext connectionHandlerFactory) {
        super();
        this.handlerFactory = connectionHandlerFactory;
    }

    @Override
    public final void initChannel(Channel ch) {
        // Any channel that is not a SocketChannel fails here with a ClassCastException.
        SocketChannel socketChannel = (SocketChannel) ch;
        InetSocketAddress localAddress = socketChannel.localAddress();
        Logger2.i("share_tcp", "NettyServer " + "客户端接入" + "------<" + socketChannel.remoteAddress() + "/" + localAddress.getAddress() + ">---------port:" + localAddress.getPort());
        // Fires a reader-idle event after 5000 ms with no reads and a writer-idle event after 1000
        // ms with no writes; all-idle is off because its time is 0. With observeOutput true,
        // slowly draining writes still count as activity.
        socketChannel.pipeline().addLast(new IdleStateHandler(true, 5000L, 1000L, 0L, TimeUnit.MILLISECONDS));
        // Outbound data travels toward the head, so byte arrays written from ConnectionHandler
        // pass through this encoder.
        socketChannel.pipeline().addLast(new ByteArrayEncoder());
        socketChannel.pipeline().addLast(new ConnectionHandler(handlerFactory));
    }
}
