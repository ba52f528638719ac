/*
 * Lists three control modes, each tied to a fixed integer type from 1 to 3 that getType returns.
 */
package com.beltenor.omnienjoy.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ControlMode {

    SYS_CONTROL(1),
    BT_TOUCH_CONTROL(2),
    BT_MOUSE_CONTROL(3);

    public final int getType() {return type;}

    private ControlMode(int type) {
        this.type = type;
    }

    private final int type;

    @NotNull
    public static EnumEntries getEntries() {return entries;}

    static {
        // Built once from values() after the constants exist, so it keeps declaration order.
        entries = EnumEntriesKt.enumEntries(values());
    }
    private static final EnumEntries entries;
}
