package com.beltenor.omnienjoy.base.callback;

import org.jetbrains.annotations.NotNull;

/**
 * Every path is non-null; onScreenCapSave gives both the capture path and the saved file path.
 */
public interface ISmartControlCallback {

    /**
     * 截图保存的路径
     * @param path
     */
    void onScreenCap(@NotNull String path);

    /**
     * 截图保存的路径
     * 截图保存成功
     * @param path
     * @param filePath
     */
    void onScreenCapSave(@NotNull String path, @NotNull String filePath);

    /**
     * 开启录制
     */
    void onScreenRecordStart(@NotNull String path);

    /**
     * 结束录制
     */
    void onScreenRecordStop(@NotNull String path);

}
