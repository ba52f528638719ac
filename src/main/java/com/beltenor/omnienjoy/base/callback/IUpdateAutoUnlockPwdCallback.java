/*
 * Single callback that receives a non-null result string, which the parameter name marks as JSON
 * text.
 */
package com.beltenor.omnienjoy.base.callback;

import org.jetbrains.annotations.NotNull;

public interface IUpdateAutoUnlockPwdCallback {

    /**
     * 解锁密码修改的结果
     * @param dataJsonStr
     */
    void onUpdatePwdResult(@NotNull String dataJsonStr);
}
