/*
 * Takes a new password for the account and old password passed in the "changePwdAccount" and
 * "changePwdPassword" extras, and starts a PhoneCodeTask once the input passes every check.
 * onClick runs the checks in a fixed order and shows the message of the first that fails, toggles
 * the field between masked and plain text, or finishes on back. onCreate binds the shared
 * common_layout views, sets the texts for this step, caps input at 20 characters and wires
 * listeners and focus order; onDestroy cancels the task.
 */
package com.lenovo.lsf.lenovoid.ui;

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
import com.lenovo.lsf.lenovoid.utility.l_2;

import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;

@SuppressWarnings("deprecation")
public class ChangePasswordCompleteActivity extends BaseActivity implements View.OnClickListener{
	public TextView tv_title;
	public TextView tv_subtitle;
	public ImageView iv_back;
	public RelativeLayout  rl_common_layout;
	public ImageView iv_visible;
	public boolean isVisible;
	public EditText et_password;
	public Button  bt_finish;
	public PhoneCodeTask phoneCodeTask;
	public String accountName,oldPassword;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == d.v(this, "id", "bt_common_button")) {
			boolean isValid = true;
			String may_newPassword = et_password.getText().toString();
			if(!d.L(this)){
				isValid = false;
				d.Q(this);
			}else if(TextUtils.isEmpty(may_newPassword)){
				isValid = false;
				d.m(this, d.v(this, "string", "com_lenovo_lsf_string_password_is_empty"));
			}else if (may_newPassword.equals(oldPassword)) {
				isValid = false;
				d.m(this, d.v(this, "string", "com_lenovo_lsf_string_same_password"));
			} else {
				if (!d.L(this)) {
					isValid = false;
					d.Q(this);
				} else if (d.p(may_newPassword, "(^\\s+.*)|(.*\\s+$)")) {
					isValid = false;
					d.I(this, "check_password_space_first_last");
				} else if (d.p(may_newPassword, "^.*[^\\x00-\\xff].*$")) {
					isValid = false;
					d.I(this, "check_password_special");
				} else if (d.p(may_newPassword, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
					isValid = false;
					d.I(this, "check_password_special");
				}else if (d.p(may_newPassword, "^.*(.)\\1{2,}.*$")) {
					isValid = false;
					d.I(this, "check_password_repeat");
				} else if (!d.p(may_newPassword,
						"^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
					isValid = false;
					d.I(this, "check_password_rules");
				}
				if (isValid) {
					// A task starts only while the field is null, so repeated taps during a run
					// start nothing.
					if(phoneCodeTask==null){
						phoneCodeTask = new PhoneCodeTask(this);
						phoneCodeTask.execute();
					}
				}
			}
		}else if (id == d.v(this, "id", "iv_common_img")) {
			// A false isVisible means the text is masked, so this tap reveals it; the flag and
			// icon are flipped right after to match.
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
		}
		
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout","common_layout"));
		accountName = getIntent().getStringExtra("changePwdAccount");
		oldPassword = getIntent().getStringExtra("changePwdPassword");
		tv_title = (TextView) findViewById(d.v(this,"id", "tv_title"));
		tv_subtitle = (TextView) findViewById(d.v(this,"id", "tv_subtitle"));
		iv_back = (ImageView) findViewById(d.v(this,"id", "iv_back"));
		iv_back.setOnClickListener(this);
		rl_common_layout = (RelativeLayout) findViewById(d.v(this,"id", "rl_common_rl"));
		et_password = (EditText) findViewById(d.v(this,"id", "et_common_input"));
		bt_finish = (Button) findViewById(d.v(this,"id", "bt_common_button"));
		bt_finish.setOnClickListener(this);
		iv_visible = (ImageView) findViewById(d.v(this,"id", "iv_common_img"));	
		iv_visible.setVisibility(View.VISIBLE);
        iv_visible.setOnClickListener(this);
        iv_visible.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
		tv_title.setText(d.c(this, "string", "modify_password_title"));
		tv_subtitle.setText(d.c(this, "string", "string_setting_new_password_is"));
		bt_finish.setText(d.c(this, "string", "change_string_changepassword"));
		et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());	
		// 20 is also the upper bound of the final rule check, so a longer password can't be typed.
		et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		et_password.addTextChangedListener(new InputTextWatcher(this, 11));
		et_password.postDelayed(new l_2(this, 26), 500L);
		et_password.setOnKeyListener(new KeyListener(this,9));
		et_password.setOnFocusChangeListener(new FocusChangeListener(this, 2));
		// Explicit focus targets give D-pad order back icon, field, finish button, and back up
		// again.
		iv_back.setNextFocusDownId(d.v(this,"id", "et_common_input"));
		et_password.setNextFocusDownId(d.v(this,"id", "bt_common_button"));
		bt_finish.setNextFocusUpId(d.v(this,"id", "et_common_input"));
		et_password.setNextFocusUpId(d.v(this,"id", "iv_back"));
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (phoneCodeTask != null) {
			phoneCodeTask.cancel(true);
			phoneCodeTask = null;
		}
	}
	
}
