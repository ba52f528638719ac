/*
 * Screen where the user enters a verification code sent to the phone number passed in as
 * current_account. The number, prefixed with AreaCodeStore.areaCode, is shown in a disabled field,
 * and a CountdownTimer on the resend label starts as soon as the views are built, with this
 * activity as its CodeTipsCallback. Tapping the resend label either starts a SendCodeTask with the
 * normalized number (SMS mode, isFStatus true) or starts the ActivityHelper with a voice callback
 * (voice mode). refreshCodeTips rebuilds the resend label and, for +86 numbers, a clickable tip to
 * switch modes. Results from later screens are passed back on RESULT_OK, and onDestroy cancels
 * both tasks.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.support.VerifyCodeListener;
import com.lenovo.lsf.lenovoid.ui.support.VoiceCodeCallback;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.task.SendCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.VerificationListener;
import com.lenovo.lsf.lenovoid.task.VerifyCodeTask;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.utility.CodeModeChecker;
import com.lenovo.lsf.lenovoid.ui.support.CodeTipsCallback;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;

/**
 * 手机注册第二步：输入短信或语音验证码。
 */
public class RegistByPhoneActivitySecondStep extends BaseActivity implements
		View.OnClickListener, CodeTipsCallback {

	public static final int INITIAL_FLAG = 0;
	public TextView titleTxt;
	public ImageView backImg;

	public TextView passwordTxt;
	public EditText accountEdt;
	public EditText smsCodeEdt;
	public TextView mPhoneCode;
	public TextView mVoiceCode;
	/**
	 * A non-null value means a send was already started; requestVerifyCode checks it before
	 * creating another, and onDestroy cancels it.
	 */
	public SendCodeTask mSMSCodeTask;
	public VerifyCodeTask delayedTask;

	public RelativeLayout passwordLayout;

	public String account;
	public String rid;
	public String appPackageName;
	public LenovoIDVerificationView verifyCode;

	// 切换状态 true为短信验证码，false为语音验证码
	public boolean isFStatus = true;
	/**
	 * Time in ms of the last accepted click; isClickTooFast compares against it with a 1000 ms
	 * window.
	 */
	public long mLastClickTime;

	/**
	 * Started in initView on the resend label, with this activity as its callback.
	 */
	public CountdownTimer smsButtonCountThread;
	public ActivityHelper receiverHandler;
	public Button loginBtn;
	public Button showCodeBtn;
	public TextView subTitleTxt;
	public String pwd;
	public String countryName;
	public String countryCode;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(d.c(this, "layout", "activity_ps_login_common"));

		// initView prepends AreaCodeStore.areaCode to this number for display.
		account = this.getIntent().getStringExtra("current_account");
		rid = this.getIntent().getStringExtra("rid");
		appPackageName = this.getIntent().getStringExtra("appPackageName");
 
		initView();

	}

	private void initView() {

		titleTxt = (TextView) findViewById(d.v(this, "id", "tv_title"));
 
		backImg = (ImageView) findViewById(d.v(this, "id", "title_back"));
		backImg.setOnClickListener(this);

		// The layout's account and password rows are hidden; et_password is reused as the code
		// field, and accountEdt still holds the number that onClick and requestVerifyCode read.
		RelativeLayout accountLayout = (RelativeLayout) findViewById(d.v(this, "id", "re_accountname"));
		accountLayout.setVisibility(View.GONE);

		TextView accountTxt = (TextView) findViewById(d.v(this, "id", "tv_account"));
		accountEdt = (EditText) findViewById(d.v(this, "id", "et_account"));
 		//清除账号
		Button clearAccountBtn = (Button) findViewById(d.v(this, "id", "b_clearAccountName"));
		clearAccountBtn.setOnClickListener(this);
		
        passwordLayout = (RelativeLayout) findViewById(d.v(this, "id", "re_password"));
        passwordLayout.setVisibility(View.GONE);

	    //密码文本
		passwordTxt = (TextView) findViewById(d.v(this,
				"id", "tv_psw"));
		//验证码输入框
		smsCodeEdt = (EditText) findViewById(d.v(this,
				"id", "et_password"));
		
        showCodeBtn = (Button) findViewById(d.v(this, "id", "b_showPW"));
        showCodeBtn.setOnClickListener(this);
 
		mPhoneCode = (TextView) findViewById(d.v(this,
				"id", "tv_login_phonecode"));
		mPhoneCode.setOnClickListener(this);
		mPhoneCode.setVisibility(View.VISIBLE);
		
		TextView findPW = (TextView) findViewById(d.v(this, "id", "b_findPW"));
		findPW.setVisibility(View.GONE);

        loginBtn = (Button) findViewById(d.v(this, "id", "b_login"));
		loginBtn.setOnClickListener(this);

		TextView mSmsCodeTips = (TextView) findViewById(d.v(this,
				"id", "tv_smscode_tips"));
		mVoiceCode = (TextView) findViewById(d.v(this,
				"id", "tv_voice_code"));
		mVoiceCode.setVisibility(View.INVISIBLE);
		//获取验证码倒计时以及显示判断是否显示语音验证码提示
		receiverHandler = new ActivityHelper(this);
		// The countdown starts on entry and drives mPhoneCode; setting callback to this lets it
		// reach refreshCodeTips.
		smsButtonCountThread = new CountdownTimer(mPhoneCode, this);
		smsButtonCountThread.callback = this;
		smsButtonCountThread.start();
		//显示人机验证
		LinearLayout coo = (LinearLayout) findViewById(d.v(this, "id", "ll_coo"));
		coo.setVisibility(View.VISIBLE);
		verifyCode = (LenovoIDVerificationView) findViewById(d.v(this, "id", "verify_code"));
		verifyCode.setVisibility(View.VISIBLE);

		titleTxt.setText(d.c(this, "string", "verifycode_common"));
		subTitleTxt = ((TextView) findViewById(d.v(this, "id", "tv_subtitle")));
		subTitleTxt.setVisibility(View.VISIBLE);
		// The subtitle text is applied only when account is non-empty.
		String targetMsg = getString(d.c(this, "string", "string_phone_sms_code"));
		if (!TextUtils.isEmpty(account)) {
			m_2.d(new StringBuilder().append(AreaCodeStore.areaCode), account, targetMsg, "@", subTitleTxt);
		}
		showCodeBtn.setVisibility(View.GONE);
		// Both fields take digits only, and the code is capped at 6 characters by a LengthFilter.
		accountEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsCodeEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		passwordTxt.setText(d.c(this, "string",
				"login_smscode_text"));
		smsCodeEdt.setHint(d.c(this, "string",
				"login_smscode_hint"));
 		mPhoneCode.setVisibility(View.VISIBLE);
		loginBtn.setText(d.c(this, "string",
				"login_get_smscode"));
		
		// loginBtn is set up but then made GONE, so codes are requested through the mPhoneCode
		// label.
		loginBtn.setEnabled(true);
		loginBtn.setTextColor(Color.parseColor("#ffffff"));
		loginBtn.setVisibility(View.GONE);
		smsCodeEdt.setOnFocusChangeListener(new FocusChangeListener(
				this, smsCodeEdt, passwordLayout, 3));
		
        passwordLayout.setVisibility(View.GONE);
        //自动填充国家码
		if (account != null) {
 			// With a known account, the field shows area code plus number and is disabled so the
 			// country code can't be edited.
 			accountEdt.setText(AreaCodeStore.areaCode + account);
 			passwordLayout.requestFocus();
 			//禁止修改国家码，故禁掉文本框
			accountEdt.setEnabled(false);
		}
 		
		this.smsCodeEdt.addTextChangedListener(new InputTextWatcher(this, 2));
		verifyCode.setOnListener(new VerifyCodeListener(this, 2));

        //键盘快捷控制焦点
		backImg.setNextFocusDownId(d.v(this, "id", "verify_code"));
		// Key-navigation order runs back, verify_code, resend label, voice tip, with the up links
		// set in reverse.
		verifyCode.setNextFocusDownId(d.v(this, "id", "tv_login_phonecode"));
		mPhoneCode.setNextFocusDownId(d.v(this, "id", "tv_voice_code"));
		mVoiceCode.setNextFocusUpId(d.v(this, "id", "tv_login_phonecode"));
		mPhoneCode.setNextFocusUpId(d.v(this, "id", "verify_code"));
		verifyCode.setNextFocusUpId(d.v(this, "id", "title_back"));
	}

	@Override
	public void onClick(View view) {
        final int id = view.getId();
        // The 1000 ms debounce applies to every button before any id is checked.
        if (isClickTooFast()) {
            return;
        }

		if (id == d.v(this, "id", "title_back")) {
			if (isFinishing()) {
				return;
			}
			this.onBackPressed();
		} else if (id == d.v(this, "id", "b_clearAccountName")) {
			accountEdt.setText("");
 		}else if (id == d.
        			v(this, "id", "b_login")) {
            // b_login and the resend label share the same guards: d.L, then d.D on the trimmed,
            // normalized number, with d.Q or d.S called on failure.
            if(!d.L(this)) {
            	d.Q(this);
            	return;
            }
            if (!d.D(
            		AreaCodeStore.normalizePhone(
            				accountEdt.getText().toString().trim()))) {

            	d.S(this);
            	return;
            }
   		
            //点击获取验证码
			requestVerifyCode();
 
		} else if (id == d.v(this, "id", "tv_login_phonecode")) {
            
            if(!d.L(this)) {
            	d.Q(this);
            	return;
            }
            
            if (!d.D(
            		AreaCodeStore.normalizePhone(accountEdt.getText().toString().trim()))) {
            	d.S(this);
            	return;
            }

			// In SMS mode this sends a code again; in voice mode the ActivityHelper is started and
			// then given a VoiceCodeCallback built with 12 as its listener.
			if (isFStatus) {
				//点击获取验证码
				requestVerifyCode();
 			} else {
				//语音验证码模式
				receiverHandler.start();
				receiverHandler.listener = new VoiceCodeCallback(this, 12);
			}
		}

	}

	/**
	 * Only one SendCodeTask is created while mSMSCodeTask is set; its argument is the trimmed
	 * field text, which begins with the area code from initView, passed through
	 * AreaCodeStore.normalizePhone.
	 */
	public final void requestVerifyCode() {
        //获取注册验证码
		if (mSMSCodeTask == null) {
		    //参数是手机号
			mSMSCodeTask = new SendCodeTask(this);
			mSMSCodeTask.execute(AreaCodeStore.normalizePhone(accountEdt.getText().toString().trim()));
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode alone, whatever requestCode is: RESULT_OK forwards data to the
		// caller and finishes, 140 stores pwd and shows the wrong-captcha message, and other codes
		// are ignored.
		switch (resultCode) {
			case Activity.RESULT_OK: {
				setResult(resultCode, data);
				this.finish();
			}
				break;
			case 140: {
				// This branch reads data without a null check, so a 140 result has to carry an
				// intent.
				pwd = data.getStringExtra("pwd");
				d.m(this,d.c(
						this, "string", "string_wrong_captcha"));
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Because initView makes verifyCode visible, each resume resets it.
		if (verifyCode.getVisibility() == View.VISIBLE) {
			verifyCode.reset();
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		
	}

	@Override
	public final void onDestroy() {
		// Both tasks are cancelled and their references cleared before super.onDestroy.
		if (delayedTask != null) {
			delayedTask.cancel(true);
			delayedTask = null;
		}

		if (mSMSCodeTask != null) {
			mSMSCodeTask.cancel(true);
			mSMSCodeTask = null;
		}

		super.onDestroy();
	}

	/**
	 * The mode-switch tip is built only when CodeModeChecker.isVoiceDisabled returns false; the
	 * resend label below is refreshed on every call.
	 */
	@Override
	public final void refreshCodeTips() {
		/*
		 * 国内地区显示验证码提示，获取语音验证码提示
		 */
		if (!CodeModeChecker.isVoiceDisabled(this)) {
			String areacode = AreaCodeStore.areaCode;
 			// Only the exact area code "+86" shows the tip; for any other code mVoiceCode keeps
 			// its earlier visibility, INVISIBLE from initView.
 			if (areacode.equals("+86")) {
				mVoiceCode.setVisibility(View.VISIBLE);
				// LinkMovementMethod lets the span set below receive taps.
				mVoiceCode.setMovementMethod(LinkMovementMethod.getInstance());

				SpannableString spannableString;
				String firstMessage = "";
				String secondMessage = "";
				if (isFStatus) {
					// 短信--->语音
					firstMessage = getString(d.c(
							this, "string", "no_getverifycode"));
					secondMessage = getString(d.c(
							this, "string", "common_msg_voicecode"));

				} else {
					// 语音--->短信
					firstMessage = getString(d.c(
							this, "string", "no_getvoicecode"));
					secondMessage = getString(d.c(
							this, "string", "common_msg_smscode"));
				}
				String msg = a_2.k(firstMessage,
						secondMessage);
				spannableString = new SpannableString(msg);
				// The span covers msg from firstMessage.length() to its end; with a 12-character
				// first message and a 20-character msg, characters 12 to 19 run a SpanAction built
				// with 5.
				int beginIndex = firstMessage.length();
				int endIndex = spannableString.length();
				spannableString.setSpan(new ClickSpan(new SpanAction(this, 5)),
						beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mVoiceCode.setText(spannableString);
			}
		}

		/*
		 * 刷新短信提示
		 */
		if (isFStatus) {
			// The label text follows the mode: SMS resend while isFStatus is true, voice resend
			// otherwise.
			mPhoneCode.setText(d.c(this, "string",
					"common_msg_recode"));
		} else {
			mPhoneCode.setText(d.c(this, "string",
					"common_msg_revoicecode"));
		}
	}

	public final boolean isClickTooFast() {
		// Returns true within 1000 ms of the last accepted click without updating it: accepted at
		// 5,000, rejected at 5,800, accepted at 6,200, which becomes the new reference.
		long mLastClickTimeNow = System.currentTimeMillis();
        if(Math.abs(mLastClickTimeNow - mLastClickTime) < 1000){
            return true;
        }
		mLastClickTime = mLastClickTimeNow;
        return false;
	}

}
