/*
 * Lets the user set a password twice, checks it locally against a fixed chain of patterns, and
 * only then starts a PasswordCheckTask with this activity. onCreate reads the launching intent's
 * extras (account, captcha, rid, appPackageName and an optional pwd) before building the views,
 * because the view setup pre-fills both fields from pwd. The activity listens for the
 * CLOSE_SDK_ALL_ACTIVITIES broadcast from its first onResume until onDestroy, which also cancels
 * the task. A RESULT_OK answer to request 1000 is passed back to the caller with st and ttl,
 * ending the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.l_2;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.ui.support.ToastHelper;

import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.task.PasswordCheckTask;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;

public class RegistByEmailThirdActivity extends BaseActivity implements
		View.OnClickListener {

	public ImageButton backImg;
	public Button nextBtn;
	public EditText passwordEdt;
	public EditText passwordAgainEdt;
	public String account;
	public String pwd;
	public String captcha;
	public String rid;
	public String appPackageName;
	/**
	 * Holds the running password check; while it is non-null no second task is created, and
	 * onDestroy cancels and clears it.
	 */
	public PasswordCheckTask mCheckTask;
	/**
	 * Time in ms of the last accepted click, used by onClick to drop taps less than 500 ms apart.
	 */
	public long mLastClickTime;
	
	public RelativeLayout passwordLayout;
	public RelativeLayout passwordAgainLayout;

	/**
	 * Created and registered once in onResume and unregistered in onDestroy.
	 */
	public CloseSdkReceiver mCloseSdkReceiver;
	// 默认密码为密文
	public boolean isPasswdVisible = false;
	// 默认密码为密文
	public boolean isPasswdAgainVisible = false;
	public Button passwordBtn;
	public Button passwordAgainBtn;

	// 0：显示提示；1：取消提示
	public static void handleTaskStatus(RegistByEmailThirdActivity activity, int status, String msgName) {
		// Status 0 shows the string resource named msgName as a toast, 1 cancels the current
		// toast, and any other value does nothing.
		if (status != 0) {
			if (status == 1) {
				ToastHelper.cancel();
			}
		} else {
			ToastHelper.show(activity, d.c(activity, "string", msgName));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(d.c(this, "layout",
				"activity_setting_password_layout"));

		// The extras must be read before initView, which pre-fills both password fields from pwd.
		getIntentData();

		initView();

	}

	private void getIntentData() {
		account = this.getIntent().getStringExtra("account");
		captcha = this.getIntent().getStringExtra("captcha");
		rid = this.getIntent().getStringExtra("rid");
		appPackageName = this.getIntent().getStringExtra("appPackageName");
		// 使用前一步传递的密码作为初始密码
		pwd = this.getIntent().getStringExtra("pwd");
	}

	private void initView() {
		// 标题栏返回按钮
		backImg = (ImageButton) findViewById(d
				.v(this, "id", "base_title_imb"));
		backImg.setOnClickListener(this);
 		// 密码编辑框
		passwordEdt = (EditText) findViewById(d.v(this,
				"id", "et_password"));
		// 再次输入密码编辑框
		passwordAgainEdt = (EditText) findViewById(d.v(
				this, "id", "et_password_agian"));
		passwordBtn = (Button) findViewById(d.v(this,
				"id", "b_showPW"));
		passwordAgainBtn = (Button) findViewById(d.v(this,
				"id", "b_showPW_again"));
		passwordBtn.setOnClickListener(this);
		passwordAgainBtn.setOnClickListener(this);
		//set button background resource
        passwordBtn.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
        passwordAgainBtn.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
		passwordLayout = (RelativeLayout) findViewById(d.v(this,
						"id", "re_password"));
		passwordAgainLayout = (RelativeLayout) findViewById(d.v(this,
						"id", "re_password_agian"));			
		nextBtn = (Button) findViewById(d.v(this, "id",
				"bt_login_next_or_login"));
		nextBtn.setOnClickListener(this);
		passwordEdt.setOnFocusChangeListener(new FocusChangeListener(this,passwordEdt, passwordLayout, 6));
		passwordAgainEdt.setOnFocusChangeListener(new FocusChangeListener(this,passwordAgainEdt, passwordAgainLayout, 6));
     	passwordLayout.setBackgroundResource(d.c(this, "drawable", "edite_background"));
     	passwordAgainLayout.setBackgroundResource(d.c(this, "drawable", "edite_background"));

		passwordEdt.setOnKeyListener(new KeyListener(this, 0));
		passwordAgainEdt.setOnKeyListener(new KeyListener(this, 1));

		// When a pwd was passed in, both fields get it with the cursor at the end and the next
		// button is enabled at once; otherwise an l_2 built with 22 is posted to run 500 ms later
		// on the password field's queue.
		if(pwd != null){
			passwordEdt.setText(pwd);
			passwordEdt.setSelection(pwd.length());
			passwordAgainEdt.setText(pwd);
			passwordAgainEdt.setSelection(pwd.length());
			//已经有内容说明“下一步”按钮可点
			nextBtn.setEnabled(true);
			nextBtn.setSelected(true);
			nextBtn.setTextColor(Color.parseColor("#ffffff"));
		} else {
			passwordEdt.postDelayed(new l_2(this, 22), 500);
		}
		
		// The watchers are attached after the pre-fill, so setting pwd above does not trigger
		// InputTextWatcher.
		passwordEdt.addTextChangedListener(new InputTextWatcher(this, 0));
		passwordAgainEdt.addTextChangedListener(new InputTextWatcher(this, 1));
		
		//返回按钮向下的焦点移到密码输入框
		backImg.setNextFocusDownId(d.v(this, "id", "et_password"));
	}

	@Override
	public void onClick(View view) {
		// A click within 500 ms of the last accepted one is dropped without updating
		// mLastClickTime: accepted at 10,000 ms, ignored at 10,300, accepted at 10,600. Math.abs
		// also drops clicks when the clock has moved back by less than 500 ms.
		long cTime = System.currentTimeMillis();
        if (Math.abs(cTime - mLastClickTime) < 500) {
            return ;
        }
        mLastClickTime = cTime;
        
		if (isFinishing()) {
			return;
		}
		if (view.getId() == d
				.v(this, "id", "base_title_imb")) {
			this.onBackPressed();
		} else if (view.getId() == d.v(this, "id",	"bt_login_next_or_login")) {
			//密码
			String pwd = passwordEdt.getText().toString();
			if (!m_2.e(passwordAgainEdt, pwd) || "".equals(pwd)
					|| pwd.length() == 0) {
				d.m(this,d.c(this, "string", "erro_password"));	
				return;
			}
			
			if (!d.L(this)) {
				d.Q(this);	
				return;
			}
			
			// 不允许有首尾空格的正则表达式
			String regxCheckSpece = "(^\\s+.*)|(.*\\s+$)";
			//不允许出现\x00-\xff以外的字符
			String regxCheckSpecail = "^.*[^\\x00-\\xff].*$";	
			//只允许字母+数字+字符的格式
			String regxCheckSpecail1 = "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$";		
			//禁止同一字符连续出现3次及以上
			String regxCheckRepeat = "^.*(.)\\1{2,}.*$";
			
			//至少有大写字母、小写字母、数字、特殊字符中的三种 长度在8-20
			String regxCheckRules="^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$";
						
			// regxCheckSpece matches leading or trailing whitespace, such as " abc1" or "abc1 ";
			// for this and the next three patterns a true m_2.g result ends the click with the
			// named message.
			if (m_2.g(passwordEdt, regxCheckSpece)) {
				d.I(this, "check_password_space_first_last");
				return;
			}
			// regxCheckSpecail matches any character above 0xFF, such as a CJK character.
			if (m_2.g(passwordEdt, regxCheckSpecail)) {
				d.I(this, "check_password_special");
				return;
			}
			// regxCheckSpecail1 matches any character outside letters, digits, whitespace and the
			// listed symbols, e.g. "abc§123", which gets past the 0xFF check above.
			if (m_2.g(passwordEdt, regxCheckSpecail1)) {
				d.I(this, "check_password_special");
				return;
			}
			// The backreference \1{2,} needs one character three times in a row: "ab111c" matches,
			// "ab11c1" does not.
			if (m_2.g(passwordEdt, regxCheckRepeat)) {
				d.I(this, "check_password_repeat");
				return;
			}
			// Here a false result stops the click. The lookaheads reject text made only of
			// letters, upper plus digits, upper plus symbols, lower plus digits, lower plus
			// symbols, or digits plus symbols, so three classes must appear: "Abc12345" passes,
			// "abc12345" fails, and 7 or 21 characters fail the {8,20} length.
			if (!m_2.g(passwordEdt, regxCheckRules)) {
				d.I(this, "check_password_rules");
				return;
			}			
			// 启动后台任务
			if(mCheckTask == null){
				// Only one task is created while mCheckTask holds a value, so repeated taps after
				// validation do not start a second check.
				mCheckTask = new PasswordCheckTask(this);
		        mCheckTask.execute();
			}
		}else if(view.getId() == d.v(this, "id",	"b_showPW")) {
			// Toggles the first field between hidden and visible password input; the icon switches
			// to the other drawable and isPasswdVisible records the new state.
			if (isPasswdVisible) {
				// 密文
				passwordEdt
						.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
								| InputType.TYPE_CLASS_TEXT);
				// Re-applies the field's current typeface right after the input type change.
				passwordEdt.setTypeface(passwordEdt.getTypeface());
				passwordBtn.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
				isPasswdVisible = false;
			} else {
				// 明文
				passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordEdt.setTypeface(passwordEdt.getTypeface());
				passwordBtn.setBackgroundResource(d.c(this, "drawable", "password_invisible_icon_selector"));
				isPasswdVisible = true;
			}
			a_2.p(passwordEdt);
		}else if(view.getId() == d.v(this, "id",	"b_showPW_again")) {
			// Same toggle for the confirmation field, tracked separately by isPasswdAgainVisible.
			if (isPasswdAgainVisible) {
				// 密文
				passwordAgainEdt
						.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
								| InputType.TYPE_CLASS_TEXT);
				passwordAgainEdt.setTypeface(passwordAgainEdt.getTypeface());
				passwordAgainBtn.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
				isPasswdAgainVisible = false;
			} else {
				// 明文
				passwordAgainEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordAgainEdt.setTypeface(passwordAgainEdt.getTypeface());
				passwordAgainBtn.setBackgroundResource(d.c(this, "drawable", "password_invisible_icon_selector"));
				isPasswdAgainVisible = true;
			}
			a_2.p(passwordAgainEdt);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// CLOSE SDK BROADCAST
		if (mCloseSdkReceiver == null) {
			// The null check keeps the receiver from being registered again on every resume.
			mCloseSdkReceiver = new CloseSdkReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
			// From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so it
			// only gets broadcasts from this app; earlier versions use the two-argument call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mCloseSdkReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mCloseSdkReceiver, filter);
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String st = null;
		String ttl = null;

		// Only RESULT_OK for request 1000 with non-null data is handled: st and ttl are forwarded
		// with ret=true and the activity finishes; anything else leaves it open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000:
					if(data!=null){
						st = data.getStringExtra("st");
						ttl = data.getStringExtra("ttl");
						
						Intent intent = new Intent();
						intent.putExtra("ret", true);
						intent.putExtra("st", st);
						intent.putExtra("ttl", ttl);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public final void onDestroy() {
		// The task is cancelled and its reference dropped before super.onDestroy.
		if (mCheckTask != null) {
			mCheckTask.cancel(true);
			mCheckTask = null;
		}
		if (mCloseSdkReceiver != null) {
			// Pairs with the registration in onResume; the receiver is unregistered only if it was
			// created there.
			unregisterReceiver(mCloseSdkReceiver);
		}
		super.onDestroy();
	}
	
}
