package app.netty;

import com.beltenor.common.Logger2;

import java.util.HashMap;

import app.tcp.ConnectionHandler;
import app.tcp.TcpCallback;
import app.tcp.TransportBase;
import app.tcp.WriteCompletionListener;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

/**
 * The app's own TCP server ("OE server"): accepts peers on one port, each connection handled by a
 * ConnectionHandler (LoggingChannelInitializer builds the pipeline), connected peers kept in
 * deviceMap by their SYS dev_id.
 */
public final class ServerContext {
    /** This device's id, sent in the SYS reply. */
    public String devId;
    public TcpCallback listener;
    public final HashMap<String, ConnectionHandler> deviceMap = new HashMap<>();
    public int connectionIndex = 0;
    public long lastHeartbeatTime = 0L;
    /** Set by SYS cmd 77 (cleared by 88): a missed heartbeat then pings the peer before closing. */
    public boolean isCheckNotHeader = false;
    public volatile boolean isStopped = false;

    private NioEventLoopGroup bossGroup;
    private NioEventLoopGroup workerGroup;
    private Channel serverChannel;

    /** Binds the port; returns it, or -1 if it cannot be bound. */
    public int start(int port) {
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup();
        try {
            serverChannel = new ServerBootstrap()
                    .group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, 128)
                    .childOption(ChannelOption.TCP_NODELAY, true)
                    .childOption(ChannelOption.SO_KEEPALIVE, true)
                    .childHandler(new LoggingChannelInitializer(this))
                    .bind(port).sync().channel();
            Logger2.i("NettyServer start port:" + port);
            return port;
        } catch (Exception e) {
            Logger2.e("NettyServer start port:" + port + " e:" + e);
            stop();
            return -1;
        }
    }

    public boolean hasClient(String devId) {
        return devId != null && deviceMap.get(devId) != null;
    }

    public void send(String devId, byte type, byte[] data) {
        ConnectionHandler handler = deviceMap.get(devId);
        if (handler == null || handler.context == null) {
            return;
        }
        byte[] frame = new byte[data.length + 5];
        frame[0] = type;
        System.arraycopy(TransportBase.intToBytes(data.length), 0, frame, 1, 4);
        System.arraycopy(data, 0, frame, 5, data.length);
        handler.context.channel().writeAndFlush(frame)
                .addListener(new WriteCompletionListener(handler, type, data, frame));
    }

    public void stop() {
        isStopped = true;
        for (ConnectionHandler handler : new HashMap<>(deviceMap).values()) {
            handler.destroy();
        }
        deviceMap.clear();
        if (serverChannel != null) {
            serverChannel.close();
            serverChannel = null;
        }
        if (workerGroup != null) {
            workerGroup.shutdownGracefully();
            bossGroup.shutdownGracefully();
            workerGroup = null;
            bossGroup = null;
        }
    }
}
