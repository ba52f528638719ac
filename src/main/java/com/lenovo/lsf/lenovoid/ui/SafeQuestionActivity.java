/*
 * Hosts a WebView whose content a CancelableTask loads, and turns the page's reply into an
 * activity result. onCreate reads the account and the flags from the intent, derives accountType
 * and type, sets up the WebView and starts the task once. handleH5Result takes a URL under the
 * package's h5info scheme, parses its key=value pairs and acts on the code value. onDestroy clears
 * all WebView cookies and cancels the task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.d;

import java.util.HashMap;

import com.lenovo.lsf.lenovoid.utility.SessionHelper;

import com.lenovo.lsf.lenovoid.ui.support.DialogClickListener;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.CloseClickListener;

import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;

public class SafeQuestionActivity extends BaseActivity implements View.OnClickListener {
	public WebView webView = null;
	
	public SessionHelper mSec = null;

	public String accountType;

	public String current_account = null;

	public CancelableTask loadTask;

	public boolean isModify = false;

	public String verifyCode;

	public boolean isSubUser = false;

	public String type;

	public final CloseClickListener resultListener = new CloseClickListener(
			this, 1);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout",
				"common_webview"));
		current_account = getIntent().getStringExtra("current_account");
		getIntent().getStringExtra("subUname");
		getIntent().getStringExtra("account");
		verifyCode = getIntent().getStringExtra("verifyCode");
		isSubUser = getIntent().getBooleanExtra("isSubuser", false);
		isModify = getIntent().getBooleanExtra("modify", false);

		if (current_account == null) {
			finish();
		}
		// accountType is "0" when the isSubuser extra is true and "1" otherwise. type is "answer"
		// when the modify extra is true and "question" otherwise.
		if (isSubUser) {
			Log.e("SafeQuestionActivity", "辅助账号");
			accountType = "0";
		} else {
			Log.e("SafeQuestionActivity", "主账号");
			accountType = "1";
		}
		if (!isModify) {
			type = "question";
		} else {
			type = "answer";
		}

		ImageView iv = (ImageView) this
				.findViewById(d.v(this,
						"id", "title_back"));
		iv.setOnClickListener(this);

		webView = (WebView) findViewById(d.v(this,
				"id", "webview"));

		if (!isNetworkReady()) {
			finish();
		}
		// JavaScript is enabled here, while file access, DOM storage and databases are all turned
		// off.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 密码保存
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDomStorageEnabled(false);
		webSettings.setDatabaseEnabled(false);
		CancelableTask temp = loadTask;
		if (temp == null) {
			loadTask = new CancelableTask(8, this);
			loadTask.execute(new String[0]);
		}
	}

	@Override
	public final void onDestroy() {
		// Removes every WebView cookie for the app, not just the ones from this page, and flushes
		// the change to storage.
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
		CancelableTask temp = loadTask;
		if (temp != null) {
			temp.cancel(true);
			loadTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == d
				.v(this, "id", "title_back")) {
			finish();
		}

	}

	public static void handleH5Result(
			SafeQuestionActivity activity, String url) {
		String pkgName = activity.getPackageName() + ".h5info://";
		int length = pkgName.length();
		String data = url.substring(length);
		try {
			HashMap<String, String> urlParams = new HashMap<String, String>();
			String[] kvStrings = data.split("&");
			if (kvStrings != null) {
				for (int i = 0; i < kvStrings.length; i++) {
					String[] kv = kvStrings[i].split("=");
					// Pairs with no value, such as "flag" or "key=", are skipped, because split
					// drops trailing empty parts. Only the text between the first and second '='
					// is kept as the value.
					if (kv != null && kv.length > 1) {
						urlParams.put(kv[0].trim(), kv[1]);
					}
				}
			}
			String code = urlParams.get("code");
			if (code != null) {
				Log.d("SafeQuestionActivity", "code:" + code);
				// Any code containing "200" counts as success. The toast shows only when not
				// modifying, then RESULT_OK (-1) is set, the loading dialog is dismissed and the
				// activity finishes. Code 0140 and unknown codes pass exit=true, while 0123 and
				// 0151 pass false.
				if (code.contains("200")) {
					if (!activity.isModify) {
						Toast.makeText(activity, d.c(
								activity, "string", "common_save_success"), 0).show();
					}
					activity.setResult(-1);
					DialogHelper.dismissLoading();
					activity.finish();
				} else if (code.equals("0140")) {
					activity.showErrorDialog(
							"string_wrong_captcha", true);
				} else if (code.equals("0123")) {
					activity.showErrorDialog(
							"error_wrong_answer", false);
				} else if (code.equals("0151")) {
					activity.showErrorDialog(
							"avatartoo_often", false);
				} else {
					activity.showErrorDialog(
							"lenovouser_login_error21", true);
				}
			} else {
				Log.d("SafeQuestionActivity", "code = null");
			}
		} catch (Exception e) {
			Log.e("SafeQuestionActivity", e.toString());
		}
	}

	/**
	 * Shows an untitled dialog with the message from the named string resource and an OK button,
	 * and hands exit to DialogClickListener.
	 */
	public final void showErrorDialog(String id, boolean exit) {
		DialogHelper.showDialog(this, null, d.c(
				this, "string", id), d.c(this,
						"string", "lenovouser_btn_ok"),
						-1, false, new DialogClickListener(this, exit));
	}
}
