package app.tcp;

import com.beltenor.transport.TcpStateCallback;

import org.json.JSONException;

/**
 * TCP 回调接口，由 NettyClient 向上层通知连接状态与收到的消息。
 */
public interface TcpCallback {

    /** 连接状态变化通知 */
    void stateChange(String devId, String devIp, int version,
                     TcpStateCallback.StateEnum state, int reason, boolean forced);

    /** 收到消息 */
    void rev_msg(String devId, byte type, byte[] data);

    /** 收到自定义消息 */
    void rev_custom_msg(String devId, byte type, byte[] data);

    /** 消息发送成功回调 */
    void sendSuccess(byte type, byte[] data) throws JSONException;
}
