/*
 * Turns the outcome of an asynchronous JSON post from HttpUtils.postJson into calls on an
 * HttpUtils.HttpCallback, posted to the main-thread handler of the given HttpUtils. Each outcome
 * is also logged with the full URL, built from APIHOST and the stored path.
 */
package com.beltenor.omnienjoy.base.utils;

import android.text.TextUtils;

import com.beltenor.common.Logger2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PostJsonCallback implements Callback {
    public final HttpUtils.HttpCallback callback;
    public final HttpUtils utils;
    /**
     * The path is used only to build the URL in log lines.
     */
    public final String path;

    public PostJsonCallback(HttpUtils.HttpCallback callback, HttpUtils utils, String path) {
        this.callback = callback;
        this.utils = utils;
        this.path = path;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger2.http("http访问失败 onFailure：" + HttpUtils.APIHOST + path + "\n" + call.toString() + "\n" + e.toString());
        HttpUtils.dispatchError(this.callback, this.utils, e.getMessage());
        e.printStackTrace();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {

        if (response.isSuccessful()) {
            HttpUtils.HttpCallback successCallback = this.callback;
            String data = response.body().string();
            // The full response body is written to the HTTP log.
            Logger2.http("http访问成功：data:" + data + "  <>" + HttpUtils.APIHOST + path + "\n\n");

            HttpUtils successUtils = this.utils;
            if (successCallback != null) {
                successUtils.mainHandler.post(new HttpSuccessTask(data, successCallback));
            }
        } else {
            HttpUtils.HttpCallback errorCallback = this.callback;
            String errorMsg = response.message();
            response.close();
            // When the server sends no reason phrase, the status code stands in, so a bare 404
            // reaches onError as "404".
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = response.code() + "";
            }
            Logger2.http("http访问失败：data:" + response.code() + "\n\n" + errorMsg + "\n\n");
            HttpUtils errorUtils = this.utils;
            if (errorCallback != null) {
                errorUtils.mainHandler.post(new HttpErrorTask(errorMsg, errorCallback));
            }
        }
    }
}
