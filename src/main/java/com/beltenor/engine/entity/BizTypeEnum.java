/*
 * Lists the business types, each with a numeric code and a text description. A code is resolved to
 * its description through a lookup map built once when the enum class initializes.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum BizTypeEnum {
    BIZ_DEVICE_CHECK(0, "DEVICE_CHECK"),
    BIZ_CLIPBOARD(1, "CLIPBOARD"),
    BIZ_REMOTE_CONTROL(2, "REMOTE_CONTROL"),
    BIZ_MIRROR_CAST(3, "MIRROR_CAST"),
    BIZ_CAST_STATE_CONTROL(4, "CAST_STATE_CONTROL"),
    BIZ_DEVICE_DISCONNECT(5, "DEVICE_DISCONNECT"),
    BIZ_EXCHANGE_URL(6, "EXCHANGE_URL"),
    BIZ_SHARE_SPACE(7, "SHARE_SPACE"),
    BIZ_FLOW_DETECTION(8, "FLOW_DETECTION");


    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, BizTypeEnum> mapByCode;
    private final int code;

    @NotNull
    private final String desc;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @Nullable
        public final String getBizType(int i) {
            // Unknown codes, such as 9 or -1, find no entry and yield null, while getBizType(3)
            // returns "MIRROR_CAST".
            BizTypeEnum it = BizTypeEnum.mapByCode.get(i);
            return it != null ? it.getDesc() : null;
        }
    }

    BizTypeEnum(int i, String str) {
        this.code = i;
        this.desc = str;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    static {
        // This runs after all constants are constructed, so values() holds every entry here.
        BizTypeEnum[] bizTypeEnumValues = values();
        int mapCapacity = kotlin.collections.MapsKt.mapCapacity(bizTypeEnumValues.length);
        // For nine constants mapCapacity returns less than 16, so the floor of 16 applies.
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap<Integer, BizTypeEnum> linkedHashMap = new LinkedHashMap<>(mapCapacity);
        for (BizTypeEnum it : bizTypeEnumValues) {
            // Codes are distinct today, but if two constants shared a code, the later one in
            // declaration order would replace the earlier one in the map.
            linkedHashMap.put(Integer.valueOf(it.code), it);
        }
        mapByCode = linkedHashMap;
    }
}
