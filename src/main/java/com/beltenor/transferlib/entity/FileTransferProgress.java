/*
 * Parcelable snapshot of one task's progress: a task ID, an integer progress value, a transferred
 * length, a rate and a type code. The snapshot is filled through setters and flattened by
 * writeToParcel. The Parcel constructor restores it and must read the same five values, in the
 * same order and at the same widths, as they were written.
 */
package com.beltenor.transferlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FileTransferProgress implements Parcelable {

    private String taskId;
    private int progress;
    private long transferLength;
    private long transferRate;
    private int type;

    public FileTransferProgress() {
    }

    /**
     * The field order and primitive widths must mirror writeToParcel. The two longs are read with
     * readLong, so replacing either with readInt would misalign every value after it.
     */
    public FileTransferProgress(Parcel in) {
        taskId = in.readString();
        progress = in.readInt();
        transferLength = in.readLong();
        transferRate = in.readLong();
        type = in.readInt();
    }

    public static final Creator<FileTransferProgress> CREATOR = new Creator<FileTransferProgress>() {
        @Override
        public FileTransferProgress createFromParcel(Parcel in) {
            return new FileTransferProgress(in);
        }

        @Override
        public FileTransferProgress[] newArray(int size) {
            return new FileTransferProgress[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null taskId is written as a null string and comes back as null on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(progress);
        dest.writeLong(transferLength);
        dest.writeLong(transferRate);
        dest.writeInt(type);
    }

    public int getProgress() {
        return progress;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTransferLength() {
        return transferLength;
    }

    public long getTransferRate() {
        return transferRate;
    }

    public int getType() {
        return type;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTransferLength(long transferLength) {
        this.transferLength = transferLength;
    }

    public void setTransferRate(long transferRate) {
        this.transferRate = transferRate;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FileTransferProgress{" +
                "taskId='" + taskId + '\'' +
                ", progress=" + progress +
                ", transferLength=" + transferLength +
                ", transferRate=" + transferRate +
                ", type=" + type +
                '}';
    }
}
