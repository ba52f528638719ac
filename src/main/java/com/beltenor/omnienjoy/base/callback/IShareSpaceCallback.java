/*
 * Single callback that delivers share-space content; the entity may be null, so implementers must
 * check it before use.
 */
package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.ShareSpaceEntity;

import org.jetbrains.annotations.Nullable;

public interface IShareSpaceCallback {

    /**
     * 共享空间文件
     * @param entity
     */
    void onShareSpaceContent(@Nullable ShareSpaceEntity entity);
}
