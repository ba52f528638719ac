/*
 * Parcelable description of one file in a transfer. It holds the file's identity (id, name,
 * extension, size, hash string, path and relative path) together with per-file progress values
 * (state code, error code, done time, progress, offset and transferred length).
 * FileTransferRequestInfo nests arrays of these, so this class's Parcel layout is also part of
 * that class's layout. writeToParcel and the Parcel constructor must process the thirteen fields
 * in one shared order.
 */
package com.beltenor.transferlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferFileInfo implements Parcelable {

    private String id;
    private String name;
    private String extensionName;
    private long size;
    private String hashCode;
    private String path;
    private String relativePath;
    private int stat;
    private int errorCode;
    private long doneTime;
    private int progress;
    private long offSet;
    private long transferLength;

    /**
     * Leaves the strings null and the numbers at 0 until the setters fill them.
     */
    public TransferFileInfo() {
    }

    /**
     * Reads in writeToParcel's order: three strings, a long, three strings, two ints, a long, an
     * int, then two longs. A single read at the wrong width shifts every later field.
     */
    public TransferFileInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        extensionName = in.readString();
        size = in.readLong();
        hashCode = in.readString();
        path = in.readString();
        relativePath = in.readString();
        stat = in.readInt();
        errorCode = in.readInt();
        doneTime = in.readLong();
        progress = in.readInt();
        offSet = in.readLong();
        transferLength = in.readLong();
    }

    /**
     * FileTransferRequestInfo's createTypedArray also uses it to rebuild that class's file array.
     */
    public static final Creator<TransferFileInfo> CREATOR = new Creator<TransferFileInfo>() {
        @Override
        public TransferFileInfo createFromParcel(Parcel in) {
            return new TransferFileInfo(in);
        }

        @Override
        public TransferFileInfo[] newArray(int size) {
            return new TransferFileInfo[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be added at the same position in the Parcel constructor. Otherwise
     * both this class and any FileTransferRequestInfo that nests it will unparcel wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(extensionName);
        dest.writeLong(size);
        dest.writeString(hashCode);
        dest.writeString(path);
        dest.writeString(relativePath);
        dest.writeInt(stat);
        dest.writeInt(errorCode);
        dest.writeLong(doneTime);
        dest.writeInt(progress);
        dest.writeLong(offSet);
        dest.writeLong(transferLength);
    }

    public long getDoneTime() {
        return doneTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExtensionName() {
        return extensionName;
    }

    /**
     * Returns the stored hash string. It is unrelated to Object.hashCode(), which this class does
     * not override.
     */
    public String getHashCode() {
        return hashCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns offSet as stored. This class does not check it against size or transferLength.
     */
    public long getOffSet() {
        return offSet;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public long getSize() {
        return size;
    }

    public int getStat() {
        return stat;
    }

    public long getTransferLength() {
        return transferLength;
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffSet(long offSet) {
        this.offSet = offSet;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setTransferLength(long transferLength) {
        this.transferLength = transferLength;
    }

    /**
     * Prints every field, including path. Unset string fields print as null.
     */
    @Override
    public String toString() {
        return "TransferFileInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", extensionName='" + extensionName + '\'' +
                ", size=" + size +
                ", hashCode='" + hashCode + '\'' +
                ", path='" + path + '\'' +
                ", relativePath='" + relativePath + '\'' +
                ", stat=" + stat +
                ", errorCode=" + errorCode +
                ", doneTime=" + doneTime +
                ", progress=" + progress +
                ", offSet=" + offSet +
                ", transferLength=" + transferLength +
                '}';
    }

}
