/*
 * Pairs a Bluetooth MAC string with a device name. Both start empty, and each setter throws on a
 * null argument through Intrinsics.checkNotNullParameter.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class BtPairEntity {
    public static final int $stable = 8;
    @NotNull
    private String mac;
    @NotNull
    private String deviceName;

    public BtPairEntity() {
        mac = "";
        deviceName = "";
    }

    @NotNull
    public final String getDeviceName() {
        return deviceName;
    }

    @NotNull
    public final String getMac() {
        return mac;
    }

    public final void setDeviceName(@NotNull String deviceName) {
        // Rejecting null here is what lets both getters promise a non-null result.
        Intrinsics.checkNotNullParameter(deviceName, "<set-?>");
        this.deviceName = deviceName;
    }

    public final void setMac(@NotNull String mac) {
        Intrinsics.checkNotNullParameter(mac, "<set-?>");
        this.mac = mac;
    }
}
