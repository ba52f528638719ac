package com.beltenor.transferlib.enums;

/** State of a transfer task, as FileTransferState.stat and FileTransferTask.TaskState carry it. */
public enum TaskState {
    CheckLocalFileInfo(0),
    Confirming(1),
    Waiting(2),
    Reject(3),
    Transmitting(4),
    TransferDone(5),
    TransferNoFile(6),
    TransferCancel(7),
    Cancel(8),
    InError(9),
    RemoteInError(10);

    private final int value;

    TaskState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
