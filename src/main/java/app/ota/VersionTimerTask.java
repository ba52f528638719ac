/*
 * Timer task that reports status 1 to the listener when the version request gets no answer in
 * time.
 */
package app.ota;

import java.util.TimerTask;

public final class VersionTimerTask extends TimerTask {
    public final UpdateListener callback;

    public VersionTimerTask(UpdateListener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.versionCallback(1);
    }
}
