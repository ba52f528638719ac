package splashad;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Part of the splash and native ad SDK stand-in: the end of a splash ad's time. It closes the ad
 * on the UI thread, or, while the activity is paused, leaves that for the resume.
 */
public class SplashAdTimerTask extends TimerTask {
    private final SplashAdManager manager;
    private final Timer timer;

    public SplashAdTimerTask(SplashAdManager manager, Timer timer, int kind) {
        this.manager = manager;
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.cancel();
        if (manager.paused) {
            manager.pendingResume = true;
        } else {
            manager.activity.runOnUiThread(() -> manager.close(false));
        }
    }
}
