package channeltasks;

import android.media.AudioManager;

import com.beltenor.audio.AudioFocusHelper;
import com.beltenor.common.Logger2;

/** Keeps AudioFocusHelper.hasFocus in step with the focus changes the system reports. */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusHelper helper;

    public AudioFocusListener(AudioFocusHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        helper.hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        Logger2.d("AudioFocusHelper", "onAudioFocusChange:" + focusChange);
    }
}
