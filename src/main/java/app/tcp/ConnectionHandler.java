/*
 * Netty inbound handler for one accepted TCP connection that rebuilds a framed binary stream into
 * whole frames and routes them to the server's listener. Each frame is one type byte, a four-byte
 * big-endian length and the payload. Bytes from channelRead collect in a per-connection composite
 * buffer guarded by lock, and receiveData cuts complete frames from it. receiveData answers
 * heartbeats itself and passes control and media frames to dispatchFrame, whose cmd 0 system frame
 * binds this handler to a device id in the server's shared deviceMap. destroy later removes that
 * binding only if the map still holds this same connection. handlerAdded must run before any read,
 * since it creates the buffer and records the remote address.
 */
package app.tcp;

import android.os.Looper;
import android.text.TextUtils;

import com.beltenor.common.Logger2;
import com.beltenor.common.RuntimeInfo;
import com.beltenor.transport.TcpStateCallback;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.handler.MainHandler;
import app.netty.ServerContext;

/**
 * All mutable state lives in public fields, which are used from this handler's callbacks, from
 * destroy when another connection's handshake replaces this one, and from MainHandler; only buffer
 * access is serialized through lock.
 */
public final class ConnectionHandler extends ChannelInboundHandlerAdapter {

    /**
     * Set in handlerAdded and nulled in destroy's finally block; receiveData and dispatchFrame
     * write through it, so they rely on handlerAdded having run and destroy not yet having run.
     */
    public ChannelHandlerContext context;

    private static final String TAG = "NettyServer";

    /**
     * Null until a cmd 0 system frame supplies the peer's dev_id; it is the key under which this
     * handler is stored in server.deviceMap, and destroy sets it back to null after removing that
     * entry.
     */
    public String devId;

    /**
     * Serializes buffer use between receiveData and the release in handlerRemoved.
     */
    public final Object lock = new Object();

    /**
     * Creation time in milliseconds; destroy compares it with the mapped handler's value to tell
     * whether the deviceMap entry still belongs to this connection or to a newer one under the
     * same devId.
     */
    public long connectTime;

    /**
     * Holds received chunks until complete frames can be cut; created in handlerAdded and released
     * in handlerRemoved.
     */
    public CompositeByteBuf buffer;
	public final ServerContext server;

    public final MainHandler mainHandler;

    /**
     * Ping frames sent so far; its decimal text is the ping payload, so the third ping carries the
     * bytes "3".
     */
    public int pingCount;
    /**
     * Frames parsed so far, used only in log lines.
     */
    public int packetCount;
    public String remoteIp;

    public ConnectionHandler(ServerContext server) {
		this.server = server;
        connectTime = 0;
        // Posts to the main thread; message -1 is scheduled on disconnect and on handshake
        // failure, and destroy cancels everything queued here.
        mainHandler=new MainHandler(this, Looper.getMainLooper());
        pingCount=0;
        packetCount=0;
        Logger2.e( "NettyServer DataHandlerAdapter 构造  hashCode:" + hashCode());
        // Replaces the zero set above with the construction time, which is the value destroy
        // compares.
        connectTime=System.currentTimeMillis();
    }


