package channeltasks;

import android.content.Context;
import android.media.AudioManager;

import com.beltenor.audio.AudioHelper;
import com.beltenor.common.Logger2;

/**
 * Runs after AudioHelper mutes music through setStreamMute: turns the music stream down to its
 * lowest volume as well, for devices where the mute flag alone does not silence it.
 */
public final class MuteTask implements Runnable {
    public final AudioManager audio;
    public final Context context;

    public MuteTask(AudioManager audio, Context context) {
        this.audio = audio;
        this.context = context;
    }

    @Override
    public void run() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMinVolume(AudioManager.STREAM_MUSIC), 0);
        Logger2.d("AudioHelper", "MuteTask volume=" + AudioHelper.getAudioVolume(context));
    }
}
