package splashad;

/**
 * Part of the splash and native ad SDK stand-in: reports on the UI thread that a loaded splash ad
 * could not be shown (1: no view for the slot, 2: no slot id).
 */
public class SplashAdRunnable implements Runnable {
    private final SplashAdManager manager;
    private final int kind;

    public SplashAdRunnable(SplashAdManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.listener.onAdError(kind == 1 ? "no ad view for the slot" : "no slot id", kind);
    }
}
