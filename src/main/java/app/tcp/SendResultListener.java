/*
 * Completion listener for a message write. On success it calls client.callback.sendSuccess for
 * types 1, 17 and 18; type 17 is reported only while the channel is still writable. On failure it
 * only logs. Type 51 and any other types never reach the callback.
 */
package app.tcp;

import com.beltenor.common.Logger2;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import org.json.JSONException;

/**
 * 消息发送结果监听器，成功时按消息类型通知回调。
 */
public final class SendResultListener implements GenericFutureListener<Future<Void>> {

    public final NettyClient client;
    public final byte type;
    public final byte[] data;

    public SendResultListener(NettyClient client, byte type, byte[] data) {
        this.client = client;
        this.type = type;
        this.data = data;
    }

    @Override
    public void operationComplete(Future<Void> future) throws JSONException {
            if (future.isSuccess()) {
                if (type == 51) {
                    // For type 51 the byte count is queried but not used, and the callback is
                    // skipped.
                    client.clientChannel.bytesBeforeUnwritable();
                    return;
                }
                if (type == 17) {
                    String msgStr = new String(data);
                    // Writability is read from client.clientChannel when the write completes. If
                    // the outbound buffer is above Netty's high-water mark, sendSuccess is not
                    // called for this type 17 write.
                    boolean iscanwritable = client.clientChannel.isWritable();
                    Logger2.i("igrs_tcp", "NettyClient  index:" + client.index + " sendSys ->send cmd Success :" + msgStr + "\n"
                            + " isWritable=" + iscanwritable);
                    if (iscanwritable) {
                        if (client.callback != null) {
                            client.callback.sendSuccess(type, data);
                        }
                    }
                } else if (type == 18) {
                    String msgStr = new String(data);
                    boolean iscanwritable = client.clientChannel.isWritable();
                    Logger2.i("igrs_tcp", "NettyClient type:18index:" + client.index + " sendSys ->send cmd Success :" + msgStr + "\n"
                            + " isWritable=" + iscanwritable);
                    // Type 18 is reported whether or not the channel is writable.
                    if (client.callback != null) {
                        client.callback.sendSuccess(type, data);
                    }
                } else if (type == 1) {
                    if (client.callback != null) {
                        client.callback.sendSuccess(type, data);
                    }
                }
            } else {
                // A failure gives no callback; it only logs the type, isExit and the channel's
                // hash.
                Logger2.i("igrs_tcp", "NettyClient index:" + client.index + " sendMsg->FAILED type:" + type + " isExit:" + client.isExit + " " + client.clientChannel.hashCode());
            }
        }
}
