/*
 * Single-method callback that reports a boolean playing state to its implementer.
 */
package com.beltenor.omnienjoy.base.callback;

public interface ICarMultimediaQueryStatusCallback {

    /**
     * 通知车机是否正在播放音视频
     * @param isPlaying
     */
    void onPlaying(boolean isPlaying);
}
