/*
 * Identifies the user whose membership is queried: user id, token, user name and app id, all
 * non-null strings. The three user fields start empty, while the app id starts as a fixed
 * package-style string. A caller therefore only needs to set the user fields unless another app id
 * is wanted. Each setter throws on null through Intrinsics.checkNotNullParameter.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class QueryMemberEntity implements Serializable {
    public static final int $stable = 8;
    @NotNull
    private String lenovoAppId;
    @NotNull
    private String lenovoUserId;
    @NotNull
    private String lenovoUserName;
    @NotNull
    private String lenovoUserToken;

    public QueryMemberEntity() {
        lenovoUserId = "";
        lenovoUserToken = "";
        // A constant default, not read from the running package the way BaseRequest reads its
        // appId.
        lenovoAppId = "com.beltenor.omnienjoy.android";
        lenovoUserName = "";
    }

    @NotNull
    public final String getLenovoAppId() {
        return lenovoAppId;
    }

    @NotNull
    public final String getLenovoUserId() {
        return lenovoUserId;
    }

    @NotNull
    public final String getLenovoUserName() {
        return lenovoUserName;
    }

    @NotNull
    public final String getLenovoUserToken() {
        return lenovoUserToken;
    }

    public final void setLenovoAppId(@NotNull String lenovoAppId) {
        Intrinsics.checkNotNullParameter(lenovoAppId, "<set-?>");
        this.lenovoAppId = lenovoAppId;
    }

    public final void setLenovoUserId(@NotNull String lenovoUserId) {
        Intrinsics.checkNotNullParameter(lenovoUserId, "<set-?>");
        this.lenovoUserId = lenovoUserId;
    }

    public final void setLenovoUserName(@NotNull String lenovoUserName) {
        Intrinsics.checkNotNullParameter(lenovoUserName, "<set-?>");
        this.lenovoUserName = lenovoUserName;
    }

    public final void setLenovoUserToken(@NotNull String lenovoUserToken) {
        Intrinsics.checkNotNullParameter(lenovoUserToken, "<set-?>");
        this.lenovoUserToken = lenovoUserToken;
    }

    @NotNull
    public String toString() {
        // Prints the fields in the order user id, token, app id, user name, which differs from the
        // order they are declared in.
        return "QueryMemberEntity(lenovoUserId='" + lenovoUserId + "', lenovoUserToken='" + lenovoUserToken + "', lenovoAppId='" + lenovoAppId + "', lenovoUserName='" + lenovoUserName + "')";
    }
}
