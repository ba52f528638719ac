/*
 * First step of changing a password: the user types the current password, which is checked locally
 * and then verified by a CancelableTask. A link opens FindPasswordActivity with the account and
 * the disable_account_change flag, and onActivityResult turns result code 8 from it into result 4
 * for this screen's caller. The screen shares common_layout with the later step and sets its own
 * texts, 20-character cap, listeners and focus order in onCreate; onDestroy cancels the verify
 * task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.DelayedFocusRunnable;

@SuppressWarnings("deprecation")
public class ChangePasswordFirstActivity extends BaseActivity implements View.OnClickListener{
	public TextView tv_title;
	public TextView tv_subtitle;
	public ImageView iv_back;
	public RelativeLayout  rl_common_layout;
	public ImageView iv_visible;
	public boolean isVisible = false;
	public EditText et_password;
	public Button  bt_next;
	public CancelableTask verifyTask = null;
	public String accountName, password;
	/**
	 * Read from the intent in onCreate and passed unchanged to FindPasswordActivity.
	 */
	public boolean disableAccountChange = false;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == d.v(this, "id", "bt_common_button")) {
			boolean isValid = true;
			password = et_password.getText().toString();
			// Here d.L is tested before the empty check, so when it returns false, d.Q runs even
			// for an empty field.
			if(!d.L(this)){
				isValid = false;
				d.Q(this);
			}else if(TextUtils.isEmpty(password)){
				isValid = false;
				d.m(this, d.v(this, "string", "com_lenovo_lsf_string_password_is_empty"));
			}else if (!d.M(password)) {
				isValid = false;
				d.m(this, d.v(this, "string", "com_lenovo_lsf_string_password_pattern_is_wrong"));
			}
			if (isValid) {
				// verifyTask is cleared only in onDestroy here, so once a task has started, later
				// taps start nothing.
				if (verifyTask == null) {
					verifyTask = new CancelableTask(ChangePasswordFirstActivity.this);
					// The typed text was stored in the password field above before this call;
					// execute itself gets no arguments.
					verifyTask.execute();
				}
			}
		}else if (id == d.v(this, "id", "iv_common_img")) {
			// A false isVisible means the text is masked, so this tap shows it; the flag and icon
			// follow on the next lines.
			if (!isVisible) {
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			isVisible = !isVisible;
			if (isVisible) {
				iv_visible.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_invisible_icon_selector"));
			} else {
				iv_visible.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
			}
			// Puts the cursor back at the end of the text after the transformation changes.
			et_password.setSelection(et_password.length());
		}else if(id == d.v(this, "id", "iv_back")){
			finish();
		}else if(id == d.v(this, "id", "tv_change_pwd_findPW")){
			Intent i = new Intent(this, FindPasswordActivity.class);
			i.putExtra("current_account", accountName);
			i.putExtra("disable_account_change", disableAccountChange);
			// Request code 1 ties the reply to the second branch of onActivityResult.
			startActivityForResult(i, 1);
		}
		
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout","common_layout"));
		disableAccountChange = getIntent().getBooleanExtra("disable_account_change", false);
		accountName = getIntent().getStringExtra("current_account");
		tv_title = (TextView) findViewById(d.v(this,"id", "tv_title"));
		tv_subtitle = (TextView) findViewById(d.v(this,"id", "tv_subtitle"));
		iv_back = (ImageView) findViewById(d.v(this,"id", "iv_back"));
		iv_back.setOnClickListener(this);
		rl_common_layout = (RelativeLayout) findViewById(d.v(this,"id", "rl_common_rl"));
		et_password = (EditText) findViewById(d.v(this,"id", "et_common_input"));
		bt_next = (Button) findViewById(d.v(this,"id", "bt_common_button"));
		bt_next.setOnClickListener(this);
		iv_visible = (ImageView) findViewById(d.v(this,"id", "iv_common_img"));	
		iv_visible.setVisibility(View.VISIBLE);
        iv_visible.setOnClickListener(this);
        iv_visible.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
		tv_title.setText(d.c(this, "string", "modify_password_title"));
		tv_subtitle.setText(d.c(this, "string", "modify_password_subtitle"));
		bt_next.setText(d.c(this, "string", "modify_verify_rightnow"));
		et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());	
		et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		et_password.addTextChangedListener(new InputTextWatcher(this,12));
		// Runs DelayedFocusRunnable once, 500 ms later, on the field's message queue.
		et_password.postDelayed(new DelayedFocusRunnable(this, 0), 500L);
		et_password.setOnKeyListener(new KeyListener(this,10));
		et_password.setOnFocusChangeListener(new FocusChangeListener(this, 3));
		iv_back.setNextFocusDownId(d.v(this,"id", "et_common_input"));
		et_password.setNextFocusDownId(d.v(this,"id", "bt_common_button"));
		// Right from the field moves to the visibility icon and left from the icon comes back.
		et_password.setNextFocusRightId(d.v(this,"id", "iv_common_img"));
		iv_visible.setNextFocusLeftId(d.v(this,"id", "et_common_input"));
		bt_next.setNextFocusUpId(d.v(this,"id", "et_common_input"));
		et_password.setNextFocusUpId(d.v(this,"id", "iv_back"));
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (verifyTask != null) {
			verifyTask.cancel(true);
			verifyTask = null;
		}
	}
	@Override 
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pairs close this screen with result 4, either passing 4 through from request 3 or
		// turning 8 from FindPasswordActivity into 4; any other result leaves the screen open.
		if(requestCode==3 && resultCode==4){
			setResult(4);
			finish();
		}else if(requestCode==1 && resultCode==8){
			setResult(4);
			finish();
		}
	}	
}
