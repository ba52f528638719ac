/*
 * Shows a confirm screen with confirm, cancel and back controls, all handled by onClick. Confirm
 * and cancel each start a WebLoginTask with info from WebLoginUtils, using action 0 or 1; back
 * just finishes. Clicks within one second of the last accepted click are ignored.
 */
package com.lenovo.lsf.account.qrcode.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.ui.BaseActivity;

import com.lenovo.lsf.lenovoid.utility.WebLoginUtils;

import com.lenovo.lsf.lenovoid.task.WebLoginTask;

public class WebLoginConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	public Button confirmButton;
	public TextView cancelTextView;
	public TextView backView;
	public String qrcodeValue;
	public long lastClickTime;
	public static final int INITIAL_STATE = 0;

	@Override
	public void onClick(View view) {
		long currentTime = System.currentTimeMillis();
		// 1秒内的重复点击忽略
		final boolean fastDoubleClick;
		// Only accepted clicks update lastClickTime: after an accepted click at 5000 ms, one at
		// 5600 is dropped and one at 6100 is accepted. Math.abs also drops clicks when the clock
		// steps back by less than a second.
		if (Math.abs(currentTime - lastClickTime) < 1000L) {
			fastDoubleClick = true;
		} else {
			lastClickTime = currentTime;
			fastDoubleClick = false;
		}
		if (fastDoubleClick) {
			return;
		}
		int id = view.getId();
		String webInfo;
		if (id == d.v(
						this, "id", "btn_weblogin_confirm")) {

			webInfo = WebLoginUtils.getWebInfo(this);
			new WebLoginTask(this, webInfo, 0).execute();
		} else if (id == d.v(
						this, "id", "tv_weblogin_cancel")) {

			webInfo = WebLoginUtils.getWebInfo(this);
			new WebLoginTask(this, webInfo, 1).execute();
		} else if (id == d.v(
						this, "id", "iv_qrocde_back")) {

			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.qrcodeValue = getIntent().getStringExtra("qrcode_value");
		this.setContentView(d.c(this,
						"layout", "activity_weblogin_confirm"));

		this.confirmButton = ((Button) findViewById(d.v(this,
						"id", "btn_weblogin_confirm")));

		this.cancelTextView = ((TextView) findViewById(d.v(this,
						"id", "tv_weblogin_cancel")));

		this.backView = ((TextView) findViewById(d.v(this,
						"id", "iv_qrocde_back")));

		// The activity itself listens to all three views, and onClick compares view ids to pick
		// the action.
		this.confirmButton.setOnClickListener(this);
		this.cancelTextView.setOnClickListener(this);
		this.backView.setOnClickListener(this);
	}

}
