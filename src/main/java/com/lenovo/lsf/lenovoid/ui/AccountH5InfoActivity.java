package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.d;

import java.util.HashMap;

import com.lenovo.lsf.lenovoid.utility.SessionHelper;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.CloseClickListener;

import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;

import com.lenovo.lsf.lenovoid.ui.support.DialogClickListener;

public class AccountH5InfoActivity extends BaseActivity implements View.OnClickListener {
    public SessionHelper challengeLoader = null;
    public final CloseClickListener equalsHandler = new CloseClickListener(this, 2);
    public CancelableTask loadTask;
    public WebView mWebView;

    public static void logInfo(AccountH5InfoActivity resetH5InfoActivity, String str) {
        String substring = str.substring((resetH5InfoActivity.getPackageName() + ".h5info" + "://").length());
        try {
            HashMap hashMap = new HashMap();
            String[] split = substring.split("&");
            if (split != null) {
                for (String split2 : split) {
                    String[] split3 = split2.split("=");
                    // Pieces without "=" are skipped. Keys are trimmed but values are not, "a=b=c"
                    // keeps only "b", and a repeated key keeps its last value.
                    if (!(split3 == null || split3.length <= 1)) {
                        hashMap.put(split3[0].trim(), split3[1]);
                    }
                }
            }
            String str2 = (String) hashMap.get("code");
            if (str2 != null) {
                Log.d("AccountH5InfoActivity", "code:" + str2);
                // Any code that contains "200" counts as success.
                if (str2.contains("200")) {
                    Toast.makeText(resetH5InfoActivity, d.c(resetH5InfoActivity, "string", "string_user_save_info_successful"), 0).show();
                    resetH5InfoActivity.finish();
                    return;
                }
                // Any other code shows the error dialog and leaves the screen open.
                DialogHelper.show(resetH5InfoActivity, null, d.c(resetH5InfoActivity, "string", "lenovouser_login_error21"), d.c(resetH5InfoActivity, "string", "lenovouser_btn_ok"), -1, false, new DialogClickListener(resetH5InfoActivity, false));
                return;
            }
            // With no "code" key, only a log line is written and the screen stays open.
            Log.d("AccountH5InfoActivity", "code = null");
        } catch (Exception e) {
            Log.d("AccountH5InfoActivity", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title_back id closes the screen. Clicks from other views are ignored.
        if (v.getId() == d.v(this, "id", "title_back")) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(d.c(this, "layout", "common_webview"));
        ((ImageView) findViewById(d.v(this, "id", "title_back"))).setOnClickListener(this);
        this.mWebView = (WebView) findViewById(d.v(this, "id", "webview"));
        if (!checkSessionValid()) {
            finish();
        }
        // Scripts may run, while saved passwords, file access from pages or file URLs, DOM storage
        // and the database are switched off.
        WebSettings settings = this.mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        this.mWebView.setWebChromeClient(new WebChromeClient());
        // The load task is created and started once, with no arguments.
        if (this.loadTask == null) {
            this.loadTask = new CancelableTask(9, this);
            this.loadTask.execute(new String[0]);
        }
    }

    @Override
    public final void onDestroy() {
        // Cookies are removed and flushed before the task is cancelled.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        super.onDestroy();
    }
}
