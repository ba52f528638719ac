/*
 * Wraps one HttpCallback.onSuccess call and its message in a Runnable, so whichever thread runs it
 * performs the callback.
 */
package com.beltenor.omnienjoy.base.utils;

public final class HttpSuccessTask implements Runnable {
    public final HttpUtils.HttpCallback callback;
    public final String message;

    public HttpSuccessTask(String message, HttpUtils.HttpCallback callback) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        callback.onSuccess(message);
    }
}
