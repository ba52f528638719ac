/*
 * Single-method callback interface that hands its implementer one boolean flag per event.
 */
package com.beltenor.omnienjoy.base.callback;

public interface IAudioFlowPlayLocalCallback {

    /**
     * 是否开启音频外放
     * @param state
     */
    void onAudioFlowPlay(boolean state);
}
