/*
 * Shows the account from the "current_account" extra and starts a SendCodeTask for it as soon as
 * the screen is created, with an ActivityClickListener on the "ac_ok" view. Stopping the screen
 * finishes it, and onDestroy then cancels any task still running and clears the field.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.ui.support.ActivityClickListener;

import com.lenovo.lsf.lenovoid.task.SendCodeTask;

public class ActivationbyMailActivity extends BaseActivity{
	public SendCodeTask sendCodeTask;
	public static final int RESULT_OK_CODE = 0;
	public String  accountName;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout","activity_ac_mail"));
		accountName = getIntent().getStringExtra("current_account");
		sendCodeTask = new SendCodeTask(ActivationbyMailActivity.this, this, 0);
		// The account is the task's only argument; a missing extra reaches the task as null.
		sendCodeTask.execute(accountName);
		TextView tvAccountName = (TextView) findViewById(d.v(this,"id", "name_mail"));
		tvAccountName.setText(accountName);
		TextView resendBtn = (TextView) findViewById(d.v(this,"id", "ac_ok"));
		resendBtn.setOnClickListener(new ActivityClickListener(this, 6));
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (sendCodeTask != null) {
			sendCodeTask.cancel(true);
			sendCodeTask = null;
		}
	}
	@Override
	public final void onStop() {
		super.onStop();
		// Finishing in onStop means the screen never returns from the background; the send is
		// cancelled in onDestroy.
		finish();
	}
	
}
