/*
 * Maps each partner constant to three strings: a four-character value, an mDNS service type and a
 * maker code. The constructor takes them in the order value, mdnsServerType, maker, which differs
 * from the field declaration order, so a new constant must list its arguments in the constructor's
 * order. IGRS and BAIC share one service type, so the type alone does not tell them apart.
 */
package com.beltenor.omnienjoy.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum PartnerId {

    IGRS("A6CC", "_omnienjoy._tcp.", "0"),

    BAIC("A6CB", "_omnienjoy._tcp.", "1"),

    MRE("A6CD", "_omnienjoy_mechrevo._tcp.", "2"),

    HF("A6CE", "_omnienjoy_chinaark._tcp.", "3"),

    MAKTOUM("A6CF", "_omnienjoy_maktoum._tcp.", "4");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String maker;
    @NotNull
    private final String value;
    @NotNull
    private final String mdnsServerType;

    PartnerId(@NotNull String value, @NotNull String mdnsServerType, @NotNull String maker) {
        this.value = value;
        this.mdnsServerType = mdnsServerType;
        this.maker = maker;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getMaker() {
        return maker;
    }

    @NotNull
    public final String getMdnsServerType() {
        return mdnsServerType;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