    /**
     * Writer idleness sends a ping. Reader idleness closes the channel at once, except in AirPlay
     * or isCheckNotHeader mode, where a reachability probe decides first. All other events pass
     * down the pipeline unchanged.
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            if (e.state() == IdleState.WRITER_IDLE) {
                pingCount++;
                String mPingStr = "" + pingCount;
                byte[] pingData = mPingStr.getBytes();
                // A ping frame is a type byte, a 4-byte length and the payload; for pingCount 12
                // the payload is "12" and the frame is 7 bytes: 0, 0,0,0,2, '1','2'.
                byte[] send_data = new byte[pingData.length + 5];
                send_data[0] = TransportBase.TYPE_PING;
                System.arraycopy(TransportBase.intToBytes(pingData.length), 0, send_data, 1, 4);
                System.arraycopy(pingData, 0, send_data, 5, pingData.length);

                // The ping is written only when the channel is active, open and writable; if any
                // check fails the connection is closed instead.
                if (ctx.channel().isActive() && ctx.channel().isOpen() && ctx.channel().isWritable()) {
                    ctx.channel().writeAndFlush(send_data).addListener(new SysResultListener(1, this, ctx));
                } else {
                    Logger2.e("NettyServer 通道已不活跃，关闭连接");
                    ctx.channel().close();
                }

            } else if (e.state() == IdleState.READER_IDLE) {
                // Outside AirPlay and isCheckNotHeader mode a read timeout is final: the peer
                // missed its heartbeat, so the channel is closed.
                if(!AppSession.getInstance().isAirplay && !server.isCheckNotHeader){
                    Logger2.e("NettyServer reader_idle" + " c_index:" + server.connectionIndex + " 心跳超时 ip:" + remoteIp + " dev_id:" + devId + " hashCode:" + hashCode());
                    ctx.channel().close();
                    return;
                }
                Logger2.e("NettyServer 心跳发送失败，尝试 ping...");

                // 多给一次机会：主动 Ping 一下对端
                try {
                    // In those modes the peer gets one more chance: if the host answers within
                    // 1000 ms the channel stays open until the next reader-idle event; the probe
                    // blocks the calling thread up to that long.
                    boolean isReachable = InetAddress.getByName(remoteIp).isReachable(1000);
                    if (!isReachable) {
                        Logger2.e("NettyServer Ping 失败，强制关闭连接");
                        ctx.channel().close();
                    }
                } catch (Exception ex) {
                    Logger2.e("NettyServer Ping 出错，直接关闭: " + ex);
                    ctx.channel().close();
                }
            }
        } else {
            Logger2.e( "NettyServer userEventTriggered hashCode:" + this.hashCode());
            super.userEventTriggered(ctx, evt);
        }
    }


    /**
     * Runs when the handler joins the pipeline: bumps the server's connection counter, creates the
     * buffer, publishes the peer address to RuntimeInfo and cancels any -1 message pending on this
     * handler's own MainHandler.
     */
    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        this.context = ctx;
		server.connectionIndex++;
        buffer = Unpooled.compositeBuffer();
        SocketAddress socketAddress = ctx.channel().remoteAddress();
        // For a TCP channel remoteAddress is an InetSocketAddress, so the cast holds.
        InetSocketAddress remoteSocketAddress = (InetSocketAddress) socketAddress;
        remoteIp = remoteSocketAddress.getAddress().getHostAddress();

        Logger2.i("NettyServer" + " channelActive 连接成功" + " index:" + server.connectionIndex + " local:" + ctx.channel().localAddress() + " remote:" + socketAddress + " deviceMap 共有:" + server.deviceMap.size() +"个连接 hashCode:" + hashCode() + " id:" + ctx.channel().id());

