package app.ble;

import android.content.Context;

import com.beltenor.audio.AudioHelper;
import com.beltenor.common.Logger2;

/** Runs after AudioHelper lifts a mute it made: puts back the music volume saved at the mute. */
public final class UnmuteTask implements Runnable {
    public final Context context;

    public UnmuteTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AudioHelper.setAudioVolume(context, AudioHelper.savedVolume);
        Logger2.d("AudioHelper", "UnmuteTask volume=" + AudioHelper.savedVolume);
    }
}
