/*
 * Runnable that, when run, calls one of two static player operations on the stored player, chosen
 * by the mode given at construction.
 */
package app.audio;

import com.beltenor.audio.PcmPlayer;

public final class PlaybackRunnable implements Runnable {
    public final int mode;
    public final PcmPlayer player;

    public PlaybackRunnable(PcmPlayer playerToken, int mode) {
        this.mode = mode;
        this.player = playerToken;
    }
    @Override
    public final void run() {

        int mode =this.mode ;
        PcmPlayer player = this.player;
        // Mode 0 runs the play loop; any other value, such as 1 or -1, runs the playback task.
        switch (mode){
            case 0:{
                PcmPlayer.playLoop(player);
                break;
            }
            default: {
                PcmPlayer.runPlaybackTask(player);
                break;
            }
        }
    }
}
