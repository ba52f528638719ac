/*
 * Checks the backend for an app update. The constructor signs a POST to ota/appUpdate with a
 * date-based MD5 token and queues it on the shared OkHttp client. It also starts a ten-second
 * timer that reports a timeout. onVersionAnswer cancels that timer, compares the returned
 * versionCode with the installed one, and either calls discoerVersion or reports a status code.
 * The download fields are shared with NetworkChangeReceiver, DownloadProgressObserver and
 * ApkInstallReceiver, which read and replace them.
 */
package app.ota;

import app.util.ListUtils;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.beltenor.common.Common;
import com.beltenor.igrsota.entity.CheckParams;
import com.beltenor.igrsota.entity.VersionData;
import com.beltenor.omnienjoy.base.utils.HttpUtils;
import com.beltenor.omnienjoy.base.utils.PostFormCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class UpdateManager {
    /**
     * Static and overwritten by each new manager. The receivers and observer reach the context
     * through it.
     */
    public static Application application;
    public DownloadManager downloadManager;
    /**
     * Compared with completion broadcasts and used for progress queries. NetworkChangeReceiver
     * replaces it when it queues the request again.
     */
    public long downloadId;
    public int totalSize;
    /**
     * Weak, so a pending request does not keep the activity alive.
     */
    public final WeakReference activityRef;
    public final UpdateListener listener;
    /**
     * When true, a non-enforced update is suppressed on the day saved under versionShowTimeKey.
     */
    public final boolean forced;
    public final CheckParams checkParams;
    public VersionData versionData;
    /**
     * Used once. It is cancelled on any answer or error, and a cancelled Timer cannot be scheduled
     * again.
     */
    public Timer timer = new Timer();
    public NetworkChangeReceiver networkReceiver;
    public DownloadProgressObserver downloadObserver;
    public ApkInstallReceiver completeReceiver;
    public final String versionShowTimeKey = "save_versionShowTime";

    public UpdateManager(Activity activity, String requestJson, CheckParams checkParams, boolean forced, UpdateListener callback) {
        application = activity.getApplication();
        this.activityRef = new WeakReference(activity);
        this.listener = callback;
        this.checkParams = checkParams;
        this.forced = forced;
        // authorization token derived from the current date and the package name
        String authorization;
        try {
            Context context = application;
            Date date = new Date();
            // The date uses the default locale's digits, then the salt and package name are
            // appended, so the token changes daily.
            String seed = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date) + "YOUR_AUTH_SALT"
                    + context.getPackageName();
            try {
                authorization = Common.getMD5Str(seed);
            } catch (Exception e) {
                e.printStackTrace();
                // Both failure paths end with an empty Authorization header, because null is
                // mapped to "" when the request is built.
                authorization = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ListUtils.log("post->e:" + e);
            authorization = "";
        }
        RequestBody body = RequestBody.create(HttpUtils.JSON, requestJson);
        String url = HttpUtils.APIHOST + "ota/appUpdate";
        Log.e("HttpUtils", "url=" + url);
        Log.e("HttpUtils", "RequestBody=" + requestJson);
        Request request = new Request.Builder().url(url)
                .addHeader("Authorization", authorization == null ? "" : authorization).post(body).build();
        HttpUtils.getInstance().getClient().newCall(request).enqueue(new PostFormCallback(HttpUtils.getInstance(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // Runs on an OkHttp worker thread, not the main thread, so listeners must switch
                // threads before touching views.
                onVersionAnswer(data);
            }

            @Override
            public void onError(String message) {
                // Cancelling keeps the timeout task from also reporting status 1.
                timer.cancel();
                callback.versionCallback(3);
            }
        }));
        // report a timeout to the callback if no answer arrives within 10 seconds
        this.timer.schedule(new VersionTimerTask(callback), 10000L);
    }

    /**
     * The backend's answer: a version newer than the installed one is handed on (an automatic
     * check skips it on a day the user already declined it), otherwise "newest" (0); an answer
     * that cannot be read is reported as 2.
     */
    void onVersionAnswer(String data) {
        // Any answer, even a bad one, stops the timeout first.
        timer.cancel();
        try {
            JSONObject answer = new JSONObject(data);
            if (answer.getInt("code") != 200) {
                listener.versionCallback(2);
                return;
            }
            VersionData version = new Gson().fromJson(answer.getString("data"), VersionData.class);
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // A null body or an equal code counts as newest. For example, server 12 against
            // installed 12 gives status 0, and only 13 or above is offered.
            if (version == null || version.versionCode <= info.versionCode) {
                listener.versionCallback(0);
                return;
            }
            versionData = version;
            if (forced && !version.enforce) {
                Calendar now = Calendar.getInstance(Locale.CHINA);
                // Calendar months start at 0, so the first month becomes "01". The result is an
                // eight-digit year-month-day string.
                String today = String.format(Locale.CHINA, "%04d%02d%02d", now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
                SharedPreferences preferences = application.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
                if (today.equals(preferences.getString(versionShowTimeKey, ""))) {
                    // A day match returns with no callback at all, so the listener hears nothing
                    // on that check.
                    return;
                }
            }
            listener.discoerVersion(version);
        } catch (Exception e) {
            Log.e("APP_OTA", "version answer: " + e);
            listener.versionCallback(2);
        }
    }
}
