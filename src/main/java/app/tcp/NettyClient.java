/*
 * Keeps one TCP connection to a server through Netty and writes frames made of a one-byte type, a
 * four-byte length from intToBytes and the body. The constructor builds the bootstrap, with
 * TcpChannelInitializer bound to this client, and then calls start(). run() sends a type 0
 * heartbeat about once a second while clientChannel is set, until isExit is true. connect() opens
 * host and port and hands the result to ConnectListener; clientChannel is not assigned in this
 * class, so send(), sendSys() and the heartbeat only write once other code has set it. destroy()
 * closes the channel and shuts down the event loop, after which send() returns early and the
 * heartbeat loop ends.
 */
package app.tcp;

import android.text.TextUtils;
import android.util.Log;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import app.netty.TcpChannelInitializer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.AdaptiveRecvByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.WriteBufferWaterMark;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.ConnectException;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Netty TCP client.
 *
 * Frames are [type(1)] [length(4)] [body].
 *
 * A heartbeat is sent about once a second on the client's own thread.
 */
public final class NettyClient extends TransportBase {
    /**
     * Not final because destroy() sets it to null after shutting it down; the bootstrap still
     * refers to the same group.
     */
    public NioEventLoopGroup workerGroup;
    public final Bootstrap bootstrap;

    /**
     * Volatile because the connect result and the channel are read by the heartbeat thread and
     * written from other threads.
     */
    public volatile ChannelFuture connectFuture;
    public volatile Channel clientChannel;

    /**
     * Cleared to 0 in destroy().
     */
    public long lastSeen = 0L;

    public String serverName;
    /** The peer's dev_id, from its SYS reply. */
    public String devId2;
    public String host = "";
    public int port;
    public boolean isExit = false;
    /**
     * connect() clears this flag before each attempt.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);

    /**
     * Rises by one for each heartbeat built, and becomes the first part of the heartbeat body.
     */
    public int heartbeatSeq = 0;
    /**
     * Counts connect() calls; it tags log lines and is sent as the SYS message's index.
     */
    public int index = 0;
    /**
     * sendSys() resets this to 0 after each attempt.
     */
    public int sysSendCount = 0;

    public NettyClient() {
        System.out.println("NettyClient  1111  code:" + this.hashCode());
        TransportBase.configureLeakDetection();

        // The client's only event loop group; it serves both the connect and all channel I/O.
        workerGroup = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        // The write water mark makes the channel unwritable once more than 512 KB is queued and
        // writable again below 256 KB, which drives the congestion check in send(). Connects give
        // up after 3000 ms, and reads start with 256 KB buffers that adapt between 64 KB and 1 MB.
        bootstrap
            .group(workerGroup)
            .channel(NioSocketChannel.class)
            .option(ChannelOption.SO_BACKLOG, 2048)
            .option(ChannelOption.SO_SNDBUF, 4 * 1024 * 1024)
            .option(ChannelOption.SO_RCVBUF, 4 * 1024 * 1024)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000)
            .option(ChannelOption.WRITE_BUFFER_WATER_MARK, new WriteBufferWaterMark(256 * 1024, 512 * 1024))
            .option(ChannelOption.RCVBUF_ALLOCATOR, new AdaptiveRecvByteBufAllocator(64 * 1024, 256 * 1024, 1024 * 1024))
            .option(ChannelOption.IP_TOS, 0x10) // IPTOS_LOWDELAY
            .handler(new TcpChannelInitializer(this));

