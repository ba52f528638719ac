/*
 * Callback that receives a byte array of audio data along with a length.
 */
package com.beltenor.common.kcpnet;

import org.jetbrains.annotations.NotNull;

public interface OnAudioDataCallback {
    void onAudioData(@NotNull byte[] data, int len);
}
