/*
 * Splits the incoming TCP byte stream of one NettyClient connection into frames in a shared
 * composite buffer, routes each frame by its one-byte type, and drives connection state and
 * reconnects. Incoming ByteBufs pass from channelRead to onBytesReceived, which cuts frames under
 * lock and hands non-heartbeat types to dispatchMessage. dispatchMessage updates the client's
 * device id and reports state or messages through client.callback. channelInactive,
 * exceptionCaught and handlerRemoved detach the handler, close the channel and call
 * scheduleReconnect, which queues a ReconnectTask one second later unless client.isExit is set.
 * Idle events send numbered heartbeat frames on write idle and close the channel on read idle.
 */
package app.tcp;

import com.beltenor.common.Logger2;
import com.beltenor.transport.TcpStateCallback;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.media.RecorderStopTask;
import org.json.JSONObject;
import tasks.ReconnectTask;

/**
 * Netty Client 的数据处理 Handler。
 * <p>
 * 持有 {@link NettyClient} 的引用，处理：
 * <ul>
 *   <li>连接建立/断开 —— 管理 clientChannel 生命周期</li>
 *   <li>接收数据 —— 从 {@link #buffer}（CompositeByteBuf）中解析协议帧</li>
 *   <li>异常处理 —— 异常时触发重连</li>
 * </ul>
 */
public final class ClientHandler extends ChannelInboundHandlerAdapter {

    public final NettyClient client;
    /**
     * Guards buffer: onBytesReceived appends and parses under it, and handlerRemoved releases the
     * buffer under it, so a release cannot interleave with parsing.
     */
    public final Object lock = new Object();
    /**
     * Holds received ByteBufs until a whole frame is present: 1 type byte, 4 size bytes, then that
     * many payload bytes. addComponent(true, …) advances the writer index, so the added bytes
     * become readable at once.
     */
    public final CompositeByteBuf buffer;
    /**
     * Heartbeat sequence number. It is incremented before each heartbeat is sent, and
     * WriteResultListener reads it when logging the write result.
     */
    public int headIndex = 0;

    public ClientHandler(NettyClient client) {
        this.client = client;
        Logger2.i("igrs_tcp", "NettyClient SimpleClientHandler------构造-----" + hashCode() + " code:" + client.hashCode());
        buffer = Unpooled.compositeBuffer();
    }

    // ═══════════════════════════════════════════════════════════════
    //  ChannelInboundHandlerAdapter 生命周期
    // ═══════════════════════════════════════════════════════════════

    @Override
    public void handlerAdded(io.netty.channel.ChannelHandlerContext ctx) {
        Logger2.e("igrs_tcp", "NettyClient index:" + client.index + " handlerAdded：  : code:" + client.hashCode());
    }

    @Override
    public void handlerRemoved(io.netty.channel.ChannelHandlerContext ctx) {
        Logger2.e("igrs_tcp", "NettyClient index:" + client.index + " 连接断开 handlerRemoved   : code:" + client.hashCode());
        synchronized (lock) {
            buffer.release();
        }
        // Detaches this handler and closes the channel before reconnecting, so the old pipeline no
        // longer delivers events here.
        ctx.pipeline().remove(this);
        ctx.channel().close();
        try {
            // Sleeps one second on the calling thread; scheduleReconnect then adds its own
            // one-second delay.
            Thread.sleep(1000);
            Logger2.e("igrs_tcp", "NettyClient reconnectionAsync index:" + client.index + " 1-------lostTime:" + client.lastSeen);
            scheduleReconnect(ctx);
        } catch (Exception e) {
            Logger2.e("igrs_tcp", "e:" + e.getMessage());
        }
    }

