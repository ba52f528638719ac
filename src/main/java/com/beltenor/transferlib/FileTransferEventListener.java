package com.beltenor.transferlib;

import com.beltenor.transferlib.entity.FileTransferError;
import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;
import com.beltenor.transferlib.entity.FileTransferState;
import com.beltenor.transferlib.entity.LineMsgInfo;

/**
 * 文件传输的事件回调
 */
public interface FileTransferEventListener {

    /**
     * 传输任务状态改变事件
     * @param fileTransferState 任务状态
     */
    void taskStateChangeEvent(FileTransferState fileTransferState);

    /**
     * 新的传输请求事件
     * @param fileTransferRequestInfo 传输请求信息 FileTransferRequestInfo
     */
    void transferRequestEvent(FileTransferRequestInfo fileTransferRequestInfo);

    /**
     * 接收到一条新的连续消息
     * @param lineMsgInfo 接收到的消息 LineMsgInfo
     */
    void lineMsgInfoEvent(LineMsgInfo lineMsgInfo);

    /**
     * 传输错误事件
     * @param fileTransferError 传输错误 FileTransferError
     */
    void taskErrorEvent(FileTransferError fileTransferError);

    /**
     * 进度改变事件
     * @param fileTransferProgress 传输进度 FileTransferProgress
     */
    void progressChangeEvent(FileTransferProgress fileTransferProgress);

    /**
     * Default no-op, so listeners need not implement it; the meaning of the int level is set by
     * the native side.
     */
    default void logger(int logger,String msg){

    }
}
