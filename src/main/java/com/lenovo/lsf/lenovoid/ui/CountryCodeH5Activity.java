/*
 * Picks a country or area code through a web page. onCreate sets up a WebView with JavaScript on
 * and file, DOM-storage and database access off, then starts a CancelableTask to load it.
 * parseCountryResult takes the result URL the page produces, pulls countryName and areacode from
 * its tail and returns them to the caller with RESULT_OK, or shows an error dialog. onDestroy
 * clears and flushes cookies and cancels the load task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.ui.support.DialogClickListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.CloseClickListener;

import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;

@SuppressWarnings("deprecation")
public class CountryCodeH5Activity extends BaseActivity implements View.OnClickListener{
	public WebView webView;
	public TextView mTvTitle;
	public CancelableTask loadTask;
	public final CloseClickListener listener = new CloseClickListener(this, 0);
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout", "common_webview"));
		ImageView imvBack =(ImageView) findViewById(d.v(this, "id", "title_back"));
		imvBack.setOnClickListener(this);
		webView = (WebView) findViewById(d.v(this, "id", "webview"));
		mTvTitle = (TextView) findViewById(d.v(this, "id", "tv_item_title"));
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(d.c(this, "string", "country_area"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
		// Only one load task per activity instance; onDestroy cancels and clears it.
		if(loadTask == null){
			loadTask = new CancelableTask(1, this);
			loadTask.execute();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == d.v(this, "id", "title_back")) {
			finish();
		} 
	}
	  
	// The page reports its result as "<package>.h5info://key=value&key=value".
	public static void parseCountryResult(CountryCodeH5Activity activity, String url) {
		int length = (activity.getPackageName()+".h5info://").length();
		url = url.substring(length);
		try {
			Map<String, String> params = new HashMap<String, String>();
			String[] pairs = url.split("&");
			if (pairs != null) {
				for(int i=0; i<pairs.length; i++) {
					// Pairs without '=' or with an empty value are dropped and keys are trimmed; a
					// value holding a second '=' keeps only the part before it, and a repeated key
					// keeps its last value.
					String[] pair = pairs[i].split("=");	
					if(pair!=null && pair.length > 1){
					    params.put(pair[0].trim(), pair[1]);
					}
				}
			}
			String countryName = params.get("countryName");
			String areaCode = params.get("areacode");
			// Example: "countryName=New%20Zealand&areacode=64" returns countryName "New Zealand"
			// and areacode "64"; only the name is URL-decoded as UTF-8, and the code is passed as
			// sent.
			if(countryName != null && areaCode != null){
				Log.d("CountryCodeH5Activity", "countryName:"+  URLDecoder.decode(countryName, "UTF-8"));
				Intent i = new Intent();
				i.putExtra("countryName", URLDecoder.decode(countryName, "UTF-8"));
				i.putExtra("areacode", areaCode);
				activity.setResult(RESULT_OK, i);
				activity.finish();
			}else{
				DialogHelper.showDialog(activity,
						null,
						d.c(activity, "string", "lenovouser_login_error21"), 
						d.c(activity, "string", "lenovouser_btn_ok"),
						-1, 
						false,
						new DialogClickListener(activity, false));
			}
	    }
		catch(Exception ex) {
			// A malformed percent escape in countryName makes URLDecoder throw; it is only logged,
			// so no result is set and the screen stays open.
			Log.d("CountryCodeH5Activity", ex.toString());
		}
	}


	@Override
	public final void onDestroy() {
		// Asks for every cookie to be removed and flushes the cookie store before the load task is
		// cancelled.
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
		if (loadTask!=null) {
			loadTask.cancel(true);
			loadTask=null;
		}
		super.onDestroy();
	}

}
