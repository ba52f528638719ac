/*
 * Control modes with fixed integer codes 1 to 3, read through getType.
 */
package com.beltenor.engine.entity;

public enum ControlMode {
    SYS_CONTROL(1),
    BT_TOUCH_CONTROL(2),
    BT_MOUSE_CONTROL(3);

    private final int type;

    ControlMode(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
