package adloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import adsdk.NativeAdData;
import adsdk.UnifiedNativeAdListener;
import interaction.InteractData;
import stubs.ads.AdSource;

/**
 * Stand-in for the splash and native ad SDK's native ad loader (not served by any registry; ads
 * are not rebuilt): it loads the backend stand-in's banner ad (adType 2) through {@link AdSource}
 * as a picture ad, or reports the failure.
 */
public class NativeAd {
    public Timer timer;
    public TimerTask timerTask;
    public final Map<String, InteractData> interactDataMap = new HashMap<>();
    private final Activity activity;
    private final String slotId;
    private final UnifiedNativeAdListener listener;

    public NativeAd(Activity activity, String slotId, UnifiedNativeAdListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdSource.load(2, new AdSource.Result() {
            @Override
            public void onAd(JSONObject ad, Bitmap picture) {
                NativeAdData data = new NativeAdData();
                data.materialType = 2;
                data.title = ad.optString("adTitle");
                data.description = ad.optString("adDesc");
                data.imageUrl = ad.optString("adImg");
                data.imageList = Collections.singletonList(data.imageUrl);
                data.holderView = new FrameLayout(activity);
                data.interactData = new InteractData();
                interactDataMap.put(slotId, data.interactData);
                listener.onADLoadSuccess(data);
            }

            @Override
            public void onNoFill(String reason) {
                listener.onADLoadFail(reason, -1);
            }
        });
    }
}
