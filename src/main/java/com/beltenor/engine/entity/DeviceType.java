/*
 * Device categories with integer codes 1 to 9. BaseCustomEntity stamps code 4, DEV_ANDROID_PHONE,
 * by default.
 */
package com.beltenor.engine.entity;

public enum DeviceType {
    DEV_PC(1),
    DEV_TV(2),
    DEV_IPHONE(3),
    DEV_ANDROID_PHONE(4),
    DEV_MAC(5),
    DEV_ANDROID_PAD(6),
    DEV_IPAD(7),
    DEV_CAR(8),
    DEV_HARMONY(9);

    private final int type;

    DeviceType(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
