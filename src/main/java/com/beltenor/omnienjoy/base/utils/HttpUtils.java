/*
 * Wraps one OkHttp client for calls to the app's backend, with paths joined onto the static
 * APIHOST that init sets. Form, multipart, JSON and GET requests run asynchronously through
 * per-kind callback classes, which post results to mainHandler so HttpCallback methods run on the
 * main thread. Blocking variants of get and postJson return the body text, or an empty string on
 * any failure. JSON posts send the stored userToken as Authorization, and an empty body is
 * replaced by the version header object.
 */
package com.beltenor.omnienjoy.base.utils;

import app.ble.HttpUtilsHolder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beltenor.common.Logger2;
import com.beltenor.common.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    public static final String BASEHOST_RELEASE = "https://business.cloudhost.example/active";
    public static final String BASEHOST = "https://ts-business.cloudhost.example";
    public static String APIHOST = "https://ts-business.cloudhost.example/";
    /**
     * This is computed once, when the class loads, from the starting value of APIHOST, so a later
     * init call does not change it.
     */
    public static final String UPDATA_URL = APIHOST + "config/update_apk.jsp";

    /**
     * The value is in seconds and is used for the connect, write and read timeouts alike.
     */
    public static final int TIMEOUT = 100;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * This is the only value that ntspheader puts into the header object.
     */
    public static String version = "1.03";

    /**
     * The client is built eagerly and replaced by init, so getClient normally returns this
     * instance.
     */
    public OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper; every callback class posts its results through this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        return HttpUtilsHolder.httpUtils;
    }

    // 客户端为空时再创建
    public final OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * Gives the text form of {"ntspheader":{"version":...}}, which the JSON posts use as a default
     * body.
     */
    public static String ntspheaderString() {
        JSONObject header;
        header = new JSONObject();
        try {
            header.put("ntspheader", ntspheader());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header.toString();
    }

    public static JSONObject ntspheaderJSONObject() {
        JSONObject header;
        header = new JSONObject();
        try {
            header.put("ntspheader", ntspheader());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * A failed put is ignored, which leaves an empty object.
     */
    public static JSONObject ntspheader() {
        JSONObject header = new JSONObject();
        try {
            header.put("version", version);
        } catch (Exception e) {
        }
        return header;
    }

    /**
     * A new client replaces the old one, but calls that are already in flight keep the client they
     * started on.
     */
    public void init(boolean isDebug) {
        // The host gets a trailing slash so callers pass paths with no leading slash.
        // The setting omnienjoy.apihost, when given, points the app at another backend.
        APIHOST = System.getProperty("omnienjoy.apihost", isDebug ? BASEHOST : BASEHOST_RELEASE);
        APIHOST = APIHOST + "/";
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Each value is sent as its toString text, so a null value throws NullPointerException before
     * any request is made.
     */
    public void post(String path, Map<String, Object> params, HttpCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> m : params.entrySet()) {
                builder.add(m.getKey(), m.getValue().toString());
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(APIHOST + path).post(body).build();

        // onStart runs on the calling thread, not through mainHandler.
        if (callback != null) callback.onStart();

        getClient().newCall(request).enqueue(new PostFormCallback(this, callback));
    }

    /**
     * Takes a full URL rather than a path and blocks the calling thread. A non-2xx status, a
     * network error or any other exception all give an empty string, so callers cannot tell an
     * empty body from a failure.
     */
    public String get(String url) {
        Request request = new Request.Builder().url(url).build();

        String result = "";

        getClient().newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();

        try {
            Response response = getClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code $response");
            }

            if (response.body() != null) {
                result = response.body().string();
            }
        } catch (Exception e) {
            return "";
        }

        return result;
    }

    // 在主线程回调错误信息
    public static void dispatchError(HttpCallback callback, HttpUtils utils, String message) {
        if (callback != null) {
            utils.mainHandler.post(new HttpErrorTask(message, callback));
        }
    }

    /**
     * Takes a full URL, unlike the post methods, which prefix APIHOST.
     */
    public void get(String url, HttpCallback callback) {
        Request request = new Request.Builder().url(url).build();

        if (callback != null) callback.onStart();

        getClient().newCall(request).enqueue(new GetCallback(this, callback));
    }

    /**
     * params must be non-null because it is iterated directly. The entry named "file" must hold a
     * File, and every other value is sent as its toString text.
     */
    public void postFile(String path, Map<String, Object> params, HttpCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // 设置类型为多部分表单数据
        builder.setType(MultipartBody.FORM);

        // 遍历Map并添加其他表单字段
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (key.equals("file")) {
                File file = (File) value;
                builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            } else {
                builder.addFormDataPart(key, value.toString());
            }

            System.out.println("Key: " + key + ", Value: " + value);
        }

        Request request = new Request.Builder().url(APIHOST + path).addHeader("Content-Type", "multipart/form-data; charset=UTF-8").post(builder.build()).build();

        getClient().newCall(request).enqueue(new PostFileCallback(this, callback));
    }

    public void postJson(String path, String data, HttpCallback callback) {

        if (TextUtils.isEmpty(data)) {
            data = ntspheaderString();
        }
        String userToken = PreferenceUtils.INSTANCE.getString("userToken", "");
        // Only whether a token exists is logged; the token itself is masked as ***.
        Logger2.http("http访问 userToken:" + (TextUtils.isEmpty(userToken) ? "" : "***"));
        RequestBody requestBody = RequestBody.create(data, JSON);
        Logger2.http("http访问" + APIHOST + path);
        Logger2.http(data);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", userToken)
                .url(APIHOST + path)
                .post(requestBody)
                .build();

        if (callback != null) {
            callback.onStart();
        }

        getClient().newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();

        // The path goes to PostJsonCallback only for its log lines.
        getClient().newCall(request).enqueue(new PostJsonCallback(callback, this, path));
    }

    /**
     * Blocks the calling thread and builds the same request as the async variant. It returns the
     * body text on a 2xx status, and an empty string for other statuses or any exception.
     */
    public String postJson(String path, String data) {

        if (TextUtils.isEmpty(data)) {
            data = ntspheaderString();
        }
        String userToken = PreferenceUtils.INSTANCE.getString("userToken", "");
        Logger2.http("http userToken:" + (TextUtils.isEmpty(userToken) ? "" : "***"));
        RequestBody requestBody = RequestBody.create(data, JSON);
        Logger2.http(APIHOST + path);
        Logger2.http(data);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", userToken)
                .url(APIHOST + path)
                .post(requestBody)
                .build();

        getClient().newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .dns(okhttp3.Dns.SYSTEM)
                .build();

        try {
            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String ret = "";
                if (response.body() != null) {
                    ret = response.body().string();
                }

                return ret;
            } else {
                response.close();
                throw new IOException("Unexpected code $response");
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only onSuccess must be overridden. onStart is called on the caller's thread before the
     * request is sent, while onSuccess and onError arrive on the main thread.
     */
    public abstract static class HttpCallback {
        public void onStart() {
        }

        public abstract void onSuccess(String data);

        public void onError(String message) {
        }

        public void onProgress(long current, long total) {
        }
    }
}
