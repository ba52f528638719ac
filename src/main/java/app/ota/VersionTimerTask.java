package app.ota;

import com.beltenor.omnienjoy.viewmodel.MainViewModel$updateVersion$1$3;

import java.util.TimerTask;

public final class VersionTimerTask extends TimerTask {
    public final MainViewModel$updateVersion$1$3 callback;

    public VersionTimerTask(MainViewModel$updateVersion$1$3 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.versionCallback(1);
    }
}