    /**
     * 收到数据时，委派给 {@link #onBytesReceived} 处理帧拆包。
     *
     * @param ctx 当前连接的上下文
     * @param msg Netty 传入的消息对象
     */
    @Override
    public void channelRead(io.netty.channel.ChannelHandlerContext ctx, Object msg) {
        try {
            // Only ByteBuf messages are parsed and anything else is dropped here. Parsing
            // exceptions are logged here rather than passed on to exceptionCaught.
            if (msg instanceof ByteBuf) {
                onBytesReceived((ByteBuf) msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("igrs_tcp", "NettyClient channelRead----e:" + e.toString());
        }
    }

    @Override
    public void channelUnregistered(io.netty.channel.ChannelHandlerContext ctx) {
        Logger2.e("igrs_tcp",
                "NettyClient  index:" + client.index + " channelUnregistered:" + ctx.channel().localAddress() + "  " + this.hashCode() + " code:" + client.hashCode());
        // The delay unit is milliseconds, so this task runs 1000 milliseconds after unregistration.
        ctx.channel().eventLoop().schedule(
                new RecorderStopTask(1), 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void channelWritabilityChanged(io.netty.channel.ChannelHandlerContext ctx) throws Exception {
        boolean writable = ctx.channel().isWritable();
        Logger2.d("igrs_tcp", String.format("Channel writability changed: writable=%s, pending=%dKB, canWrite=%dKB",
                writable,
                ctx.channel().bytesBeforeUnwritable() / 1024,
                ctx.channel().bytesBeforeWritable() / 1024));
        if (writable) {
            TcpCallback callback = client.callback;
        }
        super.channelWritabilityChanged(ctx);
    }

    @Override
    public void channelActive(io.netty.channel.ChannelHandlerContext ctx) {
        // Heartbeat writes in userEventTriggered and the result listeners go through
        // client.clientChannel, so the live channel is stored there first.
        client.clientChannel = ctx.channel();
        Logger2.i("igrs_tcp", "NettyClient index:" + client.index + " channelActive 连接成功  local:" + ctx.channel().localAddress() + " code:" + client.hashCode());
        // The callback hears STATE_CONNECTED_TCP first, then connecting is set and the SYS frame
        // is sent. If the callback throws, the exception is only printed and the two later steps
        // are skipped.
        try {
            client.callback.stateChange(client.devId2, "", 0, TcpStateCallback.StateEnum.STATE_CONNECTED_TCP, 0, false);// 连接上服务端
            client.connecting.set(true);

            // 发送初始化帧 发送到服务端
            client.sendSys();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void channelInactive(io.netty.channel.ChannelHandlerContext ctx) {
        Logger2.e("igrs_tcp", "NettyClient  index:" + client.index + " channelInactive:" + ctx.channel().localAddress() + "  " + this.hashCode() + " code:" + client.hashCode());
        // Removing the handler before closing keeps the close from delivering further events to
        // it; the reconnect is then scheduled on this channel's event loop.
        ctx.pipeline().remove(this); // 先移除
        ctx.channel().close();
        scheduleReconnect(ctx);
    }

    @Override
    public void exceptionCaught(io.netty.channel.ChannelHandlerContext ctx, Throwable cause) {
        if (cause instanceof IOException) {
            Logger2.e("igrs_tcp", "NettyClient  index:" + client.index + " exceptionCaught:客户端[" + ctx.channel().localAddress() + "]和远程断开连接 cause:" + cause.toString() + " code:" + client.hashCode());
        } else {
            Logger2.e("igrs_tcp", "NettyClient  index:" + client.index + " exceptionCaught:客户端[" + ctx.channel().localAddress() + "] cause:" + cause.toString() + " code:" + client.hashCode());
        }
        // When the client is exiting or has no callback, the exception is only logged and the
        // channel is left as it is.
        if (!client.isExit && client.callback != null) {
            ctx.pipeline().remove(this); // 先移除
            ctx.close();

            scheduleReconnect(ctx);
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  心跳事件
    // ═══════════════════════════════════════════════════════════════

    /**
     * 处理空闲事件（心跳超时）。
     *
     * @param ctx 当前连接的上下文
     * @param obj 事件对象，期望为 {@link IdleStateEvent}
     */
    @Override
    public void userEventTriggered(io.netty.channel.ChannelHandlerContext ctx, Object obj) throws Exception {
        if (obj instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) obj;
            if (event.state() == IdleState.WRITER_IDLE) {
                // Example: headIndex 11 becomes 12 and the payload is the text "12" (2 bytes), so
                // data is 7 bytes: type 0, the 4 bytes from intToBytes(2), then '1' and '2'.
                headIndex++;
                byte[] src = (headIndex + "").getBytes();
                byte[] blocksize = TransportBase.intToBytes(src.length);
                byte[] data = new byte[5 + src.length];
                data[0] = 0; // 心跳帧类型
                System.arraycopy(blocksize, 0, data, 1, 4);
                System.arraycopy(src, 0, data, 5, src.length);
                // The write goes through client.clientChannel rather than ctx. WriteResultListener
                // kind 0 logs whether it succeeded.
                client.clientChannel.writeAndFlush(data).addListener(new WriteResultListener(this, 0));
            } else if (event.state() == IdleState.READER_IDLE) {
                // 未检测到包则关闭
                Logger2.d("igrs_tcp", "NettyClient 读取心跳超时  Override ip:" + client.host + "  " + this.hashCode() + " write->Success code:" + client.hashCode());
                // In Netty, closing the channel fires channelInactive, and this handler's
                // channelInactive schedules the reconnect.
                ctx.channel().close();
            }
        } else {
            super.userEventTriggered(ctx, obj);
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  协议数据处理
    // ═══════════════════════════════════════════════════════════════

    /**
     * 处理收到的协议数据。
     *
     * @param mess ByteBuf 数据
     */
    public void onBytesReceived(ByteBuf mess) {
        // Each pass parses from index 0: the header is read again, and a complete frame is
        // consumed and discarded, so the next frame also starts at 0.
        synchronized (lock) {
            buffer.addComponent(true, mess);
            // More than 5 readable bytes are needed, i.e. a header plus at least one more byte. A
            // lone size-0 frame of exactly 5 bytes waits in the buffer until more data arrives.
            while (!client.isExit && buffer.readableBytes() > 5) {
                buffer.readerIndex(0);
                byte type = buffer.getByte(0);
                buffer.readerIndex(1);
                byte[] sizebyte = new byte[4];
                buffer.readBytes(sizebyte);
                int blocksize = TransportBase.bytesToInt(sizebyte);
                // A negative size, or one above 7753705, destroys the client and stops parsing;
                // those bytes stay in the buffer.
                if (blocksize < 0 || blocksize > 7753705) {
                    client.destroy();
                    Logger2.i("igrs_tcp", "NettyClient------错误 数据长度 blocksize:" + blocksize + " readableBytes:" + buffer.readableBytes());
                    break;
                } else if (blocksize > buffer.readableBytes()) {
                    break;
                }
                byte[] data = new byte[blocksize];
                buffer.readBytes(data);
                // Dropping the consumed header and payload puts the next frame at index 0, which
                // the readerIndex(0) at the top of the loop depends on.
                buffer.discardReadBytes();
                // Only these types are passed to dispatchMessage.
                if (type == 16 || type == 17 || type == 51 || type == 34 || type == 68 || type == 18 || type == 85) {
                    dispatchMessage(type, data);
                } else if (type == 0) { // 心跳帧
                    try {
                        int head = TransportBase.bytesToInt(data);
                        // Reverses the byte order of the decoded int, e.g. 0x01020304 becomes
                        // 0x04030201. The result is only logged.
                        head = (head & 0xff) << 24 | ((head >> 8) & 0xff) << 16 | ((head >> 16) & 0xff) << 8 | ((head >> 24) & 0xff);
                        Logger2.i("igrs_tcp", "NettyClient rev---" + client.host + "----心跳---index:" + client.index + "----->read bytes:" + head
                                + " hashCode:" + this.hashCode() + " code:" + client.hashCode());
                    } catch (Exception e) {
                        // If the payload cannot be decoded as an int, it is logged as text
                        // instead.
                        Logger2.i("igrs_tcp", "NettyClient rev---" + client.host + "----心跳---index:" + client.index + "----->read bytes:" + new String(data)
                                + " hashCode:" + this.hashCode() + " code:" + client.hashCode());
                    }
                }
            }
        }
    }

    /**
     * 分发接收到的消息包。
     *
     * @param typ  类型: 0x10=SYS -- 0x12=自定义消息 -- 其余转交 rev_msg
     * @param data 数据包
     */
    public void dispatchMessage(byte typ, byte[] data) {
        // Type 16 carries a JSON SYS message. Only cmd 0 is acted on; other cmd values are logged
        // and ignored.
        if (typ == 16) {
            try {
                JSONObject json = new JSONObject(new String(data));
                Logger2.i("igrs_tcp", "SYS:" + json);
                int cmd = json.getInt("cmd");
                if (cmd == 0) {
                    // Resetting lastSeen to 0 makes the next scheduleReconnect record a fresh loss
                    // time. dev_id is required: without it, control jumps to the catch below.
                    client.lastSeen = 0;
                    client.devId2 = json.getString("dev_id");

                    int state = 0;
                    try {
                        // A missing or non-integer state leaves 0, which takes the refuse branch.
                        state = json.getInt("state"); // 状态（1=接受连接 2=取消 其余=拒绝連接）
                    } catch (Exception ignored) {
                    }

                    int version = 0;
                    try {
                        // A missing or non-numeric version leaves 0.
                        version = Integer.parseInt(json.getString("version"));
                    } catch (Exception ignored) {
                    }

                    if (client.callback != null) {
                        if (state == 1) {
                            client.callback.stateChange(client.devId2, "", version, TcpStateCallback.StateEnum.STATE_CONNECTED, state, false);
                        } else {
                            // Any state other than 1 destroys the client before reporting. For
                            // example, state 2 gives STATE_CANCEL, while states 0 and 3 give
                            // STATE_REFUSE.
                            client.destroy();
                            if (state == 2) {
                                client.callback.stateChange(client.devId2, "", version, TcpStateCallback.StateEnum.STATE_CANCEL, state, false); // 取消链接
                            } else {
                                client.callback.stateChange(client.devId2, "", version, TcpStateCallback.StateEnum.STATE_REFUSE, state, false);// 拒绝连接
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a SYS parse failure, every unread byte in the shared buffer is skipped and
                // discarded. When called from onBytesReceived, this runs inside its lock.
                buffer.skipBytes(buffer.readableBytes());
                buffer.discardReadBytes();
                Logger2.e("igrs_tcp", "NettyClient  index:" + client.index + " TYPY_SYS rev_cmd->e:" + e.toString() + " code:" + client.hashCode());
            }
        } else if (typ == 17 || typ == 51 || typ == 34
                || typ == 68 || typ == 85) {
            // Forwarded with the device id taken from the last cmd 0 SYS message.
            if (client.callback != null) client.callback.rev_msg(client.devId2, typ, data);
        } else if (typ == 18) {
            // Type 18 is logged in full as text before being handed to rev_custom_msg.
            Logger2.i("igrs_tcp", "NettyClient index:" + client.index + " ser rev_msg->typ:" + typ + " GBK  data  size=" + data.length + " " + new String(data));
            if (client.callback != null) client.callback.rev_custom_msg(client.devId2, typ, data);
        }
    }

    /**
     * 延迟重连辅助方法。
     */
    public void scheduleReconnect(io.netty.channel.ChannelHandlerContext ctx) {
        Logger2.e("igrs_tcp", "NettyClient  reconnectionAsync index:" + client.index + " 2-------lostTime:" + client.lastSeen);
        if (!client.isExit) {
            // lastSeen is set only while it is 0, so it keeps the time of the first loss since the
            // last handshake reply; repeated failures do not move it.
            if (client.lastSeen == 0) {
                client.lastSeen = System.currentTimeMillis();
            }
            // ReconnectTask runs on this channel's event loop one second later.
            ctx.channel().eventLoop().schedule(
                    new ReconnectTask(this, 5), 1, TimeUnit.SECONDS);
        } else {
            Logger2.e("igrs_tcp", "NettyClient index:" + client.index + " reconnectionAsync but exit..... code:" + client.hashCode());
        }
    }
}
