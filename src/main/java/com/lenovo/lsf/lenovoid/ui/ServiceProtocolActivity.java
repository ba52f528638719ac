/*
 * Shows a WebView whose content a CancelableTask starts loading in onCreate. The title is set from
 * lenovouser_userinfo_registerlegalt when a "protocol" extra is present and from
 * lenovouser_userinfo_privacy when it is absent. JavaScript and file access are off, and the
 * window background is opaque white. onDestroy cancels the task if it has not been cancelled yet.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.task.ProtocolContentLoader;

public class ServiceProtocolActivity extends BaseActivity implements View.OnClickListener{

	public WebView wvView;
	public String type;
	public TextView titleTextView;
	
	public CancelableTask loadTask;
	public String[] urlList;
	public final ProtocolContentLoader contentLoader = new ProtocolContentLoader();
	public static final int DEFAULT_INDEX = 0;
	public String urlContent;
	public String pkgName;
	public String currentUrl;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout",
				"activity_serviceprotocol"));
		String protocol = getIntent().getStringExtra("protocol");
		// Only whether the extra exists matters: any non-null value gives "protocol".
		type = protocol == null ? "privacy" : "protocol";
		wvView = (WebView) findViewById(d.v(this,
				"id", "webview"));
		ImageView backImageView = (ImageView) this.findViewById(d
				.v(this, "id", "title_back"));
		backImageView.setOnClickListener(this);

		WebSettings webSettings = wvView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		// 密码保存
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setDomStorageEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setAllowFileAccess(false);

		titleTextView = (TextView) findViewById(d.v(this,
				"id", "tv_item_title"));
		switch (type) {
		case "protocol":
			titleTextView.setText(d.c(this,
					"string", "lenovouser_userinfo_registerlegalt"));
			break;
		case "privacy":
			titleTextView.setText(d
					.c(this, "string", "lenovouser_userinfo_privacy"));
			break;
		}
		// 0xFFFFFFFF is opaque white in ARGB form.
		ColorDrawable colorDrawable = new ColorDrawable(0xFFFFFFFF);
		getWindow().setBackgroundDrawable(colorDrawable);
		loadTask = new CancelableTask(this);
		loadTask.execute(new Void[0]);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == d.v(this, "id",
				"title_back")) {
			this.finish();
		}

	}

	@Override
	public final void onDestroy() {
		// The task is cancelled after super.onDestroy, and only if it is not already cancelled.
		// The field is cleared either way.
		super.onDestroy();
		if (loadTask != null) {
			if (!loadTask.isCancelled())
				loadTask.cancel(true);
			loadTask = null;
		}
	}

}
