/*
 * Turns the outcome of an asynchronous form post from HttpUtils.post into calls on an
 * HttpUtils.HttpCallback. Results go through the main-thread handler of the given HttpUtils, and a
 * null callback drops them.
 */
package com.beltenor.omnienjoy.base.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PostFormCallback implements Callback {
    public final HttpUtils.HttpCallback callback;
    public final HttpUtils utils;

    public PostFormCallback(HttpUtils utils, HttpUtils.HttpCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // The stack trace is printed before onError is queued.
        e.printStackTrace();
        HttpUtils.dispatchError(this.callback, this.utils, e.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            HttpUtils successUtils = this.utils;
            HttpUtils.HttpCallback successCallback = this.callback;
            String data = response.body().string();
            if (successCallback != null) {
                successUtils.mainHandler.post(new HttpSuccessTask(data, successCallback));
            }
        } else {
            HttpUtils errorUtils = this.utils;
            HttpUtils.HttpCallback errorCallback = this.callback;
            String errorMsg = response.message();
            // The body of a failed response is not read, so it is closed here; only the status
            // message is passed on.
            response.close();
            if (errorCallback != null) {
                errorUtils.mainHandler.post(new HttpErrorTask(errorMsg, errorCallback));
            }
        }
    }
}
