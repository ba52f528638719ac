/*
 * Completion listener shared by two writers, with kindOrdinal choosing how target and context are
 * read. Kind 0 logs whether a NettyClient SYS frame was written, and context holds the frame's
 * bytes. Any other kind handles a heartbeat written by ConnectionHandler, and context holds its
 * ChannelHandlerContext. Both values are cast on completion, so the caller must pass the matching
 * types.
 */
package app.tcp;

import com.beltenor.common.Logger2;

import io.netty.channel.ChannelHandlerContext;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * 写入结果监听器。
 * <p>
 * 0 = NettyClient 发送 SYS 消息，其余 = ConnectionHandler 发送心跳。
 */
public final class SysResultListener implements GenericFutureListener<Future<Void>> {

    public final int kindOrdinal;
    public final Object target;  // NettyClient or ConnectionHandler
    public final Object context;   // data for NettyClient, ChannelHandlerContext for ConnectionHandler

    public SysResultListener(int kindOrdinal, Object target, Object context) {
        this.kindOrdinal = kindOrdinal;
        this.target = target;
        this.context = context;
    }

    @Override
    public void operationComplete(Future<Void> future) {
        switch (kindOrdinal) {
            case 0:  // CLIENT  发送sys消息
                NettyClient client = (NettyClient) target;
                byte[] data = (byte[]) context;
                if (future.isSuccess()) {
                    // The SYS bytes are decoded with the platform default charset for the log
                    // line.
                    Logger2.i("igrs_tcp", "NettyClient index:" + client.index + " sendSys ->send sys Success :" + new String(data) + " code:" + client.hashCode());
                } else {
                    Logger2.i("igrs_tcp", "NettyClient index:" + client.index + " sendSys ->send sys error:" + new String(data) + " code:" + client.hashCode());
                }
                break;
            default:  // SERVER — 从 ConnectionHandler 发送心跳
                ConnectionHandler handler = (ConnectionHandler) target;
                ChannelHandlerContext ctx = (ChannelHandlerContext) context;
                // A failed heartbeat closes that connection. A successful one is only logged with
                // the handler's pingCount.
                if (!future.isSuccess()) {
                    Logger2.e("NettyServer 心跳发送失败, ip:" + handler.remoteIp + " dev_id:" + handler.devId
                            + " cause:" + future.cause());
                    ctx.channel().close();
                } else {
                    Logger2.d("NettyServer 心跳发送成功, head_index:" + handler.pingCount + ",remoteAddress" + ctx.channel().remoteAddress());
                }
                break;
        }
    }
}
