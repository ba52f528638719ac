/*
 * Reports login state, a first-time flag, and a non-null DataDTO member record.
 */
package com.beltenor.omnienjoy.callBack;

import com.beltenor.omnienjoy.entity.DataDTO;

import org.jetbrains.annotations.NotNull;

public interface LoginCallBack {
    void onLoginState(boolean isLogin, boolean isFirst, @NotNull DataDTO memberEntity);
}
