/*
 * Delivers an updated MemberEntity to the listener; the entity may be null.
 */
package com.beltenor.omnienjoy.callBack;

import com.beltenor.omnienjoy.entity.MemberEntity;

import org.jetbrains.annotations.Nullable;

public interface IUpdateMemberCallBack {
    void onUpdateMember(@Nullable MemberEntity memberEntity);
}
