/*
 * Parcelable record of one transfer task's runtime picture. It holds the state, error and type
 * codes, a hash check status, the remote data and control ports, a local port, a buffer size,
 * progress figures and the FileTransferRequestInfo the task came from. It keeps the same kinds of
 * codes and progress values that FileTransferState and FileTransferProgress carry separately, and
 * adds the ports and the nested request. The Parcel constructor restores the eleven primitive
 * fields and then the nested request, in writeToParcel's order.
 */
package com.beltenor.transferlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FileTransferTask implements Parcelable {

    /**
     * TaskState and TaskType start with capitals. Their accessors are getTaskState/setTaskState
     * and getTaskType/setTaskType, and toString prints them under the capitalized names.
     */
    private int TaskState;
    private int errorCode;
    private int hashCodeCheckStat;
    private int TaskType;
    /**
     * Read and written through getRemotePort and setRemotePort, whose names do not include "Data".
     */
    private int remoteDataPort;
    private int remoteControlPort;
    private int localPort;
    private long bufferSize;
    private int progress;
    private long transferLength;
    private long transferRate;
    /**
     * The nested request. writeParcelable records its class name so it can be rebuilt, and the
     * field may be null.
     */
    private FileTransferRequestInfo requestInfo;

    public FileTransferTask() {
    }


    /**
     * Reads in writeToParcel's order. Ints and longs are interleaved (bufferSize, transferLength
     * and transferRate are longs), so each read must match the width of its write.
     */
    public FileTransferTask(Parcel in) {
        TaskState = in.readInt();
        errorCode = in.readInt();
        hashCodeCheckStat = in.readInt();
        TaskType = in.readInt();
        remoteDataPort = in.readInt();
        remoteControlPort = in.readInt();
        localPort = in.readInt();
        bufferSize = in.readLong();
        progress = in.readInt();
        transferLength = in.readLong();
        transferRate = in.readLong();
        // Passes FileTransferRequestInfo's class loader so readParcelable can find the class named
        // in the stream. A request written as null reads back as null.
        requestInfo = in.readParcelable(FileTransferRequestInfo.class.getClassLoader());
    }

    public static final Creator<FileTransferTask> CREATOR = new Creator<FileTransferTask>() {
        @Override
        public FileTransferTask createFromParcel(Parcel in) {
            return new FileTransferTask(in);
        }

        @Override
        public FileTransferTask[] newArray(int size) {
            return new FileTransferTask[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nested request last, after the eleven primitives, and passes flags through to its
     * own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TaskState);
        dest.writeInt(errorCode);
        dest.writeInt(hashCodeCheckStat);
        dest.writeInt(TaskType);
        dest.writeInt(remoteDataPort);
        dest.writeInt(remoteControlPort);
        dest.writeInt(localPort);
        dest.writeLong(bufferSize);
        dest.writeInt(progress);
        dest.writeLong(transferLength);
        dest.writeLong(transferRate);
        dest.writeParcelable(requestInfo, flags);
    }

    public long getBufferSize() {
        return bufferSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHashCodeCheckStat() {
        return hashCodeCheckStat;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getProgress() {
        return progress;
    }

    public int getRemoteControlPort() {
        return remoteControlPort;
    }

    /**
     * Returns remoteDataPort. remoteControlPort has its own getter.
     */
    public int getRemotePort() {
        return remoteDataPort;
    }

    /**
     * Returns the stored request object itself, so changes made through it affect this task.
     */
    public FileTransferRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public int getTaskState() {
        return TaskState;
    }

    public int getTaskType() {
        return TaskType;
    }

    public long getTransferLength() {
        return transferLength;
    }

    public long getTransferRate() {
        return transferRate;
    }

    public void setBufferSize(long bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHashCodeCheckStat(int hashCodeCheckStat) {
        this.hashCodeCheckStat = hashCodeCheckStat;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRemoteControlPort(int remoteControlPort) {
        this.remoteControlPort = remoteControlPort;
    }

    public void setRemotePort(int remoteDataPort) {
        this.remoteDataPort = remoteDataPort;
    }

    public void setRequestInfo(FileTransferRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setTaskState(int taskState) {
        this.TaskState = taskState;
    }

    public void setTaskType(int taskType) {
        this.TaskType = taskType;
    }

    public void setTransferLength(long transferLength) {
        this.transferLength = transferLength;
    }

    public void setTransferRate(long transferRate) {
        this.transferRate = transferRate;
    }

    /**
     * Includes requestInfo's toString, which lists every entry in its name and file arrays, so the
     * output can be long.
     */
    @Override
    public String toString() {
        return "FileTransferTask{" +
                "TaskState=" + TaskState +
                ", errorCode=" + errorCode +
                ", hashCodeCheckStat=" + hashCodeCheckStat +
                ", TaskType=" + TaskType +
                ", remoteDataPort=" + remoteDataPort +
                ", remoteControlPort=" + remoteControlPort +
                ", localPort=" + localPort +
                ", bufferSize=" + bufferSize +
                ", progress=" + progress +
                ", transferLength=" + transferLength +
                ", transferRate=" + transferRate +
                ", requestInfo=" + requestInfo +
                '}';
    }

}
