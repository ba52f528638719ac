/*
 * Version-check request body holding a channel id and a user name. Both start as empty strings,
 * and the setters throw on null through Intrinsics.checkNotNullParameter.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class RequestVersionInfo implements Serializable {
    public static final int $stable = 8;
    @NotNull
    private String channelId;
    @NotNull
    private String userName;

    /**
     * Empty defaults mean an instance built without calling the setters carries empty strings,
     * never null.
     */
    public RequestVersionInfo() {
        channelId = "";
        userName = "";
    }

    @NotNull
    public final String getChannelId() {
        return channelId;
    }

    @NotNull
    public final String getUserName() {
        return userName;
    }

    public final void setChannelId(@NotNull String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setUserName(@NotNull String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }
}
