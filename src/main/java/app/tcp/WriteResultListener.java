/*
 * Logs the result of a heartbeat write. Kind 0 is a heartbeat sent from
 * ClientHandler.userEventTriggered, and any other kind one sent by a NettyClient. Neither branch
 * changes connection state.
 */
package app.tcp;

import com.beltenor.common.Logger2;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * 心跳写入结果监听器。
 * <p>
 * 0 = ClientHandler 发送的心跳，其余 = NettyClient 发送的心跳。
 */
public final class WriteResultListener implements GenericFutureListener<Future<Void>> {

    public final int kindOrdinal;
    public final Object target;  // NettyClient or ClientHandler

    public WriteResultListener(Object target, int kindOrdinal) {
        this.kindOrdinal = kindOrdinal;
        this.target = target;
    }

    @Override
    public void operationComplete(Future<Void> future) {
        switch (kindOrdinal) {
            case 0:  // CLIENT — 从 ClientHandler 发送心跳请求
                ClientHandler cHandler = (ClientHandler) target;
                // headIndex is read when the write completes, not when it was queued, so the log
                // shows the handler's count at that moment.
                NettyClient client = cHandler.client;
                if (future.isSuccess()) {
                    Logger2.d("igrs_tcp", "NettyClient index:"
                            + client.index
                            + " head_index:" + cHandler.headIndex + " Override ip:"
                            + client.host + "  " + cHandler.hashCode() + " write->Success isDown:"
                            + future.isDone() + " code:" + client.hashCode());
                } else {
                    Logger2.e("igrs_tcp", "NettyClient index:"
                            + client.index + " head_index:" + cHandler.headIndex + " Override ip:"
                            + client.host + "  " + cHandler.hashCode() + " write->FAILED code:" + client.hashCode());
                }
                break;
            default: // 从 NettyClient 发送心跳命令
                // Here the target is cast to NettyClient, and its heartbeatSeq, as read at
                // completion, is logged.
                NettyClient cliente = (NettyClient) target;
                if (future.isSuccess()) {
                    Logger2.d("igrs_tcp", "NettyClient 发送心跳 index:"
                            + cliente.index + " head_index:" + cliente.heartbeatSeq + " Override ip:"
                            + cliente.host + " write->Success code:" + cliente.hashCode());
                } else {
                    Logger2.e("igrs_tcp", "NettyClient 发送心跳 index:"
                            + cliente.index + " head_index:" + cliente.heartbeatSeq + " Override ip:"
                            + cliente.host + " write->FAILED code:" + cliente.hashCode());
                }
                break;
        }
    }
}
