/*
 * Lists the connection phases, each with an int code from -1 for IDLE up to 5 for CONNECTED_FAIL,
 * read through getState; getEntries returns a Kotlin EnumEntries list built once from values().
 */
package com.beltenor.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum AllConnectState  {

    IDLE(-1),//空闲
    CONNECTING(0), //开始连接(建立跟设配socket)
    RECONNECTING(1),//重连
    P2P_CONNECTING(2),//p2p连接
    CONNECTED(3),//连接成功
    CONNECT_HOT(4),//连接热点wifi连接
    CONNECTED_FAIL(5);//建立跟设配连接失败

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private int state;


    AllConnectState(int state) {
        this.state = state;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getState() {
        return state;
    }

    /**
     * Changes the code on the shared enum constant itself, so every user of that constant sees the
     * new value from then on.
     */
    public final void setState(int state) {
        this.state = state;
    }
}
