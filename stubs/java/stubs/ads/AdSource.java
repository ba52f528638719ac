package stubs.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The ad service behind the ad SDK stand-ins (AnyThink, and the splash and native SDK that
 * SplashAdActivity and ADCacheUtil use): the app backend stand-in's ad/list, at the host that the
 * setting omnienjoy.apihost names. It answers the first ad of the asked kind (adType 1 splash,
 * 2 banner) with its picture, or no fill.
 */
public final class AdSource {
    public interface Result {
        void onAd(JSONObject ad, Bitmap picture);

        void onNoFill(String reason);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdSource() {
    }

    /** Asks on a worker thread and answers on the main thread. */
    public static void load(int adType, Result result) {
        new Thread(() -> {
            JSONObject ad = null;
            Bitmap picture = null;
            String error = "no fill";
            try {
                ad = fetch(adType);
                if (ad != null) picture = picture(ad.optString("adImg"));
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            JSONObject found = picture == null ? null : ad;
            Bitmap shown = picture;
            String reason = error;
            MAIN.post(() -> {
                if (found != null) {
                    result.onAd(found, shown);
                } else {
                    result.onNoFill(reason);
                }
            });
        }, "anythink-load").start();
    }

    private static JSONObject fetch(int adType) throws Exception {
        String host = System.getProperty("omnienjoy.apihost");
        if (host == null || host.isEmpty()) return null;
        HttpURLConnection connection = (HttpURLConnection) new URL(host.replaceAll("/+$", "") + "/ad/list").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = connection.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject answer = new JSONObject(body);
        JSONArray ads = answer.optJSONArray("data");
        if (answer.optInt("code") != 200 || ads == null) return null;
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.optInt("adType") == adType) return ad;
        }
        return null;
    }

    /** The picture at this address, or null; call off the main thread. */
    public static Bitmap picture(String url) {
        if (url == null || url.isEmpty()) return null;
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
