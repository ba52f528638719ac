/*
 * Parcelable status report for one task, keyed by task ID. It carries a state code, an error code,
 * a type code and a hash check status. The Parcel constructor and writeToParcel must handle the
 * five fields in the same order: one string followed by four ints.
 */
package com.beltenor.transferlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FileTransferState implements Parcelable {
    private String taskId;
    private int stat;
    private int errorCode;
    private int type;
    private int hashCodeCheckStat;

    /**
     * Leaves taskId null and every int at 0 until the setters run.
     */
    public FileTransferState() {
    }

    /**
     * Mirrors writeToParcel: taskId, stat, errorCode, type, then hashCodeCheckStat. All four ints
     * are read with readInt, so inserting a long anywhere would need matching changes on both
     * sides.
     */
    public FileTransferState(Parcel in) {
        taskId = in.readString();
        stat = in.readInt();
        errorCode = in.readInt();
        type = in.readInt();
        hashCodeCheckStat = in.readInt();
    }

    /**
     * The platform uses it to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<FileTransferState> CREATOR = new Creator<FileTransferState>() {
        @Override
        public FileTransferState createFromParcel(Parcel in) {
            return new FileTransferState(in);
        }

        @Override
        public FileTransferState[] newArray(int size) {
            return new FileTransferState[size];
        }
    };

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(stat);
        dest.writeInt(errorCode);
        dest.writeInt(type);
        dest.writeInt(hashCodeCheckStat);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHashCodeCheckStat() {
        return hashCodeCheckStat;
    }

    public int getStat() {
        return stat;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHashCodeCheckStat(int hashCodeCheckStat) {
        this.hashCodeCheckStat = hashCodeCheckStat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FileTransferState{" +
                "taskId='" + taskId + '\'' +
                ", stat=" + stat +
                ", errorCode=" + errorCode +
                ", type=" + type +
                ", hashCodeCheckStat=" + hashCodeCheckStat +
                '}';
    }

}
