package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.lsf.lenovoid.utility.d;

import accountsdk.SignInService;

/**
 * A call to the sign-in service off the main thread: call() returns null when the service agreed,
 * else its error code; the screen then moves on (done) or shows the service's message (fail).
 */
public abstract class ServiceTask extends AsyncTask<Object, Void, String> {
    protected final Activity activity;

    protected ServiceTask(Activity activity) {
        this.activity = activity;
    }

    protected abstract String call(Object[] params);

    protected abstract void done();

    protected void fail(String error) {
        showError(activity, error);
    }

    @Override
    protected final String doInBackground(Object... params) {
        try {
            return call(params);
        } catch (Exception e) {
            return "USS-0000";
        }
    }

    @Override
    protected final void onPostExecute(String error) {
        if (activity.isFinishing() || isCancelled()) return;
        if (error == null) done();
        else fail(error);
    }

    /** The service's error code as the SDK's message. */
    public static void showError(Context context, String error) {
        String name;
        if ("USS-0111".equals(error)) name = "string_wrong_captcha";
        else if ("USS-0103".equals(error)) name = "erro_password";
        else if ("USS-0101".equals(error)) name = "lenovouser_login_error7";
        else if ("USS-0105".equals(error)) name = "thirdbind_had_bind";
        else name = "lenovouser_login_error21";
        d.n(context, name);
    }

    /** Loads one of the service's web pages; its answers go to the given client. */
    public static void loadPage(Activity activity, WebView webView, WebViewClient client, String kind) {
        webView.setWebViewClient(client);
        webView.loadDataWithBaseURL(null, SignInService.h5Page(kind, activity.getPackageName()), "text/html", "UTF-8", null);
    }

    static String arg(Object[] params, int index) {
        return params != null && params.length > index ? (String) params[index] : null;
    }
}
