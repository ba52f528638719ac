/*
 * Parcelable description of one transfer request. It holds a task ID, the sender and receiver
 * addresses, device IDs and device names, a buffer size, a transfer type code, a list of names, an
 * array of per-file TransferFileInfo records and a thumbnail string. Values are set through
 * setters, flattened by writeToParcel and rebuilt by the Parcel constructor in one twelve-field
 * order. The file array is nested through TransferFileInfo's own CREATOR, so any change to that
 * class's layout also changes this one's. The getters return the stored arrays themselves, not
 * copies.
 */
package com.beltenor.transferlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * @description:文件传输请求
 */
public class FileTransferRequestInfo implements Parcelable {

    private String taskId;
    private String senderIp;
    private String receiveIp;
    private String senderDeviceId;
    private String receiveDeviceId;
    private String senderDeviceName;
    private String receiveDeviceName;
    private long bufferSize;
    private int transferType;
    /**
     * Kept separate from fileList. Nothing in this class keeps the two arrays the same length or
     * in the same order.
     */
    private String[] nameList;
    private TransferFileInfo[] fileList;
    private String thumbnail;

    public FileTransferRequestInfo() {
    }

    /**
     * Reads the fields in writeToParcel's order. createStringArray and createTypedArray return
     * null when a null array was written, so either array may be null after unparcelling.
     */
    public FileTransferRequestInfo(Parcel in) {
        taskId = in.readString();
        senderIp = in.readString();
        receiveIp = in.readString();
        senderDeviceId = in.readString();
        receiveDeviceId = in.readString();
        senderDeviceName = in.readString();
        receiveDeviceName = in.readString();
        bufferSize = in.readLong();
        transferType = in.readInt();
        nameList = in.createStringArray();
        // TransferFileInfo.CREATOR builds each element, so that class's field order governs this
        // part of the stream.
        fileList = in.createTypedArray(TransferFileInfo.CREATOR);
        thumbnail = in.readString();
    }

    public static final Creator<FileTransferRequestInfo> CREATOR = new Creator<FileTransferRequestInfo>() {
        @Override
        public FileTransferRequestInfo createFromParcel(Parcel in) {
            return new FileTransferRequestInfo(in);
        }

        @Override
        public FileTransferRequestInfo[] newArray(int size) {
            return new FileTransferRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in the order the Parcel constructor reads them. Any new field must
     * be added to both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(senderIp);
        dest.writeString(receiveIp);
        dest.writeString(senderDeviceId);
        dest.writeString(receiveDeviceId);
        dest.writeString(senderDeviceName);
        dest.writeString(receiveDeviceName);
        dest.writeLong(bufferSize);
        dest.writeInt(transferType);
        dest.writeStringArray(nameList);
        // writeTypedArray passes flags on to each element's writeToParcel. It writes a null entry
        // as a null marker, and that entry comes back as a null element.
        dest.writeTypedArray(fileList, flags);
        dest.writeString(thumbnail);
    }

    public long getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns the internal array itself, so a caller that changes its elements changes this
     * request.
     */
    public TransferFileInfo[] getFileList() {
        return fileList;
    }

    public String[] getNameList() {
        return nameList;
    }

    public String getReceiveDeviceId() {
        return receiveDeviceId;
    }

    public String getReceiveDeviceName() {
        return receiveDeviceName;
    }

    public String getReceiveIp() {
        return receiveIp;
    }

    public String getSenderDeviceId() {
        return senderDeviceId;
    }

    public String getSenderDeviceName() {
        return senderDeviceName;
    }

    public String getSenderIp() {
        return senderIp;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setBufferSize(long bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Stores the caller's array without copying it, so later changes the caller makes to the array
     * show up here.
     */
    public void setFileList(TransferFileInfo[] fileList) {
        this.fileList = fileList;
    }

    public void setNameList(String[] nameList) {
        this.nameList = nameList;
    }

    public void setReceiveDeviceId(String receiveDeviceId) {
        this.receiveDeviceId = receiveDeviceId;
    }

    public void setReceiveDeviceName(String receiveDeviceName) {
        this.receiveDeviceName = receiveDeviceName;
    }

    public void setReceiveIp(String receiveIp) {
        this.receiveIp = receiveIp;
    }

    public void setSenderDeviceId(String senderDeviceId) {
        this.senderDeviceId = senderDeviceId;
    }

    public void setSenderDeviceName(String senderDeviceName) {
        this.senderDeviceName = senderDeviceName;
    }

    public void setSenderIp(String senderIp) {
        this.senderIp = senderIp;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    /**
     * Arrays.toString prints "null" for a null array; otherwise it calls each TransferFileInfo's
     * toString, which lists all of that file's fields.
     */
    @Override
    public String toString() {
        return "FileTransferRequestInfo{" +
                "taskId='" + taskId + '\'' +
                ", senderIp='" + senderIp + '\'' +
                ", receiveIp='" + receiveIp + '\'' +
                ", senderDeviceId='" + senderDeviceId + '\'' +
                ", receiveDeviceId='" + receiveDeviceId + '\'' +
                ", senderDeviceName='" + senderDeviceName + '\'' +
                ", receiveDeviceName='" + receiveDeviceName + '\'' +
                ", bufferSize=" + bufferSize +
                ", transferType=" + transferType +
                ", nameList=" + Arrays.toString(nameList) +
                ", fileList=" + Arrays.toString(fileList) +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }

}
