/*
 * Parcelable record of a transfer failure that ties an error code and a type code to a task ID, so
 * the record can pass between processes or components inside a Parcel. The fields travel in a
 * fixed order. writeToParcel writes them, and the Parcel constructor reads them back in the same
 * sequence.
 */
package com.beltenor.transferlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FileTransferError implements Parcelable {

    private String taskId;
    private int errorCode;
    private int type;

    public FileTransferError() {
    }

    /**
     * Reads taskId, errorCode and type in the order writeToParcel writes them. If either side is
     * reordered, every later value lands in the wrong field.
     */
    public FileTransferError(Parcel in) {
        taskId = in.readString();
        errorCode = in.readInt();
        type = in.readInt();
    }

    /**
     * Required by Parcelable. The platform uses it to rebuild single instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<FileTransferError> CREATOR = new Creator<FileTransferError>() {
        @Override
        public FileTransferError createFromParcel(Parcel in) {
            return new FileTransferError(in);
        }

        @Override
        public FileTransferError[] newArray(int size) {
            return new FileTransferError[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(errorCode);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getErrorCode() {
        return errorCode;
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

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FileTransferError{" +
                "taskId='" + taskId + '\'' +
                ", errorCode=" + errorCode +
                ", type=" + type +
                '}';
    }
}
