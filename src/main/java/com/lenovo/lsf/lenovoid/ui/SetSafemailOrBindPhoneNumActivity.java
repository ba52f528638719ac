/*
 * Asks for a new phone number or mail address for the current account and starts BindTask work
 * with it. onCreate picks the mode from the account: one containing '@' gets the phone titles and
 * a numeric field, and any other gets the mail titles and a text field. The toSet extra chooses
 * set or modify wording. A commit click validates the input for that mode and starts the verify
 * task, and requestTgtIfNeeded later starts the bind task using cached TgtData. onDestroy cancels
 * both tasks, and a result with request code 5 and result code 6 closes the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.utility.CacheManager;

import com.lenovo.lsf.lenovoid.task.BindTask;
import com.lenovo.lsf.lenovoid.ui.support.DelayedFocusRunnable;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;

public class SetSafemailOrBindPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {
	public ActivityHelper actHelp;

	public TextView titleTv;
	public TextView subtitleTv;

	public ImageView delEt;
	public Button bindCommitBt;
	public String current_account;
	public EditText phonenumberEt;
	public String accountInput;
	public boolean isSet = false;

	public String bindAccountName;
	/**
	 * Time of the last accepted click. Clicks within 1000 ms of it are ignored.
	 */
	public long lastClickTime = 0;

	public String TgtData;
	/**
	 * Each task field is only started while it is null, so a repeated commit or request does not
	 * launch a second task of that kind.
	 */
	public BindTask verifyTask;
	public BindTask bindTask;
	public String verifyCode;
	public String verifyToken;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout", "common_layout"));
		current_account = getIntent().getStringExtra("current_account");
		getIntent().getBooleanExtra("isBindDeputyAccount", false);
		bindAccountName = getIntent().getStringExtra("bindAccountName");
		isSet = getIntent().getBooleanExtra("toSet", false);
		// finish() does not stop onCreate, so a null account returns here before the contains()
		// call below.
		if (current_account == null) {
			finish();
			return;
		}
		titleTv = (TextView) findViewById(d.v(this, "id", "tv_title"));
		subtitleTv = (TextView) findViewById(d.v(this, "id", "tv_subtitle"));
		ImageView back = (ImageView) this.findViewById(d.v(this, "id", "iv_back"));
		back.setOnClickListener(this);

		phonenumberEt = (EditText) findViewById(d.v(this, "id", "et_common_input"));
		bindCommitBt = (Button)findViewById(d.v(this, "id", "bt_common_button"));
		bindCommitBt.setOnClickListener(this);
		bindCommitBt.setText(d.c(this,
				"string", "modify_verify_rightnow"));
		actHelp = new ActivityHelper(
				SetSafemailOrBindPhoneNumActivity.this);

		delEt = (ImageView) findViewById(d.v(this,
				"id", "iv_common_img"));
		delEt.setOnClickListener(this);

		delEt.setBackgroundResource(getDrawableId("clear_edittext"));
		getResources().getStringArray(
				d.v(this, "array", "emails"));

		// The '@' test picks the mode here and again in onClick, so the two must agree. For
		// example, "user@mail" gets the phone UI here and the d.D check on commit.
		if (current_account.contains("@")) {
			if (isSet) {
				titleTv.setText(d.c(this,"string",
						"set_phone_title"));
				subtitleTv.setText(d.c(this, "string",
						"set_phone_subtitle"));
			} else {
				titleTv.setText(d.c(this, "string",
						"modify_phone_title"));
				subtitleTv.setText(d.c(this,"string",
						"modify_phone_subtitle"));
			}
			phonenumberEt.setHint(d.c(this, "string",
					"modify_newphone_hint"));
			phonenumberEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			if (isSet) {
				titleTv.setText(d.c(this,"string",
						"set_mail_title"));
				subtitleTv.setText(d.c(this, "string",
						"set_mail_subtitle"));
			} else {
				titleTv.setText(d.c(this, "string",
						"modify_mail_title"));
				subtitleTv.setText(d.c(this, "string",
						"modify_mail_subtitle"));
			}
			phonenumberEt.setHint(d.c(this, "string",
					"modify_newmail_hint"));
			phonenumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		phonenumberEt.addTextChangedListener(new InputTextWatcher(this,15));
		final Runnable runnbale = new DelayedFocusRunnable(this, 6);
		phonenumberEt.postDelayed(runnbale, 500);
		phonenumberEt.setOnKeyListener(new KeyListener(this, 0));
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		// Any exception thrown while cancelling is swallowed, so super.onDestroy always runs.
		try {
			if (verifyTask != null) {
				verifyTask.cancel(true);
				verifyTask = null;
			}
			if (bindTask != null) {
				bindTask.cancel(true);
				bindTask = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		long curTime = System.currentTimeMillis();
		boolean fastDoubleClick = false;
		// lastClickTime moves only on accepted clicks. Taps every 600 ms are therefore accepted at
		// 0, 1200 and 2400, while those at 600 and 1800 are dropped.
		if (Math.abs(curTime - lastClickTime) < 1000L) {
			fastDoubleClick = true;
		} else {
			lastClickTime = curTime;
		}
		if (fastDoubleClick) {
			return;
		}
		// Clicks that arrive while the activity is finishing are dropped.
		if (isFinishing()) {
			return;
		}
		int id = v.getId();
		if (id == d.v(this,
				"id", "iv_back")) {
			finish();
		} else if (id == d.v(this,
				"id", "bt_common_button")) {
			// The input is read before the d.L check. It is then validated with d.D for '@'
			// accounts or d.o otherwise, and a failure calls d.S or d.r and starts nothing.
			accountInput = m_2.a(phonenumberEt);
			if(!d.L(this)){
				d.Q(this);
				return;
			}
			if (current_account.contains("@")) {
				if (!d.D(accountInput)) {
					d.S(this);
					return;
				}
			} else if (!d.o(accountInput)) {
				d.r(this);
				return;
			}

			String input = accountInput;
			// The verify task gets the typed text as its only argument.
			if (verifyTask == null) {
				verifyTask = new BindTask(this, 0, 0);
				verifyTask.execute(new String[]{input});
			}
		} else if (id == d.v(this,
				"id", "iv_common_img")) {
			phonenumberEt.setText("");
		}
	}


	/**
	 * Does nothing while bindTask is set. Otherwise it reads TgtData from CacheManager under the
	 * "TgtData" key for current_account, then starts a BindTask in mode 1 with no arguments,
	 * unlike the verify task.
	 */
	public static void requestTgtIfNeeded(SetSafemailOrBindPhoneNumActivity activity) {
		BindTask temp = activity.bindTask;
		if (temp == null) {
			activity.TgtData = CacheManager.getInstance().get(activity,
					"TgtData", activity.current_account);
			activity.bindTask = new BindTask(activity, 1, 0);
			activity.bindTask.execute(new Void[0]);
		}
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 5 with result code 6 closes this screen, and all other results are
		// ignored.
		if ((requestCode == 5)
				&& (resultCode == 6))
			finish();
	}
}
