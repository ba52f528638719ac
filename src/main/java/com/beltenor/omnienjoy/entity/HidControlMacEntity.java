/*
 * Holds a device id, a local Bluetooth MAC string and an on/off control flag. The two strings
 * start empty and their setters throw on null through Intrinsics.checkNotNullParameter, while the
 * flag starts false.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class HidControlMacEntity {
    public static final int $stable = 8;
    @NotNull
    private String devId = "";
    private boolean isOpenControl;
    @NotNull
    private String myBtMac = "";
    @NotNull
    public final String getDevId() {
        return this.devId;
    }

    @NotNull
    public final String getMyBtMac() {
        return this.myBtMac;
    }

    /**
     * The getter keeps the isOpenControl name, and the setter drops the is prefix as
     * setOpenControl.
     */
    public final boolean isOpenControl() {
        return this.isOpenControl;
    }

    public final void setDevId(@NotNull String devId) {
        Intrinsics.checkNotNullParameter(devId, "<set-?>");
        this.devId = devId;
    }

    public final void setMyBtMac(@NotNull String myBtMac) {
        Intrinsics.checkNotNullParameter(myBtMac, "<set-?>");
        this.myBtMac = myBtMac;
    }

    public final void setOpenControl(boolean isOpenControl) {
        this.isOpenControl = isOpenControl;
    }
}
