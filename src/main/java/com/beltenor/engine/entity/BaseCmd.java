/*
 * Holds one command record whose field names become the JSON keys cmd, dev_id, os, state and mac
 * when Gson serializes it, as CMDBuilder does, so renaming a field changes what is sent. The
 * constructor fills in the device id and a colon-free MAC from AppConfigure, and os stays 0 unless
 * it is set.
 */
package com.beltenor.engine.entity;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import com.beltenor.common.AppConfigure;

import java.io.Serializable;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class BaseCmd implements Serializable {
    /**
     * The 206 default is always replaced by the constructor argument, because this is the only
     * constructor.
     */
    private int cmd = 206;
    @NotNull
    private String dev_id;
    private int os;
    private int state;
    @NotNull
    private String mac;

    public BaseCmd(int cmd, int state) {
        String deviceId = AppConfigure.getDeviceId();
        // Throws NullPointerException if AppConfigure returns no device id, so construction fails
        // instead of storing null.
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId()");
        dev_id = deviceId;
        mac = "";
        // Bluetooth MAC without colons, falling back to the fake MAC when empty
        String replace = new Regex("\\:").replace(AppConfigure.getBtMac(), "");
        // For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". Only an empty result triggers
        // the fallback, and the fallback value is stored even if it is empty too.
        if (TextUtils.isEmpty(replace)) {
            replace = new Regex("\\:").replace(AppConfigure.getFakeBtMac(), "");
        }
        this.cmd = cmd;
        this.state = state;
        this.mac = replace;
    }

    @NotNull
    public final String getDev_id() {
        return dev_id;
    }

    public final void setDev_id(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        dev_id = str;
    }

    public final int getCmd() {
        return cmd;
    }

    public final void setCmd(int i) {
        cmd = i;
    }

    public final int getOs() {
        return os;
    }

    public final void setOs(int i) {
        os = i;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int i) {
        state = i;
    }

    @NotNull
    public final String getMac() {
        return mac;
    }

    public final void setMac(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mac = str;
    }
}
