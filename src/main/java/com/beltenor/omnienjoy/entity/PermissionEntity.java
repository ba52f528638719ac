/*
 * Describes one permission entry: a type code, a display name and hint, whether it is open and
 * whether it is granted. Type codes are the strings "1", "2" and "3" held in TYPE_BT, TYPE_WIFI
 * and TYPE_LOCATION, matching the perType list in the Javadoc, so perType should be compared to
 * them with equals. String setters throw on null; the boolean setters have no check.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * perType 权限值,1-BT , 2-WIFI , 3-地理位置
 * isOpen 是否打开
 * perName 权限名
 * perHint 权限描述
 * isPer 是否已授权
 */
@StabilityInferred(parameters = 0)
public final class PermissionEntity implements Serializable {
    public static final int $stable = 8;
    /**
     * Companion declares no members and has only a private constructor plus one taking the marker,
     * so the constants are read straight from the outer class.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String TYPE_BT = "1";
    @NotNull
    public static final String TYPE_LOCATION = "3";
    @NotNull
    public static final String TYPE_WIFI = "2";
    private boolean isOpen;
    private boolean isPer;
    @NotNull
    private String perHint;
    @NotNull
    private String perName;
    @NotNull
    private String perType;

    /**
     * isOpen starts true while isPer keeps its default of false, so a fresh entity reads as open
     * but not granted.
     */
    public PermissionEntity() {
        perType = "";
        isOpen = true;
        perName = "";
        perHint = "";
    }

    @NotNull
    public final String getPerHint() {
        return this.perHint;
    }

    @NotNull
    public final String getPerName() {
        return this.perName;
    }

    @NotNull
    public final String getPerType() {
        return this.perType;
    }

    public final boolean isOpen() {
        return this.isOpen;
    }

    public final boolean isPer() {
        return this.isPer;
    }

    public final void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final void setPer(boolean isPer) {
        this.isPer = isPer;
    }

    public final void setPerHint(@NotNull String perHint) {
        Intrinsics.checkNotNullParameter(perHint, "<set-?>");
        this.perHint = perHint;
    }

    public final void setPerName(@NotNull String perName) {
        Intrinsics.checkNotNullParameter(perName, "<set-?>");
        this.perName = perName;
    }

    public final void setPerType(@NotNull String perType) {
        Intrinsics.checkNotNullParameter(perType, "<set-?>");
        this.perType = perType;
    }

    @NotNull
    public String toString() {
        // Prints the strings in single quotes and the booleans bare, in the order type, open,
        // name, hint, granted.
        return "PermissionEntity(perType='" + perType + "', isOpen=" + isOpen + ", perName='" + perName + "', perHint='" + perHint + "', isPer=" + isPer + ')';
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker argument and forwards to the private constructor, which lets the
         * outer class create its single Companion by passing null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
