/*
 * Single callback whose ShareSpaceEntity argument is nullable, so implementers must check it
 * before reading it.
 */
package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.ShareSpaceEntity;

import org.jetbrains.annotations.Nullable;

public interface IShareSpaceRequestCallBack {

    /**
     * 存储/取出 空间
     * @param entity
     */
    void onShareSpace(@Nullable ShareSpaceEntity entity);
}