        // Set before start() so that the heartbeat loop does not see an exit flag from earlier
        // use.
        isExit = false;
        start();
    }

    /** Heartbeat loop */
    @Override
    public final void run() {
        super.run();
        Logger2.d("igrs_tcp", "NettyClient run " + " isExit:" + isExit + " code:" + this.hashCode());
        int heartbeatInterval = 10; // 10 * 100ms = 1s

        // An exception in one pass is logged and the loop goes on, so only isExit ends it.
        while (!isExit) {
            try {
                if (clientChannel != null) {
                    heartbeatSeq++;
                    // With heartbeatSeq 3 and a hash code of 12345 the body is "3_12345", 7 bytes,
                    // so the frame is 12 bytes: type 0, four length bytes, then the body.
                    String heartbeat = heartbeatSeq + "_" + this.hashCode();
                    byte[] heartbeatBytes = heartbeat.getBytes();
                    byte[] headerAndData = new byte[heartbeatBytes.length + 5];
                    // Heartbeat frame type
                    headerAndData[0] = 0;
                    byte[] lengthBytes = intToBytes(heartbeatBytes.length);
                    System.arraycopy(lengthBytes, 0, headerAndData, 1, 4);
                    System.arraycopy(heartbeatBytes, 0, headerAndData, 1 + 4, heartbeatBytes.length);
                    // A channel that is set but not registered is skipped for this pass and tried
                    // again after the next wait.
                    if (clientChannel.isRegistered()) {
                        clientChannel.writeAndFlush(headerAndData).addListener(new WriteResultListener(this, 1));
                    } else {
                        Logger2.d("igrs_tcp", "NettyClient 发送心跳 isRegistered=false code:" + this.hashCode());
                    }
                } else {
                    Logger2.d("igrs_tcp", "NettyClient 发送心跳 clientChannel is null code:" + this.hashCode());
                }

                // Ten sleeps of 100 ms make the one-second interval, and isExit is checked between
                // them, so destroy() ends the loop within about 100 ms.
                for (int i = 0; i < heartbeatInterval && !isExit; i++) {
                    Thread.sleep(100);
                }

            } catch (Exception e) {
                Logger2.d("igrs_tcp", "NettyClient 发送心跳 e:" + e.toString() + " code:" + this.hashCode());
            }
        }
        Logger2.d(
                "igrs_tcp",
                "NettyClient run "
                        + this.hashCode()
                        + " 发送心跳"
                        + " isExit:"
                        + isExit
                        + " out end code:"
                        + this.hashCode());
    }

    /**
     * Send a framed message to the currently-connected server.
     *
     * While the channel is not writable, messages of type 51 and 34 are dropped;
     * all other types are still written.
     */
    public final void send(String devId, byte type, byte[] msgBytes) {
        try {
            if (clientChannel == null) {
                return;
            }
            if (isExit) {
                return;
            }

            // Congestion is when queued output is above the high water mark. Only types 51 and 34
            // are dropped then; every other type is still queued.
            if (!clientChannel.isWritable()) {
                long pendingBytes = clientChannel.bytesBeforeUnwritable();
                if (index % 100 == 0) {
                    Logger2.d(
                            "igrs_tcp",
                            String.format(
                                    "Channel congested! Pending: %dKB, dropping type: %d", pendingBytes / 1024, type));
                }

                if (type == 51 || type == 34) {
                    return; // Dropped while congested
                }
            }

            // Same frame layout as the heartbeat, with the caller's type byte in front. For a
            // 20-byte body the frame is 25 bytes.
            byte[] headerAndData = new byte[msgBytes.length + 5];
            headerAndData[0] = type;
            byte[] lengthBytes = intToBytes(msgBytes.length);
            System.arraycopy(lengthBytes, 0, headerAndData, 1, 4);
            System.arraycopy(msgBytes, 0, headerAndData, 1 + 4, msgBytes.length);

            // The result of the write is reported to SendResultListener together with the type and
            // the original body.
            clientChannel.writeAndFlush(headerAndData).addListener(new SendResultListener(this, type, msgBytes));
        } catch (Exception e) {
            Logger2.e("igrs_tcp", "sendMsg error: " + e.toString());
        }
    }

    public final void onConnectError(Throwable t) {
        // Only logs the failure, with a different message for a refused connection, an already
        // closed channel and anything else; it does not reconnect.
        if (t instanceof ConnectException) {
            Logger2.e(
                    "igrs_tcp",
                    "NettyClient  index:"
                            + (index)
                            + " 连接异常:{"
                            + t.getMessage()
                            + "} code:"
                            + this.hashCode());
        } else if (t instanceof ClosedChannelException) {
            Logger2.e(
                    "igrs_tcp",
                    "NettyClient  index:"
                            + (index)
                            + " connect error:{client has destroy} code:"
                            + this.hashCode());
        } else {
            Logger2.e(
                    "igrs_tcp",
                    "NettyClient  index:" + (index) + " connect error:" + t + " code:" + this.hashCode());
        }
    }

    public final void connect() {
        if (isExit) return;
        // Clears the in-progress flag before a new attempt starts.
        connecting.set(false);

        // The counter rises before the connect starts, so the first attempt is index 1.
        index++;
        // Returns at once; the result arrives later in ConnectListener.
        connectFuture = bootstrap.connect(host, port);
        connectFuture.addListener(new ConnectListener(this));
    }

    public final void destroy() {
        String stackTraceString = Log.getStackTraceString(new Exception("test"));
        Logger2.d("igrs_tcp", "NettyClient destroy" + "-- code:" + this.hashCode() + "\n" + stackTraceString);

        // isExit makes a second call only log, so destroy() can be called more than once.
        if (!isExit) {
            lastSeen = 0L;
            isExit = true;
            try {
                // Pending writes are flushed before close. Setting the field to null makes send()
                // return early and stops the heartbeat from writing.
                if (clientChannel != null) {
                    try {
                        clientChannel.flush();
                    } catch (Exception ignored) {
                    }
                    clientChannel.close();
                    clientChannel = null;
                }
                Logger2.d("igrs_tcp", "NettyClient destroy-" + "-clientChannel" + "  code:" + this.hashCode());
                if (connectFuture != null) {
                    connectFuture.cause();
                    connectFuture = null;
                }
                Logger2.d("igrs_tcp", "NettyClient destroy-" + "-channelFuture" + "  code:" + this.hashCode());
                // shutdownGracefully() runs in the background, and dropping the reference stops
                // this client from reusing the group.
                if (workerGroup != null) {
                    workerGroup.shutdownGracefully();
                    workerGroup = null;
                }
                Logger2.d("igrs_tcp", "NettyClient destroy-" + "-workerGroup" + "  code:" + this.hashCode());
            } catch (Exception e) {
            }
        }

        Logger2.d("igrs_tcp", "NettyClient destroy" + "--end" + "  code:" + this.hashCode());
    }

    public final void sendSys() {
        // devId is not declared in this class. When it is empty, no SYS frame is sent and only an
        // error is logged.
        if (!TextUtils.isEmpty(devId)) {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("\"cmd\":0");
            builder.append(",\"dev_id\":\"");
            builder.append(devId);
            builder.append("\"");
            builder.append(",\"state\":1");
            builder.append(",\"index\":").append(index);
            // retry is 0 only while index is 0, that is, before any connect(); after the first
            // attempt it is always 1.
            builder.append(",\"retry\":").append(index == 0 ? 0 : 1);
            builder.append(",\"connect_type2\":").append(0);
            builder.append(",\"debuginfo\":\"").append(this.hashCode()).append("\"");
            builder.append(",\"os\":").append(0);
            builder.append(",\"version\":").append(AppConfigure.getAppVersionCode());
            builder.append("}");

            byte[] bytes = builder.toString().getBytes();
            byte[] headerAndData = new byte[bytes.length + 5];
            // Sys frame type
            headerAndData[0] = 16;
            byte[] lengthBytes = intToBytes(bytes.length);
            System.arraycopy(lengthBytes, 0, headerAndData, 1, 4);
            System.arraycopy(bytes, 0, headerAndData, 1 + 4, bytes.length);

            try {
                // If clientChannel is null, the exception from this call is caught and logged
                // below.
                clientChannel.writeAndFlush(headerAndData).addListener(new SysResultListener(0, this, bytes));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(
                        "igrs_tcp",
                        "NettyClient index:"
                                + (index)
                                + " sendSys ->send sys e="
                                + (e.toString())
                                + " code:"
                                + this.hashCode());
            }
            // The reset happens after every attempt, whether or not the write went through.
            sysSendCount = 0;
        } else {
            Logger2.e(
                    "igrs_tcp",
                    "NettyClient index:" + (index) + " sendSys ->send sys e= dev id is null code:" + this.hashCode());
        }
    }
}
