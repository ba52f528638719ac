/*
 * Holds a paired device's MAC, name and type. The strings start empty and the type starts at 0,
 * and the setters throw NullPointerException on a null string, so the getters never return null.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the other entity types here, this one does not implement Serializable.
 */
public final class BtPairEntity {

    @NotNull
    private String mac = "";

    @NotNull
    private String deviceName = "";
    private int deviceType;

    @NotNull
    public final String getDeviceName() {
        return this.deviceName;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    @NotNull
    public final String getMac() {
        return this.mac;
    }

    public final void setDeviceName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceName = str;
    }

    public final void setDeviceType(int i) {
        this.deviceType = i;
    }

    public final void setMac(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mac = str;
    }
}
