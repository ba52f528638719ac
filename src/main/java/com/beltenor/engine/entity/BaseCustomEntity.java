/*
 * Builds a message envelope that stamps the sending device's identity onto a payload of any type
 * T. The constructor reads the id, Bluetooth MAC and name from AppConfigure, the model and
 * manufacturer from android.os.Build, sets devType to 4 and takes the app version code. Callers
 * then set msgType, bizType, taskId and payload through the setters. Every non-null string field
 * is checked both on construction and in its setter, so a null from any source throws
 * NullPointerException.
 */
package com.beltenor.engine.entity;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import com.beltenor.common.AppConfigure;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Although the type is Serializable, Java serialization throws NotSerializableException if payload
 * holds an object whose class is not serializable.
 */
public final class BaseCustomEntity<T> implements Serializable {
    /**
     * Defaults to 0, which equals the code of BizTypeEnum.BIZ_DEVICE_CHECK until setBizType is
     * called.
     */
    private int bizType;

    @NotNull
    private String devId;

    @NotNull
    private String devMac;

    @NotNull
    private String devManufactor;

    @NotNull
    private String devModel;

    @NotNull
    private String devName;
    /**
     * devOS and msgType likewise stay 0 unless they are set.
     */
    private int devOS;
    private int devType;
    private int msgType;

    /**
     * Stays null until setPayload is called, and both accessors accept and return null.
     */
    @Nullable
    private T payload;

    @NotNull
    private String taskId;
    private int verCode;

    public BaseCustomEntity() {
        String deviceId = AppConfigure.getDeviceId();
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId()");
        this.devId = deviceId;
        String btMac = AppConfigure.getBtMac();
        Intrinsics.checkNotNullExpressionValue(btMac, "getBtMac()");
        // Unlike BaseCmd, the MAC is stored exactly as returned, colons included, with no fallback
        // to the fake MAC.
        this.devMac = btMac;
        String btName = AppConfigure.getBtName();
        Intrinsics.checkNotNullExpressionValue(btName, "getBtName()");
        this.devName = btName;
        String m = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(m, "MODEL");
        this.devModel = m;
        String m2 = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(m2, "MANUFACTURER");
        this.devManufactor = m2;
        // 4 matches the type code of DeviceType.DEV_ANDROID_PHONE.
        this.devType = 4;
        this.verCode = AppConfigure.getAppVersionCode();
        // Stays empty until a caller assigns a task with setTaskId.
        this.taskId = "";
    }

    public final int getMsgType() {
        return this.msgType;
    }

    public final void setMsgType(int i) {
        this.msgType = i;
    }

    public final int getDevType() {
        return this.devType;
    }

    public final void setDevType(int i) {
        this.devType = i;
    }

    @NotNull
    public final String getDevId() {
        return this.devId;
    }

    public final void setDevId(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.devId = str;
    }

    @NotNull
    public final String getDevName() {
        return this.devName;
    }

    public final void setDevName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.devName = str;
    }

    @NotNull
    public final String getDevModel() {
        return this.devModel;
    }

    public final void setDevModel(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.devModel = str;
    }

    @NotNull
    public final String getDevManufactor() {
        return this.devManufactor;
    }

    public final void setDevManufactor(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.devManufactor = str;
    }

    @NotNull
    public final String getTaskId() {
        return this.taskId;
    }

    public final void setTaskId(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.taskId = str;
    }

    @NotNull
    public final String getDevMac() {
        return this.devMac;
    }

    public final void setDevMac(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.devMac = str;
    }

    public final int getDevOS() {
        return this.devOS;
    }

    public final void setDevOS(int i) {
        this.devOS = i;
    }

    public final int getVerCode() {
        return this.verCode;
    }

    public final void setVerCode(int i) {
        this.verCode = i;
    }

    public final int getBizType() {
        return this.bizType;
    }

    public final void setBizType(int i) {
        this.bizType = i;
    }

    @Nullable
    public final T getPayload() {
        return this.payload;
    }

    public final void setPayload(@Nullable T t) {
        this.payload = t;
    }
}
