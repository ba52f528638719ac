/*
 * Pairs integer message codes with text labels, 1 for REQUEST and 2 for RESPONSE. A static block
 * fills a code-to-constant map once when the class loads, and Companion.getMsgType uses that map
 * to turn a code into its label.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum MsgTypeEnum {
    MSG_REQUEST(1, "REQUEST"),
    MSG_RESPONSE(2, "RESPONSE");

    private final int code;
    @NotNull
    private final String desc;

    @NotNull
    public static final MsgTypeEnum.Companion Companion = new MsgTypeEnum.Companion((DefaultConstructorMarker) null);
    @NotNull
    private static final Map<Integer, MsgTypeEnum> mapByCode;

    MsgTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public final int getCode() {
        return code;
    }

    @NotNull
    public final String getDesc() {
        return desc;
    }

    static {
        MsgTypeEnum[] values = values();
        // mapCapacity(2) returns 3, and the floor of 16 then gives an initial capacity of 16.
        int capacity = kotlin.collections.MapsKt.mapCapacity(values.length);
        mapByCode = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (MsgTypeEnum element : values) {
            // If two constants shared a code, the later one would replace the earlier entry in the
            // map.
            mapByCode.put(Integer.valueOf(element.code), element);
        }

    }

    public static final class Companion {
        @Nullable
        public final String getMsgType(int code) {
            // The int is boxed for the lookup. getMsgType(2) gives "RESPONSE", and an unknown code
            // such as 3 gives null rather than throwing.
            MsgTypeEnum value = mapByCode.get(code);
            return value != null ? value.getDesc() : null;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
