package com.beltenor.omnienjoy.callBack;

import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Transfer lifecycle events, each flagged by isReceive to tell incoming from outgoing tasks.
 */
public interface TransferFileCallBack {

    void addTaskTransfer(@NotNull FileTransferRequestInfo info,boolean isReceive);
    void onTransferDone(@NotNull String taskID,boolean isReceive);
    void onTransferCancel(@NotNull String taskID,boolean isReceive);
    void onTransferProgressChange(@NotNull FileTransferProgress info,boolean isReceive);
    void onTransferError(@NotNull String taskID,boolean isReceive);
}
