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
    default void onTransferError(@NotNull String taskID,boolean isReceive) {
        onTransferError(taskID, isReceive, "");
    }
    /** The task failed; error says why (shown to the analytics event). */
    void onTransferError(@NotNull String taskID,boolean isReceive,@NotNull String error);
    /** The local side cancelled the task it was sending. */
    void onLocalCancel();
}
