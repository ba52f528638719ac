/*
 * Parcelable pair of a line ID and a message string. writeToParcel flattens it and the Parcel
 * constructor rebuilds it, both in the order lineId then msg.
 */
package com.beltenor.transferlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LineMsgInfo implements Parcelable {

    private String lineId;
    private String msg;

    /**
     * Leaves both fields null until the setters run.
     */
    public LineMsgInfo() {
    }

    /**
     * Reads lineId before msg, matching writeToParcel. Because both fields are strings, swapping
     * the order on one side would swap the two values without raising any error.
     */
    public LineMsgInfo(Parcel in) {
        lineId = in.readString();
        msg = in.readString();
    }

    public static final Creator<LineMsgInfo> CREATOR = new Creator<LineMsgInfo>() {
        @Override
        public LineMsgInfo createFromParcel(Parcel in) {
            return new LineMsgInfo(in);
        }

        @Override
        public LineMsgInfo[] newArray(int size) {
            return new LineMsgInfo[size];
        }
    };

    /**
     * Returns 0 because neither field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineId);
        dest.writeString(msg);
    }

    /**
     * 获取lineId
     */
    public String getLineId() {
        return lineId;
    }

    /**
     * 获取消息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 设置lineId
     */
    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * 设置消息
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }


    @Override
    public String toString() {
        return "LineMsgInfo{" +
                "lineId='" + lineId + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

}
