/*
 * Runs the code-entry step of real-name authentication: using the authName passed in, it shows a
 * verification view and starts the resend countdown immediately. A null signed-in account or an
 * overseas region finishes the screen before any view is set up. A tap on the resend text, after
 * the one-second filter and the d.L check, either starts one PhoneCodeTask in SMS mode or shows
 * verificationHelper with a VoiceCodeCallback in voice mode. When the countdown ends,
 * onCountdownFinish sets a resend prompt and, for +86 outside overseas regions, adds a link
 * offering the other channel. onDestroy cancels the code task and both VerifyTask fields, and
 * onResume refreshes the verification view while it is visible.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.a_2;

import com.lenovo.lsf.lenovoid.ui.support.VoiceCodeCallback;

import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.l_2;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.VerifyTask;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.VerifyCodeListener;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;
import com.lenovo.lsf.lenovoid.ui.support.CountdownListener;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;

public class RealnameAuthSecondActivity extends BaseActivity implements View.OnClickListener, CountdownListener {
    /**
     * Assigned 0 in the static block at the bottom.
     */
    public static final int defaultFlag;
    public EditText codeInput;
    public String currentAccountName;
    public CountdownTimer countdownTimer;
    public ActivityHelper verificationHelper;
    public PhoneCodeTask sendCodeTask;
    /**
     * sendTask and verifyTask are separate VerifyTask references, each cancelled and cleared
     * independently in onDestroy.
     */
    public VerifyTask sendTask;
    public long lastClickTime;
    public String secondaryText;
    /**
     * Starts true, which gives SMS wording and the PhoneCodeTask resend path; false switches the
     * resend tap to the voice helper.
     */
    public boolean smsMode = true;
    public TextView subtitleView;
    public String tertiaryText;
    public TextView titleView;
    public String authName;
    public LenovoIDVerificationView verifyCodeView;
    public VerifyTask verifyTask;
    public TextView voiceCodeView;
    public TextView resendView;
    public ImageView backButton;

    @Override
    public final void onCountdownFinish() {
        // Only a non-overseas region with area code exactly "+86" gets the switch link; elsewhere
        // only resendView's text changes. 0 is View.VISIBLE.
        if (!RegionUtil.isOversea(this) && AreaCodeStore.areaCode.equals("+86")) {
            voiceCodeView.setVisibility(0);
            // LinkMovementMethod routes taps on the text to the ClickSpan set below.
            voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView voiceView = voiceCodeView;
            SpanAction spanListener = new SpanAction(this, 9);

            String firstPart;
            String linkText;
            if (smsMode) {
                firstPart = getString(d.c(this, "string", "no_getverifycode"));
                linkText = getString(d.c(this, "string", "common_msg_voicecode"));
            } else {
                firstPart = getString(d.c(this, "string", "no_getvoicecode"));
                linkText = getString(d.c(this, "string", "common_msg_smscode"));
            }

            String fullText = a_2.k(firstPart, linkText);
            SpannableString spannable = new SpannableString(fullText);
            // The link runs from firstPart's length to the end, relying on a_2.k's result starting
            // with firstPart. A 12-character prompt in an 18-character string makes characters 12
            // to 17 clickable.
            int start = firstPart.length();
            int end = spannable.length();
            spannable.setSpan(new ClickSpan(spanListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceView.setText(spannable);
        }

        // This runs in every region, so the resend text always ends as the prompt for the current
        // channel.
        if (smsMode) {
            resendView.setText(d.c(this, "string", "common_msg_recode"));
        } else {
            resendView.setText(d.c(this, "string", "common_msg_revoicecode"));
        }
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted one are dropped; Math.abs covers a clock that
        // moved backwards.
        if (Math.abs(currentTime - lastClickTime) < 1000L) {
            return;
        }
        lastClickTime = currentTime;

        // No work is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == d.v(this, "id", "iv_back")) {
            // Goes through onBackPressed rather than super, so any override further up the
            // hierarchy applies.
            onBackPressed();
        } else if (viewId == d.v(this, "id", "tv_resend")) {
            // When d.L returns false, only d.Q is called, in either mode.
            if (!d.L(this)) {
                d.Q(this);
            } else if (smsMode) {
                // A held sendCodeTask blocks further sends; it is cleared in onDestroy.
                if (sendCodeTask == null) {
                    sendCodeTask = new PhoneCodeTask(this);
                    sendCodeTask.execute(new String[0]);
                }
            } else {
                verificationHelper.show();
                verificationHelper.listener = new VoiceCodeCallback(this, 9);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "common_layout"));
        // The signed-in account is read through d.x inside the package named in the check and
        // through c.h anywhere else; a null result ends the screen before setup.
        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            currentAccountName = d.x(this);
        } else {
            currentAccountName = c.h(this);
        }
        if (currentAccountName == null) {
            Log.d("RealnameAuthSecondActivity", "curAccountName == null");
            finish();
            return;
        }
        if (RegionUtil.isOversea(this)) {
            Log.d("RealnameAuthSecondActivity", "oversea ");
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "oversea", 0).show();
            finish();
            return;
        }
        authName = getIntent().getStringExtra("authName");
        if (authName == null) {
            finish();
        }
        titleView = (TextView) findViewById(d.v(this, "id", "tv_title"));
        subtitleView = (TextView) findViewById(d.v(this, "id", "tv_subtitle"));
        backButton = (ImageView) findViewById(d.v(this, "id", "iv_back"));
        backButton.setOnClickListener(this);
        resendView = (TextView) findViewById(d.v(this, "id", "tv_resend"));
        resendView.setOnClickListener(this);
        voiceCodeView = (TextView) findViewById(d.v(this, "id", "tv_voice_code"));
        codeInput = (EditText) findViewById(d.v(this, "id", "et_common_input"));
        ((Button) findViewById(d.v(this, "id", "bt_common_button"))).setVisibility(8);
        titleView.setText(d.c(this, "string", "verifycode_common"));
        // Only when authName is non-empty, the subtitle is set by m_2.d from the current area
        // code, authName, the SMS-code string and "@".
        if (!TextUtils.isEmpty(authName)) {
            String text = "@";
            TextView subtitleTv = subtitleView;
            String phoneSmsCode = getString(d.c(this, "string", "string_phone_sms_code"));
            m_2.d(new StringBuilder().append(AreaCodeStore.areaCode), authName, phoneSmsCode, text, subtitleTv);
        }
        codeInput.setHint(d.c(this, "string", "login_smscode_hint"));
        codeInput.setInputType(2);
        // Numeric input (type 2), capped at six characters by the length filter.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        resendView.setVisibility(0);
        verificationHelper = new ActivityHelper(this);
        countdownTimer = new CountdownTimer(resendView, this);
        countdownTimer.listener = this;
        // The countdown starts immediately in onCreate with resendView as its display, and its end
        // reaches onCountdownFinish through listener.
        countdownTimer.start();
        codeInput.addTextChangedListener(new InputTextWatcher(this, 8));
        codeInput.setOnKeyListener(new KeyListener(this, 5));
        ((RelativeLayout) findViewById(d.v(this, "id", "rl_common_rl"))).setVisibility(8);

        verifyCodeView = (LenovoIDVerificationView) findViewById(d.v(this, "id", "verify_code"));
        verifyCodeView.setVisibility(View.VISIBLE);
        verifyCodeView.setOnListener(new VerifyCodeListener(this, 5));
        // Posts l_2 to run on the UI thread about 500 ms later.
        verifyCodeView.postDelayed(new l_2(this, 23), 500L);

        // D-pad focus chain: back arrow, verification view, resend text, voice link, with matching
        // up moves.
        backButton.setNextFocusDownId(d.v(this, "id", "verify_code"));
        verifyCodeView.setNextFocusDownId(d.v(this, "id", "tv_resend"));
        resendView.setNextFocusDownId(d.v(this, "id", "tv_voice_code"));
        voiceCodeView.setNextFocusUpId(d.v(this, "id", "tv_resend"));
        resendView.setNextFocusUpId(d.v(this, "id", "verify_code"));
        verifyCodeView.setNextFocusUpId(d.v(this, "id", "iv_back"));
    }

    @Override
	public final void onDestroy() {
		// super.onDestroy runs first here, before the tasks are cancelled and cleared;
		// RealnameAuthActivity calls it last.
		super.onDestroy();
        if (verificationHelper != null) {
            verificationHelper = null;
        }
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        if (sendTask != null) {
            sendTask.cancel(true);
            sendTask = null;
        }
	}
	
	@Override
	public final void onResume() {
		super.onResume();
        // 0 is View.VISIBLE; the view is refreshed on every resume while it is shown.
        if (verifyCodeView.getVisibility() == 0) {
        	verifyCodeView.refresh();
        }
	}

    static {
        defaultFlag = 0; // 默认值
    }
}
