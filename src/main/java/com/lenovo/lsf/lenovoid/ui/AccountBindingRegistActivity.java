/*
 * Collects either a new password, when the account extra contains "@", or a verification code, for
 * a phone account, for the account passed in the intent. onCreate picks the mode and sets up the
 * shared layout for it. In email mode, onClick checks the password and confirm fields against an
 * ordered chain of patterns before starting regTask. In phone mode, a countdown runs on the resend
 * label, the code is typed into verifyCodeView, and the resend label either starts sendTask or
 * asks resetLogic for a voice code, depending on isSMSModel. Each task is kept in a field so a
 * second start is skipped, and onDestroy cancels them all.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.ui.support.VoiceCodeCallback;

import com.lenovo.lsf.lenovoid.utility.SessionHelper;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.task.SplashClickListener;
import com.lenovo.lsf.lenovoid.ui.support.VerifyCodeListener;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;
import com.lenovo.lsf.lenovoid.ui.support.VerifyCallback;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;

public class AccountBindingRegistActivity extends BaseActivity implements View.OnClickListener, VerifyCallback {
    public static final int NO = 0;
    public String appKey;
    /**
     * Countdown bound to resetText; onCreate starts it only in phone mode and sets this activity
     * as its callback.
     */
    public CountdownTimer countdown;
    public String currentAccount;
    public String currentAccountName;
    public EditText epwEmail;
    public EditText epwPhone;
    public String halfName;
    /**
     * Cancelled and cleared in onDestroy, together with regTask and sendTask.
     */
    public CancelableTask loadTask;
    public boolean pwEmailVisible = false;
    public boolean pwPhoneVisible = false;
    /**
     * Started by a valid submit in email mode. While it is non-null, later submits start nothing,
     * and in this file only onDestroy sets it back to null.
     */
    public SplashClickListener regTask;
    public String requestId;
    public ActivityHelper resetLogic;
    public TextView resetText;
    public ImageView rlPwsEmail;
    public ImageView rlPwsPho;
    public RelativeLayout rlDest;
    public RelativeLayout rl_common_rl_confirm;
    public Button regupubtn;
    /**
     * Filled from the "pwd" extra when a started activity returns result code 140.
     */
    public String rsetPwd;
    /**
     * Started by the resend label in SMS mode. The same non-null guard as regTask keeps a second
     * send from starting while it is set.
     */
    public SplashClickListener sendTask;
    public String thirdPartyName;
    public TextView topSubTitle;
    public TextView topTitle;
    public String verifyCode;
    public LenovoIDVerificationView verifyCodeView;
    public TextView voiceView;
    /**
     * Picks SMS or voice wording in refreshResendLabel, and picks between sendTask and a voice
     * request when resend is clicked.
     */
    public boolean isSMSModel = true;
    /**
     * Time in milliseconds of the last click onClick accepted. Ignored clicks leave it unchanged.
     */
    public long lastClickTime = 0;
    public String pwd = null;
    public String pwdFirst = null;
    public SessionHelper verifyLoader = null;

    /**
     * Rebuilds the resend area for the current channel. The switch link in voiceView is set only
     * when the device is not overseas and AreaCodeStore.countryCode is "+86"; otherwise voiceView
     * is left as it was. resetText is set on every call to the resend wording that matches
     * isSMSModel.
     */
    @Override
    public final void refreshResendLabel() {
        if (!RegionUtil.isOverseas(this) && AreaCodeStore.countryCode.equals("+86")) {
            this.voiceView.setVisibility(View.VISIBLE);
            this.voiceView.setMovementMethod(LinkMovementMethod.getInstance());
            SpanAction listener = new SpanAction(this, 7);
            String prompt;
            String action;
            // The link always offers the other channel: a voice code while in SMS mode, and an SMS
            // code while in voice mode.
            if (this.isSMSModel) {
                prompt = getString(d.c(this, "string", "no_getverifycode"));
                action = getString(d.c(this, "string", "common_msg_voicecode"));
            } else {
                prompt = getString(d.c(this, "string", "no_getvoicecode"));
                action = getString(d.c(this, "string", "common_msg_smscode"));
            }
            SpannableString text = new SpannableString(a_2.k(prompt, action));
            // only the text after the prompt is clickable
            text.setSpan(new ClickSpan(listener), prompt.length(), text.length(), 33);
            this.voiceView.setText(text);
        }
        if (this.isSMSModel) {
            this.resetText.setText(d.c(this, "string", "common_msg_recode"));
        } else {
            this.resetText.setText(d.c(this, "string", "common_msg_revoicecode"));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result and its intent are passed to the caller and this screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == 140) {
            this.rsetPwd = intent.getStringExtra("pwd");
            d.m(this, d.c(this, "string", "string_wrong_captcha"));
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes clicks by view id. It acts only after the one-second debounce and only while the
     * activity is not finishing.
     */
    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isRepeatedClick;
        // a second click within one second is ignored
        if (Math.abs(currentTimeMillis - this.lastClickTime) < 1000) {
            isRepeatedClick = true;
        } else {
            // Example: after a click accepted at 5000 ms, a click at 5800 ms is ignored (800 <
            // 1000) and lastClickTime stays 5000, so the next click at 6100 ms is accepted.
            // Because of Math.abs, a clock set back by less than a second also counts as a repeat.
            this.lastClickTime = currentTimeMillis;
            isRepeatedClick = false;
        }
        if (!isRepeatedClick && !isFinishing()) {
            int id = view.getId();
            if (id == d.v(this, "id", "iv_back")) {
                super.onBackPressed();
            } else if (id == d.v(this, "id", "bt_common_button")) {
                // Submit: pwd and obj are read from the same field. The checks below run in order,
                // and the first one that fails shows its message and ends the click.
                this.pwd = this.epwEmail.getText().toString();
                String obj = this.epwEmail.getText().toString();
                // The password and the confirm field are passed to m_2.e. A false result or an
                // empty password shows the wrong-password message.
                if (!m_2.e(this.epwPhone, obj) || obj == "" || obj.length() == 0) {
                    d.m(this, d.c(this, "string", "erro_password"));
                } else if (!d.L(this)) {
                    d.Q(this);
                } else if (d.p(this.pwd, "(^\\s+.*)|(.*\\s+$)")) {
                    d.I(this, "check_password_space_first_last");
                } else if (d.p(this.pwd, "^.*[^\\x00-\\xff].*$")) {
                    d.I(this, "check_password_special");
                } else {
                    // Pattern for any character that is not a letter, a digit, whitespace or one
                    // of the listed symbols.
                    if (d.p(this.pwd, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                        d.I(this, "check_password_special");
                    } else if (d.p(this.pwd, "^.*(.)\\1{2,}.*$")) {
                        d.I(this, "check_password_repeat");
                    } else if (!d.p(this.pwd, "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                        d.I(this, "check_password_rules");
                    } else if (this.regTask == null) {
                        this.regTask = new SplashClickListener(this, 1, 0);
                        this.regTask.execute(new Void[0]);
                    }
                }
            } else if (id == d.v(this, "id", "iv_common_img")) {
                if (this.currentAccount.contains("@")) {
                    if (!this.pwPhoneVisible) {
                        this.epwEmail.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        this.epwEmail.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    this.pwPhoneVisible = !this.pwPhoneVisible;
                    // The icon is chosen from the flag after it has been flipped.
                    if (this.pwPhoneVisible) {
                        this.rlPwsPho.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_invisible_icon_selector"));
                    } else {
                        this.rlPwsPho.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
                    }
                    // Moves the cursor to the end of the text after the display change.
                    this.epwEmail.setSelection(this.epwEmail.length());
                    return;
                }
                // Outside email mode this same icon clears the first field instead of toggling it.
                this.epwEmail.setText("");
            } else if (id == d.v(this, "id", "tv_resend")) {
                if (!d.L(this)) {
                    d.Q(this);
                } else if (this.isSMSModel) {
                    // Only one SMS send task runs at a time, and a click while it is set does
                    // nothing.
                    if (this.sendTask == null) {
                        this.sendTask = new SplashClickListener(this, 0, 0);
                        this.sendTask.execute(new String[0]);
                    }
                } else {
                    // Voice mode goes through resetLogic, with no task field and no non-null
                    // guard.
                    this.resetLogic.requestVoiceCode();
                    this.resetLogic.callback = new VoiceCodeCallback(this, 10);
                }
            } else if (id == d.v(this, "id", "iv_common_img_confirm")) {
                // Works like the first toggle but tracks epwPhone with pwEmailVisible. It sets the
                // flag in each branch instead of flipping it, and looks up its icons with d.c
                // rather than d.v.
                if (this.currentAccount.contains("@")) {
                    if (this.pwEmailVisible) {
                        this.epwPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        this.rlPwsEmail.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
                        this.pwEmailVisible = false;
                    } else {
                        this.epwPhone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        this.rlPwsEmail.setBackgroundResource(d.c(this, "drawable", "password_invisible_icon_selector"));
                        this.pwEmailVisible = true;
                    }
                    a_2.p(this.epwPhone);
                    return;
                }
                // Outside email mode it clears the first field, not the confirm field.
                this.epwEmail.setText("");
            }
        }
    }

    /**
     * Closes the screen before any view is looked up when no account name is found or the device
     * is overseas, so in those cases every view field stays null.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(d.c(this, "layout", "common_layout"));
        // The account name comes from d.x inside the "com.lenovo.lsf.user" package and from c.h
        // everywhere else.
        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            this.currentAccountName = d.x(this);
        } else {
            this.currentAccountName = c.h(this);
        }
        if (this.currentAccountName == null) {
            Log.d("AccountBindingRegistActivity", "curAccountName == null");
            finish();
            return;
        }
        if (RegionUtil.isOverseas(this)) {
            Log.d("AccountBindingRegistActivity", "oversea ");
            Toast.makeText(this, "oversea", 0).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        // currentAccount is the extra used here: it drives the "@" mode test below and the same
        // test in onClick.
        this.currentAccount = intent.getStringExtra("current_account");
        this.requestId = intent.getStringExtra("rid");
        this.thirdPartyName = intent.getStringExtra("thirdPartyName");
        this.halfName = intent.getStringExtra("halfName");
        this.appKey = intent.getStringExtra("appkey");
        this.topTitle = (TextView) findViewById(d.v(this, "id", "tv_title"));
        this.topSubTitle = (TextView) findViewById(d.v(this, "id", "tv_subtitle"));
        ((ImageView) findViewById(d.v(this, "id", "iv_back"))).setOnClickListener(this);
        this.resetText = (TextView) findViewById(d.v(this, "id", "tv_resend"));
        this.resetText.setOnClickListener(this);
        this.epwEmail = (EditText) findViewById(d.v(this, "id", "et_common_input"));
        this.regupubtn = (Button) findViewById(d.v(this, "id", "bt_common_button"));
        this.regupubtn.setOnClickListener(this);
        this.rlPwsPho = (ImageView) findViewById(d.v(this, "id", "iv_common_img"));
        this.rlPwsPho.setOnClickListener(this);
        // Visibility 0 is View.VISIBLE, and this method passes it as a literal in several places.
        findViewById(d.v(this, "id", "iv_lenovo_logo")).setVisibility(0);
        this.voiceView = (TextView) findViewById(d.v(this, "id", "tv_voice_code"));
        this.resetLogic = new ActivityHelper(this);
        this.topTitle.setText(d.c(this, "string", "thirdbind_phone_email"));
        this.verifyCodeView = (LenovoIDVerificationView) findViewById(d.v(this, "id", "verify_code"));
        this.rlDest = (RelativeLayout) findViewById(d.v(this, "id", "rl_common_rl"));
        this.epwPhone = (EditText) findViewById(d.v(this, "id", "et_common_input_confirm"));
        this.rlPwsEmail = (ImageView) findViewById(d.v(this, "id", "iv_common_img_confirm"));
        this.rlPwsEmail.setOnClickListener(this);
        // Both eye icons start with the "visible" selector, which matches the flags' initial
        // false.
        this.rlPwsPho.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
        this.rlPwsEmail.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
        this.rl_common_rl_confirm = (RelativeLayout) findViewById(d.v(this, "id", "rl_common_rl_confirm"));
        // The countdown writes to resetText and reports back to this activity through its callback
        // field.
        this.countdown = new CountdownTimer(this.resetText, this);
        this.countdown.callback = this;
        // Email mode shows both password fields, limited to 20 characters each, and hides the
        // resend label.
        if (this.currentAccount.contains("@")) {
            this.topSubTitle.setText(d.c(this, "string", "findpwd_subtitle3"));
            this.regupubtn.setVisibility(0);
            this.regupubtn.setText(d.c(this, "string", "thirdbind_bind_reg"));
            this.resetText.setVisibility(View.INVISIBLE);
            this.rlPwsPho.setVisibility(0);
            this.rl_common_rl_confirm.setVisibility(0);
            this.rlPwsEmail.setVisibility(0);
            this.epwEmail.setHint(d.c(this, "string", "login_psw"));
            this.epwEmail.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.epwEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            this.epwPhone.setHint(d.c(this, "string", "sure_password"));
            this.epwPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.epwPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            // The watchers get this activity with index 0 for the first field and index 1 for the
            // confirm field.
            this.epwEmail.addTextChangedListener(new InputTextWatcher(this, 0));
            this.epwPhone.addTextChangedListener(new InputTextWatcher(this, 1));
            // The early return skips the countdown and the code view, which are set up only for
            // phone accounts.
            return;
        }
        // In phone mode the countdown starts as soon as the screen opens, before any resend click.
        this.countdown.start();
        this.topTitle.setText(d.c(this, "string", "verifycode_common"));
        m_2.d(new StringBuilder().append(AreaCodeStore.countryCode), this.currentAccount, getString(d.c(this, "string", "string_phone_sms_code")), "@", this.topSubTitle);
        this.epwEmail.setHint(d.c(this, "string", "login_smscode_hint"));
        // The password row and the submit button are hidden because code entry goes through
        // verifyCodeView.
        this.rlDest.setVisibility(View.GONE);
        this.regupubtn.setVisibility(View.GONE);
        this.resetText.setText(d.c(this, "string", "string_get_smscode"));
        this.resetText.setVisibility(0);
        this.verifyCodeView.setVisibility(0);
        this.verifyCodeView.setOnListener(new VerifyCodeListener(this, 3));
    }

    /**
     * Cancels each task that is still set and clears its field, all before super.onDestroy().
     */
    @Override
    public final void onDestroy() {
        if (this.regTask != null) {
            this.regTask.cancel(true);
            this.regTask = null;
        }
        if (this.sendTask != null) {
            this.sendTask.cancel(true);
            this.sendTask = null;
        }
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // verifyCodeView is made visible only in phone mode, so resume() runs only for phone
        // accounts.
        if (this.verifyCodeView.getVisibility() == 0) {
            this.verifyCodeView.resume();
        }
    }
}