        RuntimeInfo.client_ip = remoteIp;
        // Every new connection starts with isCheckNotHeader off; only cmd 77 in a SYS or PARK
        // frame turns it on.
        server.isCheckNotHeader = false;
        RuntimeInfo.client_port = remoteSocketAddress.getPort();
        mainHandler.removeMessages(-1);
    }

    /**
     * Releases the buffer under lock so that a receiveData already in progress finishes first.
     * Unless the server is stopping, it then schedules message -1 and may report the device as
     * reconnecting.
     */
    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) {
		Logger2.e( TAG + " c_index:" + server.connectionIndex + " 连接断开 ip:" + ctx.channel().remoteAddress() + " dev_id:" + devId+ " isCheckNotHeader:" + server.isCheckNotHeader+ "  hashCode:" + hashCode() + " id:" + ctx.channel().id());
        synchronized (lock) {
            buffer.release();
        }
		if(server.isStopped){
            return;
        }
        // Fires after 30000 ms unless destroy's removeCallbacksAndMessages(null) clears it first.
        mainHandler.sendEmptyMessageDelayed(-1, 30000);
		// The listener hears STATE_CONNECTING only when devId is non-empty and still registered in
		// deviceMap and neither AirPlay nor isCheckNotHeader mode applies.
		if(server.deviceMap.get(devId) != null && !TextUtils.isEmpty(devId) && server.listener != null && !AppSession.getInstance().isAirplay && !server.isCheckNotHeader) {
            Logger2.d(TAG + " c_index:" + server.connectionIndex + " 连接断开 ip:" + ctx.channel().remoteAddress() + " !airplay !isCheckNotHeader:");
            server.listener.stateChange(devId,remoteIp,0,TcpStateCallback.StateEnum.STATE_CONNECTING, server.connectionIndex,true);
		}
    }

    /**
     * Exceptions from parsing or dispatch are logged and swallowed here, so they never reach
     * exceptionCaught.
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        try {
            if (msg instanceof ByteBuf) {
                ByteBuf body = (ByteBuf) msg;
                receiveData(body);
            }
        } catch (Exception e) {
            Logger2.e("igrs_tcp", "NettyServer channelRead: " + e);
        }
    }

    /**
     * Appends the chunk and parses as many complete frames as the buffer holds, leaving any
     * partial frame for the next call; each pass restarts from index 0 because the consumed frame
     * is discarded after every read.
     */
    public void receiveData(ByteBuf byteBuf) {
        synchronized (lock) {
            // addComponent(true, ...) moves the writer index so the new bytes become readable, and
            // the composite takes over the chunk's reference.
            buffer.addComponent(true,byteBuf);
            buffer.readerIndex(0);
            int tmpIndex = buffer.readerIndex();
            // A real frame starts with a type byte, so three ASCII letters such as "GET" mean an
            // HTTP client reached this port and the connection is dropped; the check looks at the
            // front of the buffer, which is the start of the next unparsed frame.
            if (buffer.readableBytes() >= 4) {
                byte b0 = buffer.getByte(tmpIndex);
                byte b1 = buffer.getByte(tmpIndex + 1);
                byte b2 = buffer.getByte(tmpIndex + 2);
                // 常见明文 HTTP 方法（GET/POST/HEAD/PUT/OPTIONS/CONNECT/DELETE/PATCH）
                if ((b0 == 'G' && b1 == 'E' && b2 == 'T')
                        || (b0 == 'P' && b1 == 'O' && b2 == 'S')
                        || (b0 == 'H' && b1 == 'E' && b2 == 'A')
                        || (b0 == 'P' && b1 == 'U' && b2 == 'T')
                        || (b0 == 'O' && b1 == 'P' && b2 == 'T')
                        || (b0 == 'C' && b1 == 'O' && b2 == 'N')
                        || (b0 == 'D' && b1 == 'E' && b2 == 'L')
                        || (b0 == 'P' && b1 == 'A' && b2 == 'T')) {
                    Logger2.e("igrs_tcp",
                            "NettyServer 收到疑似 HTTP/明文探测(非本机二进制帧: 1byte type + 4byte len)，remote:"
                                    + context.channel().remoteAddress()
                                    + " 首包像 \"GET/POST/...\"，已关闭。请确认对端为投屏客户端且未用浏览器访问该 TCP 端口。");
                    context.channel().close();
                    buffer.clear();
                    return;
                }
            }

            // More than 5 bytes are needed, so a zero-length frame that is exactly 5 bytes long
            // waits until further data arrives.
            while (buffer.readableBytes()>5 && !server.isStopped) {
                buffer.readerIndex(0);
                byte type = buffer.getByte(0);
				buffer.readerIndex(1);
                int blocklength = 0;
                byte[] blocksize_byte = new byte[4];
                buffer.readBytes(blocksize_byte);
                // Big-endian decode; bytes 00 00 01 00 give 256.
                blocklength = TransportBase.bytesToInt(blocksize_byte);
                // A negative length or one over the fixed limit means the stream is out of step,
                // so the contents are logged, the channel closed, the buffer cleared and the loop
                // left.
                if(blocklength < 0 || blocklength > 7753705){
                    Logger2.e("igrs_tcp", packetCount +" type:"+type+" sev------错误 数据长度 blocksize:" + blocklength + " blocklength: " + blocksize_byte[0] + " " + blocksize_byte[1] + " " + blocksize_byte[2] + " " + blocksize_byte[3]+"  dev_id:" + devId + " readableBytes:" + buffer.readableBytes());
                    try{
                        buffer.readerIndex(0);
                        byte[] array = buffer.array();
                        StringBuffer data_buf=new StringBuffer();
                        data_buf.append("l:"+array.length +" [");
                        for(int i = 0;i<array.length;i++){
                            data_buf.append(array[i]+",");
                        }
                        data_buf.append("---------\n---------");
                        byte[] array_2 = byteBuf.array();
                        for(int i = 0;i<array_2.length;i++){
                            data_buf.append(array_2[i]+",");
                        }
                        data_buf.append( " ]");
                        Logger2.i("igrs_tcp",packetCount +" blocksize->" + data_buf.toString() + " this:" + hashCode());
                    }catch (Exception e){

                    }
                    context.channel().close();
                    buffer.clear();
                    break;
                }

                // The header has already moved readerIndex to 5, so readableBytes counts payload
                // bytes only; on a short payload the loop stops and the next call rereads the
                // header from index 0.
                if (blocklength > buffer.readableBytes()) {
                    break;
                }
                packetCount++;
                byte[] data = new byte[blocklength];
                buffer.readBytes(data);
                // Dropping the consumed frame shifts the rest to index 0, which the loop's
                // readerIndex(0) and getByte(0) depend on.
                buffer.discardReadBytes();

                // Frames whose type is in neither group, and is not a ping, are read and dropped.
                boolean isCtrlCode = (type == TransportBase.TYPY_SYS || type == TransportBase.TYPY_PARK || type == TransportBase.TYPE_IDENTIFY || type == TransportBase.TYPY_CUSTOM);
                boolean isMirror = (type == TransportBase.TYPE_AUDIO_PCM || type == TransportBase.TYPE_AUDIO_AAC || type == TransportBase.TYPE_IOS_CODEC_CFG
                        || type == TransportBase.TYPE_VIDEO_H265 || type == TransportBase.TYPE_DIAG_REPORT);

                // A heartbeat gap strictly between PING_DIF and PING_SEND, such as 2000 ms, is
                // reported as network delay; 1000 ms or 6000 ms report nothing. lastHeartbeatTime
                // is kept on the server, so it is shared by every connection.
                if(type == TransportBase.TYPE_PING){
                    long l = System.currentTimeMillis();
                    RuntimeInfo.setHeartbeat();
                    long t = l - server.lastHeartbeatTime;

                    if(t > TransportBase.PING_DIF && t < TransportBase.PING_SEND) {
                        if(server.listener != null) {
                            server.listener.stateChange(devId, remoteIp, 0, TcpStateCallback.StateEnum.STATE_NETWORK_DELAY, 1, true);
                        }
                    }
                    server.lastHeartbeatTime = l;
                    try{
                        String datastr = new String(data);
                        Logger2.i("igrs_tcp", "NettyServer rev---"+ remoteIp + "----心跳---" + "c_index:" + server.connectionIndex + "----->read bytes:" + datastr + " hashCode:" + hashCode());
                    }catch (Exception e){
                        Logger2.i("igrs_tcp", "NettyServer rev---"+ remoteIp + "----心跳---" + "c_index:" + server.connectionIndex + "----->read bytes:" + new String(data) + " hashCode:" + hashCode());
                    }
                } else if(isMirror || isCtrlCode){
                    dispatchFrame(type, data);
                }
            }
        }
    }

    /**
     * Only logs the cause; the channel is neither closed nor is the exception passed further down
     * the pipeline.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx,  Throwable cause) {
        cause.printStackTrace();
		Logger2.e( TAG + " exceptionCaught c_index:" + server.connectionIndex + " ip:" + remoteIp + " " + cause.toString() + " hashCode:" + hashCode());
        long l = System.currentTimeMillis();
    }

    /**
     * Logs only, including how long the handler has existed in milliseconds.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
		Logger2.e( TAG + " c_index:" + server.connectionIndex + " 侦测到一个不活跃的频道 ip:" + ctx.channel().remoteAddress()+ " dev_id:" + devId + " this hashCode:" +  hashCode()+" ctx "+ctx.hashCode()+" creTime:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+" credif:"+(System.currentTimeMillis()-connectTime));
    }



    /**
     * Removes this connection's deviceMap entry only when its connectTime matches, so a newer
     * connection that has taken over the same devId keeps its entry. It then cancels queued
     * MainHandler messages, closes the channel and clears the buffer. dispatchFrame calls it on a
     * replaced connection and on a rejected one.
     */
    public void destroy()  {
        long c_creTime = connectTime;
		try {
			Logger2.i(TAG + " onDestroy start " + " c_index:" + server.connectionIndex + " ip:" + remoteIp + " dev_id:" +  devId + " size:" + server.deviceMap.size() + "  hashCode:" + hashCode());
			Iterator<Map.Entry<String, ConnectionHandler>> iterator = server.deviceMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ConnectionHandler> entry = iterator.next();
				Logger2.i(TAG + " onDestroy " + entry.getValue().devId + " " + entry.getValue().remoteIp + "  " + entry.getValue().hashCode());
			}
			// When dispatchFrame has already removed the old connection before calling destroy on
			// it, this lookup finds nothing under devId and no entry is touched.
			ConnectionHandler old_net = server.deviceMap.get(devId);
			Logger2.i(TAG + " onDestroy old:" + old_net + "  hashCode:" + hashCode());

			if(old_net != null){
				long old_creTime = old_net.connectTime;

				Logger2.i(TAG + " onDestroy " + " old creTime:" + old_creTime + " this creTime:" + c_creTime + "  hashCode:" + hashCode());
				// Equal creation times are taken to mean the mapped handler is this one.
				if(old_creTime == c_creTime){
					Logger2.e(TAG + " onDestroy ip:" + remoteIp + " dev_id:" + devId + " remove and clean hashCode:" + hashCode());
					server.deviceMap.remove(devId);
					devId = null;
				} else {
					Logger2.e(TAG + " onDestroy ip:" + remoteIp + " dev_id:" + devId + " don't  remove and clean" + " has new client:" + old_creTime + " dif:" + (old_creTime - c_creTime));
				}
			}
			mainHandler.removeCallbacksAndMessages(null);
			context.channel().close();
			buffer.clear();
        } catch (Exception e){
			Logger2.i(TAG + " onDestroy " + " c_index:" + server.connectionIndex+" ip:" + remoteIp + " dev_id:" + devId+" hashCode:" + hashCode()+" e:"+e.toString());
        } finally{
            context=null;
        }
    }
    /**
     * 按类型分发一个完整的数据帧。
     */
    public void dispatchFrame(byte type, byte[] data) {
        // Media, identify and diag frames go to listener.rev_msg, CUSTOM to rev_custom_msg, and
        // SYS/PARK through the handshake and flag handling below; cur_net is the server's shared
        // map, so changes here are seen by every connection.
        HashMap<String, ConnectionHandler> cur_net = server.deviceMap;

        if (type == TransportBase.TYPE_IDENTIFY
                || type == TransportBase.TYPE_AUDIO_PCM
                || type == TransportBase.TYPE_AUDIO_AAC
                || type == TransportBase.TYPE_IOS_CODEC_CFG
                || type == TransportBase.TYPE_VIDEO_H265
                || type == TransportBase.TYPE_DIAG_REPORT) {
            if (server.listener != null) {
                server.listener.rev_msg(devId, type, data);
            }
        } else if (type == TransportBase.TYPY_CUSTOM) {
            if (server.listener != null) {
                server.listener.rev_custom_msg(devId, type, data);
            }
        } else {
            if (type == TransportBase.TYPY_SYS) {
                String sys_dev_id = AppSession.getInstance().operateDevId;
                Logger2.i(TAG + " TYPY_SYS rev_cmd->" + "id:" + devId + "  cmd:" + new String(data) + " hashCode:" + hashCode());
                try {
                    JSONObject object = new JSONObject(new String(data));
                    int cmd = object.getInt("cmd");

                    // cmd 0 is the handshake. state 1 accepts, 0 means another operating device is
                    // set (busy), 2 means no operating device on a retry, and 3 means a retry with
                    // no old connection while others exist. Later checks overwrite earlier ones:
                    // retry 1 with no operating device ends as 2 even after 3 was set.
                    if (cmd == 0) {
                        devId = object.getString("dev_id");
                        int retry = 0;
                        int state = 1;
                        try {
                            // retry is optional: if it is missing, getInt throws, and the catch
                            // leaves retry at 0 and skips replacing any old connection.
                            retry = object.getInt("retry");
                            // The old handler is removed before destroy runs on it; this
                            // connection is registered further down only if accepted.
                            ConnectionHandler oldnet = cur_net.remove(devId);
                            if (oldnet != null) {
                                Logger2.e(TAG + " cmd rev_cmd cmd0: 删除旧连接" + " c_index:" + server.connectionIndex + " old:" + oldnet.hashCode() + " this hashCode:" + hashCode());
							    oldnet.destroy();
                            } else if (retry == 1 && cur_net.values().size() > 0) {
                                state = 3;
                                Logger2.e(TAG + " cmd rev_cmd oldnet is null" + " retry=" + retry + " 已经超时 拒绝连接" + " c_index:" + server.connectionIndex + " operate_dev_id:" + sys_dev_id + " dev_id:" + devId + " this hashCode:" + hashCode());
                            }
                        } catch (Exception eq) {
                            eq.printStackTrace();
                        }
                        Logger2.d(TAG, "operate_dev_id:" + sys_dev_id);
                        // With no operating device the peer's own id is used and the busy test
                        // passes; with operating id "A" and peer "B", state becomes 0.
                        String dev_id = sys_dev_id;
                        if(TextUtils.isEmpty(dev_id)){
                            if(retry == 1) {
                                state = 2;
                            }
                            dev_id = devId;
                        }
                        // If both ids are empty no reply is sent and the connection stays
                        // unregistered.
                        if(!TextUtils.isEmpty(dev_id)){
                            if (!dev_id.equals(devId) && !dev_id.equals("ignore")) {
                                state = 0;
                                Logger2.e(TAG + " cmd rev_cmd busy" + " c_index:" + server.connectionIndex + " operate_dev_id:" + sys_dev_id + " dev_id:" + devId + " this hashCode:" + hashCode());
                            }
	                        // The reply is framed like every other frame under TYPY_SYS, echoing
	                        // the server's devId, the final state and the connection index.
	                        String send_str = "{\"cmd\":"+0+",\"dev_id\":\"" + server.devId + "\",\"state\":" +state + ",\"index\":" + server.connectionIndex + ",\"dev_name\":\"" + "sev_dev_name" + "\"" + ",\"dev_mac\":\"" + "sev_dev_mac" + "\",\"version\":\"" + AppSession.getInstance().version + "\",\"os\":" +0 + "}";

	                        byte[] sendData = send_str.getBytes();
	                        byte[] send_data = new byte[sendData.length + 5];
                            send_data[0] = TransportBase.TYPY_SYS;
	                        System.arraycopy(TransportBase.intToBytes(sendData.length), 0, send_data, 1, 4);
	                        System.arraycopy(sendData, 0, send_data, 5, sendData.length);

	                        Logger2.i(TAG + " cmd send_sys_msg:" + new String(sendData) + " hashCode:" + hashCode());

                            context.channel().writeAndFlush(send_data).addListener(new WriteCompletionListener(this, (byte) TransportBase.TYPY_SYS, sendData, send_data));
                            // Only an accepted connection is stored and reported CONNECTED, with
                            // retry passed as the index argument; any other state waits 300 ms on
                            // the calling thread, then destroy closes the channel.
                            if(state == 1) {
                                cur_net.put(devId, this);
                                if (server.listener != null) {
                                    server.listener.stateChange(devId, remoteIp, 0, TcpStateCallback.StateEnum.STATE_CONNECTED, retry, true);
                                }
                            } else {
                                Thread.sleep(300);
							    destroy();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing cmd or dev_id closes the connection, clears the
                    // buffer and posts message -1 at once.
                    e.printStackTrace();
                    context.channel().close();
                    buffer.clear();
                    mainHandler.sendEmptyMessage(-1);
                    Logger2.e(TAG + " TYPY_SYS rev_cmd->" + "e:" + e.toString());
                }
            }
            // SYS and PARK frames, including a handshake just handled, are also forwarded raw when
            // a listener exists. cmd 77 sets and cmd 88 clears isCheckNotHeader, and a payload
            // that is not JSON is still forwarded.
            if(type == TransportBase.TYPY_SYS || type == TransportBase.TYPY_PARK){
                if(server.listener != null) {
	                String data_str = new String(data);
	                try{
		                JSONObject data_json=new JSONObject(data_str);
		                int cmd=data_json.getInt("cmd");
		                Logger2.d("igrs_tcp", TAG + " cmd=" + cmd);
		                if(cmd == 77){
			                server.isCheckNotHeader = true;
		                } else if(cmd == 88){
			                server.isCheckNotHeader = false;
		                }
	                }catch (JSONException e){
	                }
                    server.listener.rev_msg(devId,type,data);
                }
            }
        }
    }

}
