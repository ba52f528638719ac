/*
 * Enumerates connection failures, each pairing a numeric code with a fixed message string. The
 * codes run without gaps from 1000 to 1023 in declaration order, so each code equals 1000 plus the
 * constant's ordinal. The entries list is built once at class load from values() and exposes the
 * constants as a list in declaration order.
 */
package com.beltenor.omnienjoy.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

/**
 * 连接错误类型
 */
public enum ConnectError {

    CONNECT_FALSE(1000, "tcp\u8fde\u63a5\u5931\u8d25"),
    CONNECT_REFUSE(1001, "\u5bf9\u65b9\u62d2\u7edd\u8fde\u63a5(\u8bbe\u5907\u72b6\u6001\u68c0\u67e5)"),
    CONNECT_REFUSE_CMD0(1002, "\u5bf9\u65b9\u62d2\u7edd\u8fde\u63a5(CMD0)"),
    TYPE_TCP_CANCEL(1003, "\u5bf9\u65b9\u53d6\u6d88\u8fde\u63a5"),
    TYPE_RETRY_CONNECT_FAIL(1004, "\u91cd\u8fde\u5931\u8d25"),
    TYPE_P2P_CONNECT_FALSE(1005, "p2p\u8fde\u63a5\u5931\u8d25"),
    /**
     * Ordinal 6, so its code is 1000 + 6 = 1006, matching the ordinal rule.
     */
    TYPE_TO_HOT(1006, "\u8fde\u63a5\u8d85\u65f6"),
    TYPE_BT_TIMEOUT(1007, "\u84dd\u7259\u8fde\u63a5\u8d85\u65f6\u6216\u5931\u8d25"),
    TYPE_NOT_SAME_LAN(1008, "\u4e0d\u5728\u540c\u4e00\u4e2a\u5c40\u57df\u7f51"),
    TYPE_HID_CONNECT_FALSE(1009, "hid\u8fde\u63a5\u5931\u8d25"),
    TYPE_BT_SOCKET_CONNECT_ERROR(1010, "\u84dd\u7259socket \u8fde\u63a5\u5931\u8d25"),
    TYPE_P2P_TIMEOUT(1011, "p2p\u8fde\u63a5\u8d85\u65f6"),
    TYPE_SEND_CUSTOM(1012, "\u6d88\u606f\u53d1\u9001\u5931\u8d25"),
    TYPE_RECEIVE_CUSTOM(1013, "\u6d88\u606f\u63a5\u6536\u5931\u8d25"),
    TYPE_VERSION_LOW(1014, "\u5bf9\u65b9\u7248\u672c\u8fc7\u4f4e"),
    TYPE_TCP_TIMEOUT(1015, "\u8fde\u63a5\u8d85\u65f6"),
    TYPE_CONNECT_REFUSE_P2P(1016,
            "\u53bb\u94fe\u63a5p2p\u65f6\uff0c\u84dd\u7259\u8fd4\u56de\u5bf9\u65b9\u62d2\u7edd\u8fde\u63a5"),
    TYPE_WIFI_CONNECT_FALSE(1017, "p2p\u8fde\u63a5\u5931\u8d25 ,\u5bf9\u65b9WiFI-direct \u672a\u542f\u52a8\u6210\u529f"),
    /**
     * Codes 1018 and 1019 carry the same message string, so callers must tell them apart by
     * errorType, not by text.
     */
    TYPE_CONNECT_BTMAC_PC_4(1018,
            "pc\u70ed\u70b9\u5f00\u542f\u4e0d\u4e86\uff0c\u76f4\u8fde\u4e5f\u626b\u63cf\u4e0d\u5230"),
    TYPE_CONNECT_BTMAC_HOT_FAIL(1019,
            "pc\u70ed\u70b9\u5f00\u542f\u4e0d\u4e86\uff0c\u76f4\u8fde\u4e5f\u626b\u63cf\u4e0d\u5230"),
    TYPE_BT_REV_CANCEL(1020, "\u84dd\u7259\u5bf9\u65b9\u53d6\u6d88\u8fde\u63a5"),
    TYPE_LOCAL_CANCEL_P2P(1021, "\u672c\u7aef\u4e3b\u52a8\u53d6\u6d88\u8fde\u63a5P2P"),
    CONNECT_CAR_REFUSE(1022,
            "\u5bf9\u65b9\u62d2\u7edd\u8fde\u63a5(\u8f66\u673a\u8bbe\u5907\u72b6\u6001\u68c0\u67e5\u62d2\u7edd)"),
    /**
     * 1023 is the last code; a constant added at the end keeps the gap-free sequence only if it
     * takes 1024.
     */
    CONNECT_CAR_WINDOWS_IN_BACKGROUND(1023, "\u8f66\u673a\u5728\u540e\u53f0\u4e0d\u5141\u8bb8\u8fde\u63a5");

    /**
     * Every code is distinct, so a lookup by code matches at most one constant.
     */
    public final int getErrorType() {return errorType;}

    @NotNull
    public final String getErrorMsg() {return errorMsg;}

    @NotNull
    public static EnumEntries getEntries() {return entries;}

    static {
        // Runs after all constants are constructed, so values() already holds all 24. The field
        // may be assigned here before its declaration because it is only written, not read.
        entries = EnumEntriesKt.enumEntries(values());
    }
    private static final EnumEntries entries;

    ConnectError(int errorType, @NotNull String errorMsg) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }

    private final int errorType;
    @NotNull
    private final String errorMsg;
}
