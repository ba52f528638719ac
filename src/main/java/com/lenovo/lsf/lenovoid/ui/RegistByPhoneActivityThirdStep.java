/*
 * Collects a new password twice, checks it, and then starts a PasswordCheckTask. onCreate builds a
 * two-field form on a shared layout, with both fields masked and limited to 20 characters, and
 * fills both from a "pwd" extra when one is given. onClick ignores taps that come within one
 * second of the last accepted tap. It then handles back, the two show/hide toggles and commit. On
 * commit the password goes through a fixed series of checks, and the first one that fails calls
 * d.I or d.m with its own key and stops. onDestroy cancels a running check task.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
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

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.task.PasswordCheckTask;

import com.lenovo.lsf.lenovoid.ui.support.ToastHelper;

import accountenv.AreaCodeStore;

public class RegistByPhoneActivityThirdStep  extends BaseActivity implements View.OnClickListener{

	public ImageView back;
	public Button commit;
	public EditText textInput;
	public EditText textInputConfirm;
	public TextView tvTitle,tvSubtitle;
	public String current_account;
	public String rid;
	public String captcha;
	public String pwd;
	public String pkgName;

	public RelativeLayout oneDelete;
	public RelativeLayout twoDelete;

	public ImageView textDelete;
	public ImageView textDeleteConfirm;

	/**
	 * True while the first field shows plain text. Each tap on its icon flips it, and the confirm
	 * field keeps its own flag on the next line.
	 */
	public boolean isPwdDISPLAY = false;
	public boolean isPwdDISPLAYConfirm = false;

	public final String regionFlag = AreaCodeStore.regionConfig;
	public final String userRegion = "cn";
	public PasswordCheckTask passwordCheckTask;
	/**
	 * Time in milliseconds of the last click that onClick accepted. It starts at 0, so the first
	 * click is always far enough away to pass.
	 */
	public long lastClickTime = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Length limit for both fields. The composition pattern in onClick also caps the password
		// at 20 characters.
		int inputId = 20;

		int mainlayout = d.c(this,
				"layout", "common_layout");

		setContentView(mainlayout);
		current_account = getIntent().getStringExtra("current_account");
		rid = getIntent().getStringExtra("rid");
		captcha = getIntent().getStringExtra("captcha");
		pwd = getIntent().getStringExtra("pwd");
		pkgName = getIntent().getStringExtra("appPackageName");
		tvTitle = (TextView) findViewById(d.v(this,
				"id", "tv_title"));
		
		tvSubtitle = (TextView) findViewById(d.v(this,
				"id", "tv_subtitle"));
		back = (ImageView) this.findViewById(d.v(this,
				"id", "iv_back"));
		back.setOnClickListener(this);

		ImageView logo = (ImageView)findViewById(d.v(this,
				"id", "iv_lenovo_logo"));
		logo.setVisibility(View.VISIBLE);

		textInput = (EditText) findViewById(d.v(this,
				"id", "et_common_input"));
		commit = (Button) findViewById(d.v(this,
				"id", "bt_common_button"));
		commit.setOnClickListener(this);
		textDelete = (ImageView) findViewById(d.v(this,
				"id", "iv_common_img"));
		textDelete.setVisibility(View.VISIBLE);
		textDelete.setOnClickListener(this);

		tvTitle.setText(d.c(this,
				"string", "setting_password"));
		tvSubtitle.setText(d.c(this,
				"string", "findpwd_subtitle3"));
		tvSubtitle.setVisibility(View.VISIBLE);
		textInput.setHint(d.c(this,
				"string", "login_psw"));
		commit.setText(d.c(this,
				"string", "commit_login"));
		textInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		InputFilter[] filters = { new InputFilter.LengthFilter(inputId) };
		textInput.setFilters(filters);
		textInputConfirm = (EditText) findViewById(d.v(this,
				"id", "et_common_input_confirm"));
		textInputConfirm.setHint(d.c(this,
				"string", "sure_password"));
		textInputConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		textInputConfirm.setFilters(filters);
		textDeleteConfirm = (ImageView) findViewById(d.v(this,
				"id", "iv_common_img_confirm"));
		textDeleteConfirm.setVisibility(View.VISIBLE);
		textDeleteConfirm.setOnClickListener(this);
		
		textDelete.setBackgroundResource(d.c(this,"drawable",
				"password_visible_icon_selector"));
		textDeleteConfirm.setBackgroundResource(d.c(this,"drawable",
				"password_visible_icon_selector")) ;
		oneDelete = (RelativeLayout) findViewById(d.v(this,
				"id", "rl_common_rl"));
		twoDelete = (RelativeLayout) findViewById(d.v(this,
				"id", "rl_common_rl_confirm"));

		twoDelete.setVisibility(View.VISIBLE);
		
		oneDelete.setBackgroundResource(d.c(this, "drawable","edite_background"));
		twoDelete.setBackgroundResource(d.c(this, "drawable","edite_background"));

		// This must run after back, commit and textInputConfirm are assigned, because it sets
		// their focus order. The second call sets the same order again.
		setFocusListener(textInput, oneDelete);
		setFocusListener(textInputConfirm, twoDelete);
		
		// When a password is passed in, both fields are filled, the cursor goes after the last
		// character, and commit is enabled at once. Otherwise a runnable is posted on the first
		// field with a 500 ms delay.
		if (pwd != null) {
			textInput.setText(pwd);
			textInput.setSelection((pwd).length());
			textInputConfirm.setText(pwd);
			textInputConfirm.setSelection((pwd).length());
			commit.setEnabled(true);
			commit.setSelected(true);
			commit.setTextColor(Color.parseColor("#ffffff"));
		} else {
			final Runnable runnbale = new l_2(this, 20);
			textInput.postDelayed(runnbale, 500);
		}
		
		textInput.addTextChangedListener(new InputTextWatcher(this, 0));
		textInputConfirm.addTextChangedListener(new InputTextWatcher(this,
				1));
		textInput.setOnKeyListener(new KeyListener(this,0));
		textInputConfirm.setOnKeyListener(new KeyListener(this,1));
	}

	/**
	 * Attaches a FocusChangeListener bound to the field and its row layout. It then fixes focus
	 * order: up from commit goes to the confirm field, up from there goes to the first field, and
	 * down from back goes to the first field.
	 */
	public final void setFocusListener(EditText editText, final RelativeLayout layout) {
		editText.setOnFocusChangeListener(new FocusChangeListener(this, editText, layout, 7));
		commit.setNextFocusUpId(d.v(this,
				"id", "et_common_input_confirm"));
		textInputConfirm.setNextFocusUpId(d.v(this,
				"id", "et_common_input"));
		back.setNextFocusDownId(d.v(this,
				"id", "et_common_input"));
	}
	
	@Override
	public final void onDestroy() {
		PasswordCheckTask temp = passwordCheckTask;
		if (temp != null) {
			temp.cancel(true);
			passwordCheckTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		long curTime = System.currentTimeMillis();
		boolean fastDoubleClick = false;
		// Example: an accepted click at 5000 ms sets lastClickTime to 5000. A click at 5600 is
		// dropped without changing it, and a click at 6100 is accepted.
		if (Math.abs(curTime - lastClickTime) < 1000L) {
			fastDoubleClick = true;
		} else {
			lastClickTime = curTime;
		}
		if (fastDoubleClick) {
			return;
		}
        int id = view.getId();
		if (id == d.v(this, "id", "iv_back")) {
			super.onBackPressed();
		} else if (id == d.v(this, "id", "bt_common_button")) {
            if (!d.L(this)) {
				d.Q(this);
				return;
			}
			String textIn = textInput.getText().toString();
            // pass needs m_2.e to agree for the two fields and the first field to be non-empty.
            // Two empty fields therefore fail here with erro_password.
            boolean sameText = m_2.e(textInputConfirm, textIn);
            boolean pass = false;
            if ((sameText) && (textIn != "") && (textIn.length() != 0)) {
                pass = true;
            }
			if (!pass) {
				int reson = d.c(this, "string", "erro_password");
				d.m(this, reson);
				return;
			}

			// Checks run in this order and the first hit returns. The patterns cover leading or
			// trailing whitespace, any character above 0xFF, any character outside letters,
			// digits, whitespace and the listed punctuation, and repeated runs. The composition
			// rule comes last. So "Aaaa1234", which holds "aaa", stops at the repeat pattern.
			if (m_2.g(textInput, "(^\\s+.*)|(.*\\s+$)")) {
				d.I(this, "check_password_space_first_last");
				return;
			}

			if (m_2.g(textInput, "^.*[^\\x00-\\xff].*$")) {
				d.I(this, "check_password_special");
				return;
			}

			if (m_2.g(textInput, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
				d.I(this, "check_password_special");
				return;
			}

            // This pattern matches one character three or more times in a row, such as "aaa" or
            // "111". A pair such as "aa" does not match.
            if (m_2.g(textInput, "^.*(.)\\1{2,}.*$")) {
				d.I(this, "check_password_repeat");
				return;
			}

            // Unlike the earlier checks, this one fails when m_2.g gives false. The pattern takes
            // 8 to 20 allowed characters. Its six lookaheads reject any string drawn from at most
            // two of four groups: upper case, lower case, digits, and whitespace or punctuation.
            // "abcd1234" is refused, while "Abcd1234" passes.
            if (!m_2.g(textInput, "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
				d.I(this, "check_password_rules");
				return;
			}

			// A new task starts only while the field is null. A later commit with the field still
			// set starts nothing.
			PasswordCheckTask temp = passwordCheckTask;
			if (temp == null) {
				PasswordCheckTask checkTask = new PasswordCheckTask(this);
				this.passwordCheckTask = checkTask;
				checkTask.execute(new String[0]);
			}
		}
		else if (id == d.v(this, "id", "iv_common_img")) {
			// PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
			// shows it. The icon swaps at the same time, so the flag, the masking and the icon
			// stay in step.
			if (isPwdDISPLAY) {
				textInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				textDelete.setBackgroundResource(d.c(
						this, "drawable", "password_visible_icon_selector"));
				isPwdDISPLAY = false;
			} else {
				textInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				textDelete.setBackgroundResource(d.c(
						this, "drawable", "password_invisible_icon_selector"));
				isPwdDISPLAY = true;
			}
			a_2.p(textInput);
		} else if (id == d.v(this, "id", "iv_common_img_confirm")) {
			if (isPwdDISPLAYConfirm) {
				textInputConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
				textDeleteConfirm.setBackgroundResource(d.c(
						this,"drawable", "password_visible_icon_selector"));
				isPwdDISPLAYConfirm = false;
			} else {
				textInputConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				textDeleteConfirm.setBackgroundResource(d.c(
						this, "drawable", "password_invisible_icon_selector"));
				isPwdDISPLAYConfirm = true;
			}
			a_2.p(textInputConfirm);
		}
		
	}

	/**
	 * Mode 0 looks up the string resource named by warn and shows it through ToastHelper. Mode 1
	 * cancels the toast, and any other mode does nothing.
	 */
	public static void handleResult(RegistByPhoneActivityThirdStep activity,
			int mode, String warn) {
		switch(mode){
		case 0:
			int reson = d.c(activity, "string",
					warn);
			ToastHelper.showToast(activity, reson);
			break;
		case 1:
			ToastHelper.cancelToast();
			break;
		}
		
	}
	
	

}
