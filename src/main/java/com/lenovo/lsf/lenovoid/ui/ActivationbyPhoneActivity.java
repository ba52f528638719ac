/*
 * Verifies a phone account with a six-digit SMS code. onCreate shows the account, starts the
 * countdown on the resend button and sends the first code through a SendCodeTask. onClick handles
 * three views: resend restarts the countdown and may send again, cancel finishes, and activate
 * checks the typed code before handing account and code to a CancelableTask. The task fields
 * double as guards, so a new task is created only while its field is null, and onDestroy cancels
 * and clears them along with the dialog and countdown.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import java.util.regex.Pattern;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;
import com.lenovo.lsf.lenovoid.task.SendCodeTask;

public class ActivationbyPhoneActivity extends BaseActivity implements View.OnClickListener{

	public EditText etVcode;
	public Button btnSendAgain;
	public CountdownTimer resendCountDownTimer;
	public SendCodeTask sendCodeTask;
	public CancelableTask verifyCodeTask;
	public ProgressDialog progressDialog;
	public String currentAccount,code;
	public String resendString = null;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == d.v(this, "id", "ac_resend_btn")) {
			// The countdown restarts on every resend tap, but a new SendCodeTask is made only if
			// sendCodeTask is null; here onCreate sets it and only onDestroy clears it.
			resendCountDownTimer.start();
			if (sendCodeTask == null) {
				sendCodeTask = new SendCodeTask(ActivationbyPhoneActivity.this, this, 1);
				sendCodeTask.execute(currentAccount);
			}
		} else if (id == d.v(this, "id", "ac_cancel")) {
			finish();
		}else if (id == (d.v(this, "id", "ac_active"))) {
			boolean isValid = true;
			code = etVcode.getText().toString();
			if (TextUtils.isEmpty(code)) {
				isValid = false;
				d.B(this, "login_smscode_hint");
			} else if (!Pattern.compile("^\\d{6}$").matcher(code).matches()) {
				isValid = false;
				d.B(this, "string_captcha_pattern_is_wrong2");
			} else if (!d.L(this)) {
				isValid = false;
				d.Q(this);
			}
			if (isValid) {
				code = etVcode.getText().toString();
				// While verifyCodeTask holds a task, further activate taps start nothing.
				if (verifyCodeTask == null) {
					verifyCodeTask = new CancelableTask(ActivationbyPhoneActivity.this);
					verifyCodeTask.execute(currentAccount,code);
				}
			}
		}
		
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout","activity_ac_phone"));
		currentAccount = getIntent().getStringExtra("current_account");
		resendString = getString(d.v(this, "string", "com_lenovo_lsf_string_resend"));
		progressDialog = new ProgressDialog(this);
		TextView tvCurrentAccount = (TextView) findViewById(d.v(this,"id", "ac_name_phone"));
		tvCurrentAccount.setText(currentAccount);
		etVcode = (EditText) findViewById(d.v(this,"id", "ac_verify_code_etext"));
		btnSendAgain = (Button) findViewById(d.v(this,"id", "ac_resend_btn"));
		// The button starts disabled and is handed to the CountdownTimer below together with this
		// activity.
		btnSendAgain.setEnabled(false);
		btnSendAgain.setOnClickListener(this);
		
		TextView btnCancel = (TextView) findViewById(d.v(this,"id", "ac_cancel"));
		btnCancel.setOnClickListener(this);
		
		TextView btnActive = (TextView) findViewById(d.v(this,"id", "ac_active"));
		btnActive.setOnClickListener(this);
		resendCountDownTimer = new CountdownTimer(btnSendAgain, this);
		resendCountDownTimer.start();
		if (sendCodeTask == null) {
			sendCodeTask = new SendCodeTask(ActivationbyPhoneActivity.this, this, 1);
			sendCodeTask.execute(currentAccount);
		}
	}
	
	@Override
	public final void onDestroy() {
		// The dialog, countdown and tasks are released before super.onDestroy, and each field is
		// set to null after use.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
		if (resendCountDownTimer != null) {
			resendCountDownTimer.cancel();
			resendCountDownTimer = null;
		}
		if (sendCodeTask != null) {
			sendCodeTask.cancel(true);
			sendCodeTask = null;
		}
		if (verifyCodeTask != null) {
			verifyCodeTask.cancel(true);
			verifyCodeTask = null;
		}
		super.onDestroy();
	}
	@Override
	public final void onStop() {
		super.onStop();
		// The screen stays while the user reads the SMS elsewhere; onDestroy ends the countdown
		// and the tasks.
	}
	
	
}
