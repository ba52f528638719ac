/*
 * Passes each block of recorded audio bytes to the record manager's callback, and drops the block
 * when no callback is set.
 */
package com.beltenor.medialib;

import com.beltenor.audio.OpusRecorder;

public final class AudioDataForwarder implements OpusRecorder.AudioDataListener {
    @Override
    public final void onAudioData(byte[] bArr) {
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            ScreenRecordManager.getInstance().getScreenRecordCallback().audio_change(bArr);
        }
    }
}
