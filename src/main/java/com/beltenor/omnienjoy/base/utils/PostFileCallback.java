/*
 * Turns the outcome of an asynchronous multipart upload from HttpUtils.postFile into calls on an
 * HttpUtils.HttpCallback. Results are posted to the main-thread handler of the given HttpUtils,
 * and a null callback drops them.
 */
package com.beltenor.omnienjoy.base.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PostFileCallback implements Callback {
    public final HttpUtils.HttpCallback callback;
    public final HttpUtils utils;

    public PostFileCallback(HttpUtils utils, HttpUtils.HttpCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        HttpUtils failureUtils = this.utils;
        HttpUtils.dispatchError(this.callback, failureUtils, e.getMessage());
        e.printStackTrace();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            HttpUtils successUtils = this.utils;
            HttpUtils.HttpCallback successCallback = this.callback;
            // Reading the body with string() also closes it; this happens whether or not a
            // callback is set.
            String data = response.body().string();
            if (successCallback != null) {
                successUtils.mainHandler.post(new HttpSuccessTask(data, successCallback));
            }
        } else {
            HttpUtils errorUtils = this.utils;
            HttpUtils.HttpCallback errorCallback = this.callback;
            String errorMsg = response.message();
            // The unread error response is closed here, and its status message is the text passed
            // to onError.
            response.close();
            if (errorCallback != null) {
                errorUtils.mainHandler.post(new HttpErrorTask(errorMsg, errorCallback));
            }
        }
    }
}
