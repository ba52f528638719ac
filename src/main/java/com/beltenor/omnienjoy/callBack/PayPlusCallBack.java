/*
 * Reports payment success or failure, each passing package name, order number and price as
 * strings.
 */
package com.beltenor.omnienjoy.callBack;

import org.jetbrains.annotations.NotNull;

public interface PayPlusCallBack {
    void onSuccess(@NotNull String pkgName, @NotNull String orderNo, @NotNull String price);
    void onFailed(@NotNull String pkgName, @NotNull String orderNo, @NotNull String price);
}
