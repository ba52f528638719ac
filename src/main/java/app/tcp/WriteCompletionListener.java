/*
 * Reports the result of one server-side write. A successful write of message type 18 passes its
 * data to the server's TcpCallback, and other successful writes are ignored. A failed write is
 * logged with the first five bytes of its header.
 */
package app.tcp;

import com.beltenor.common.Logger2;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import org.json.JSONException;

/**
 * 写回调监听器
 */
public final class WriteCompletionListener implements GenericFutureListener<Future<Void>> {
    public final ConnectionHandler serverHandler;
    public final byte[] header;
    public final byte[] data;
    public final byte msgType;
    /**
     * 构造函数
     * @param msgType    消息类型
     * @param data       数据
     * @param header     协议头
     */
    public WriteCompletionListener(ConnectionHandler serverHandler, byte msgType, byte[] data, byte[] header) {
        this.serverHandler = serverHandler;
        this.msgType = msgType;
        this.data = data;
        this.header = header;
    }

    @Override
    public final void operationComplete(Future<Void> future) throws JSONException {
        if (future.isSuccess()) {
            if( msgType == 18){
                // The callback is read at completion time; if none is set, the success is dropped.
                TcpCallback callback = serverHandler.server.listener;
                if (callback != null) {
                    callback.sendSuccess(msgType, data);
                }
            }
        } else {
            StringBuffer buffer = new StringBuffer();
            // The header must hold at least five bytes, the type and the length, or this loop
            // throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 5; i++) {
                buffer.append(header[i] + " ");
            }
            Logger2.e("NettyServer write->FAILED->"+ buffer.toString());
        }
    }
}
