package splashad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import adlistener.SplashAdListener;
import adview.SplashAdView;
import stubs.ads.AdSource;

/**
 * Stand-in for the splash and native ad SDK that SplashAdActivity and ADCacheUtil use (not served
 * by any registry; ads are not rebuilt). A splash ad for a slot: it loads the backend stand-in's
 * splash ad through {@link AdSource} and keeps its view under the slot id, or reports an error
 * (no fill). While the activity is paused, the ad's close waits for the resume.
 */
public class SplashAdManager {
    public final Activity activity;
    public final String slotId;
    public final ViewGroup container;
    public final SplashAdListener listener;
    public final Map<String, Object> adViewMap = new HashMap<>();
    public boolean paused;
    public boolean pendingResume;
    public Timer timer;
    private boolean closed;

    public SplashAdManager(Activity activity, String slotId, ViewGroup container, SplashAdListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.container = container;
        this.listener = listener;
        AdSource.load(1, new AdSource.Result() {
            @Override
            public void onAd(JSONObject ad, Bitmap picture) {
                adViewMap.put(slotId, new SplashAdView(SplashAdManager.this, picture));
                listener.onLoadAd();
            }

            @Override
            public void onNoFill(String reason) {
                listener.onAdError(reason, -1);
            }
        });
    }

    public void reportError(String message, int code, String source, Object extra) {
        Log.w("SplashAdManager", message + " " + code + " " + source);
    }

    /** Closes the ad once: skipped by the user, or at the end of its time. */
    public void close(boolean skipped) {
        if (closed) return;
        closed = true;
        if (timer != null) timer.cancel();
        container.removeAllViews();
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onCloseAd();
        }
    }
}
