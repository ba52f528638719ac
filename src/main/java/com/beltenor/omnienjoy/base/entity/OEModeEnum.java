/*
 * Three cast modes whose integer types 1, 2 and 3 follow declaration order, so each type is its
 * ordinal plus one.
 */
package com.beltenor.omnienjoy.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

/**
 * 投放模式
 */
public enum OEModeEnum {

    COMPATIBLE_MODE(1),
    BT_MODE(2),
    WLAN_MODE(3);

    public final int getType() {return type;}

    private OEModeEnum(int type) {
        this.type = type;
    }

    private final int type;

    @NotNull
    public static EnumEntries getEntries() {return entries;}

    static {
        // Fills the entries list at class load from values(), in declaration order.
        entries = EnumEntriesKt.enumEntries(values());
    }
    private static final EnumEntries entries;
}
