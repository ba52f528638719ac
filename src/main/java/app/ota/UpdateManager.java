package app.ota;

import app.net.HttpCallback;
import app.util.ListUtils;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.compose.foundation.B_2;

import app.imageload.AppBridge;
import app.imageload.HttpClient;
import app.imageload.HttpClientHolder;

import com.beltenor.igrsota.entity.CheckParams;
import com.beltenor.igrsota.entity.VersionData;
import com.beltenor.omnienjoy.viewmodel.MainViewModel$updateVersion$1$3;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import v2.UpdateHost;

public final class UpdateManager {
    public static Application application;
    public DownloadManager downloadManager;
    public long downloadId;
    public int totalSize;
    public final WeakReference activityRef;
    public final MainViewModel$updateVersion$1$3 listener;
    public final boolean forced;
    public final CheckParams checkParams;
    public VersionData versionData;
    public Timer timer = new Timer();
    public NetworkChangeReceiver networkReceiver;
    public DownloadProgressObserver downloadObserver;
    public ApkInstallReceiver completeReceiver;
    public final String versionShowTimeKey = "save_versionShowTime";

    public UpdateManager(Activity activity, String requestJson, CheckParams checkParams, boolean forced, MainViewModel$updateVersion$1$3 callback) {
        application = activity.getApplication();
        AppBridge instance = AppBridge.getInstance();
        Application activityApplication = activity.getApplication();
        instance.getClass();
        instance.target = new Toast(activityApplication);
        this.activityRef = new WeakReference(activity);
        this.listener = callback;
        this.checkParams = checkParams;
        this.forced = forced;
        MediaType mediaType = HttpClient.mediaType;
        HttpClient httpClient = HttpClientHolder.httpClient;
        UpdateHost updateHost = new UpdateHost(this, 4);
        httpClient.getClass();
        // authorization token derived from the current date and the package name
        String authorization;
        try {
            Context context = application;
            Date date = new Date();
            String seed = B_2.q(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date), "YOUR_AUTH_SALT",
                    context.getPackageName());
            try {
                authorization = com.bumptech.glide.c.f(seed);
            } catch (Exception e) {
                e.printStackTrace();
                authorization = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ListUtils.log("post->e:" + e);
            authorization = "";
        }
        RequestBody body = RequestBody.create(HttpClient.mediaType, requestJson);
        Log.e("HttpUtils", "url=https://business.example/active/ota/appUpdate");
        Log.e("HttpUtils", "RequestBody=" + requestJson);
        Request request = new Request.Builder().url("https://business.example/active/ota/appUpdate")
                .addHeader("Authorization", authorization).post(body).build();
        httpClient.okHttpClient.newCall(request).enqueue(new HttpCallback(6, httpClient, false, updateHost));
        // report a timeout to the callback if no answer arrives within 10 seconds
        this.timer.schedule(new VersionTimerTask(callback), 10000L);
    }
}
