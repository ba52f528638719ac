/*
 * Holds the string codes "1", "2" and "3" for the Bluetooth, Wi-Fi and location permission kinds
 * as constants on a singleton; the private constructor leaves INSTANCE as the only object.
 */
package com.beltenor.base.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class PermissionType {

    public static final int $stable = 0;

    @NotNull
    public static final PermissionType INSTANCE = new PermissionType();

    @NotNull
    public static final String TYPE_BT = "1";

    @NotNull
    public static final String TYPE_WIFI = "2";

    @NotNull
    public static final String TYPE_LOCATION = "3";
    private PermissionType() {
    }
}
