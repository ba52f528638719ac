/*
 * Two callbacks: a device id plus image path, and a no-argument notice.
 */
package com.beltenor.omnienjoy.base.callback;

import org.jetbrains.annotations.NotNull;

public interface IClientSmartControlCallback {

    void onScreenCapImg(@NotNull String devId, @NotNull String imgPath);

    void onScreenCapImgSaving();

}
