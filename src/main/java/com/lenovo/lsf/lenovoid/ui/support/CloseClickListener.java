package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.lsf.lenovoid.ui.AccountH5InfoActivity;
import com.lenovo.lsf.lenovoid.ui.CountryCodeH5Activity;
import com.lenovo.lsf.lenovoid.ui.SafeQuestionActivity;

/**
 * The web pages' client: a page ends by loading "<package>.h5info://k=v&..."; that answer goes to
 * the screen (area code, guard questions, profile) instead of the WebView.
 */
public class CloseClickListener extends WebViewClient {
    private final Activity activity;

    public CloseClickListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(activity.getPackageName() + ".h5info://")) return false;
        if (activity instanceof CountryCodeH5Activity) {
            CountryCodeH5Activity.parseCountryResult((CountryCodeH5Activity) activity, url);
        } else if (activity instanceof SafeQuestionActivity) {
            SafeQuestionActivity.handleH5Result((SafeQuestionActivity) activity, url);
        } else if (activity instanceof AccountH5InfoActivity) {
            AccountH5InfoActivity.logInfo((AccountH5InfoActivity) activity, url);
        }
        return true;
    }
}
