/*
 * Shows the code-entry screen for the new account name in the change flow. onCreate reads
 * current_account and newAccountname and hides the common button. It shows a verification view and
 * starts a CountdownTimer on the resend text, with this activity as its ResendCallback. The
 * subtitle is built from newAccountName. refreshResendHints builds the voice/SMS switch and the
 * resend label from isSmsMode, while the switch itself is gated on current_account. A resend tap
 * either sends a code to newAccountName with one PhoneCodeTask or, in voice mode, resets smsHelper
 * with a VoiceCodeCallback. onDestroy cancels all three task fields.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.support.VerifyCodeListener;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.VerificationListener;
import com.lenovo.lsf.lenovoid.task.VerifyTask;

import com.lenovo.lsf.lenovoid.ui.support.VoiceCodeCallback;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;
import com.lenovo.lsf.lenovoid.ui.support.ResendCallback;

public class UpdateAccountNameActivityStepThird extends BaseActivity
        implements View.OnClickListener, ResendCallback {
    public static final int DEFAULT_FLAG;
    public String newAccountName;
    public String reservedText;
    public String currentAccount;
    public EditText inputEditText;
    public TextView subtitleView;
    public TextView titleView;
    public long lastClickTime;
    public String reservedAccount;
    public VerifyTask verifyTask;
    public PhoneCodeTask sendCodeTask;
    /**
     * Starts as SMS. refreshResendHints and onClick read it to choose the texts and the resend
     * path.
     */
    public boolean isSmsMode = true;
    public ActivityHelper smsHelper;
    public TextView resendView;
    public CountdownTimer countDownTimer;
    public TextView voiceCodeView;
    public LenovoIDVerificationView verificationView;
    public VerifyTask tgtTask;
    public String reservedText2;

    static {
        DEFAULT_FLAG = 0;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "common_layout"));
        // Both extras must be present: contains is later called on newAccountName here and on
        // currentAccount in refreshResendHints.
        currentAccount = getIntent().getStringExtra("current_account");
        newAccountName = getIntent().getStringExtra("newAccountname");
        titleView = findViewById(d.v(this, "id", "tv_title"));
        subtitleView = findViewById(d.v(this, "id", "tv_subtitle"));
        findViewById(d.v(this, "id", "iv_back")).setOnClickListener(this);
        resendView = findViewById(d.v(this, "id", "tv_resend"));
        resendView.setOnClickListener(this);
        voiceCodeView = findViewById(d.v(this, "id", "tv_voice_code"));
        inputEditText = findViewById(d.v(this, "id", "et_common_input"));
        findViewById(d.v(this, "id", "bt_common_button")).setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
        inputEditText.setHint(d.c(this, "string", "login_smscode_hint"));
        resendView.setVisibility(View.VISIBLE);
        // Input type 2 is TYPE_CLASS_NUMBER, and the filter caps the field at 6 digits.
        inputEditText.setInputType(2);
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        countDownTimer = new CountdownTimer(resendView, this);
        countDownTimer.start();
        countDownTimer.callback = this;
        smsHelper = new ActivityHelper(this);
        verificationView = findViewById(d.v(this, "id", "verify_code"));
        verificationView.setVisibility(View.VISIBLE);
        findViewById(d.v(this, "id", "rl_common_rl")).setVisibility(View.GONE);
        titleView.setText(d.c(this, "string", "verifycode_common"));
        // Here the branch follows newAccountName. An @ gives the email tip with its @ placeholder
        // replaced by the address. Otherwise the phone SMS text is passed to m_2.d with the stored
        // country code.
        if (newAccountName.contains("@")) {
            subtitleView.setText(this.getString(d.c(this, "string", "verify_lenovo_email_tips")).replace("@", newAccountName));
        } else {
            m_2.d(new StringBuilder().append(AreaCodeStore.countryCode), newAccountName, this.getString(d.c(this, "string", "string_phone_sms_code")), "@", subtitleView);
        }
        verificationView.setOnListener(new VerifyCodeListener(this, 6));
    }

    @Override
    public final void onDestroy() {
        // super.onDestroy runs first. Then each non-null task is cancelled with cancel(true) and
        // its field is cleared.
        super.onDestroy();
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        if (tgtTask != null) {
            tgtTask.cancel(true);
            tgtTask = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh only while the verification view is visible; onCreate shows it.
        if (verificationView.getVisibility() == View.VISIBLE) {
            verificationView.refresh();
        }
    }

    @Override
    public final void refreshResendHints() {
        // The voice/SMS code switch is only offered for mainland China phone numbers
        if (!currentAccount.contains("@") && !RegionUtil.isOverseas(UpdateAccountNameActivityStepThird.this) && AreaCodeStore.countryCode.equals("+86")) {
            voiceCodeView.setVisibility(View.VISIBLE);
            // LinkMovementMethod lets the ClickSpan wrapping SpanAction 10 receive taps inside the
            // TextView.
            voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());
            SpanAction listener = new SpanAction(UpdateAccountNameActivityStepThird.this, 10);
            String common;
            String both;
            if (isSmsMode) {
                common = getString(d.c(UpdateAccountNameActivityStepThird.this, "string", "no_getverifycode"));
                both = getString(d.c(UpdateAccountNameActivityStepThird.this, "string", "common_msg_voicecode"));
            } else {
                common = getString(d.c(UpdateAccountNameActivityStepThird.this, "string", "no_getvoicecode"));
                both = getString(d.c(UpdateAccountNameActivityStepThird.this, "string", "common_msg_smscode"));
            }
            // The clickable range starts at common.length() and ends at the combined length. For a
            // 10-character common and a 16-character result, it covers indices 10 to 16.
            SpannableString ss = new SpannableString(a_2.k(common, both));
            int start = common.length();
            int end = ss.length();
            ss.setSpan(new ClickSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceCodeView.setText(ss);
        }
        // This runs even when the switch stays hidden, so the resend label tracks isSmsMode for
        // every account.
        if (isSmsMode) {
            resendView.setText(d.c(this, "string", "common_msg_recode"));
        } else {
            resendView.setText(d.c(this, "string", "common_msg_revoicecode"));
        }
    }

    public final void startSendCode() {
        // Only one send task runs at a time: while sendCodeTask is non-null, a resend does
        // nothing. The code goes to newAccountName, which is passed to execute.
        if (sendCodeTask == null) {
            sendCodeTask = new PhoneCodeTask(this);
            sendCodeTask.execute(newAccountName);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within one second of the previous one are ignored
        boolean tooFast = true;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean repeat = Math.abs(timeD) < 1000;
        // Rejected clicks leave lastClickTime unchanged, so with taps at 5000, 5600 and 6100 ms
        // only the first and third pass. Math.abs also rejects a clock moved back by less than a
        // second.
        if (!repeat) {
            lastClickTime = time;
            tooFast = false;
        }
        if (!tooFast && !this.isFinishing()) {
            int id = v.getId();
            if (id == d.v(this, "id", "iv_back")) {
                finish();
            } else if (id == d.v(this, "id", "tv_resend")) {
                // When d.L(this) is false, d.Q(this) runs and the resend is dropped without
                // starting any task.
                if (!d.L(this)) {
                    d.Q(this);
                    return;
                }
                if (isSmsMode) {
                    startSendCode();
                } else {
                    // Voice mode resets the helper and installs a VoiceCodeCallback rather than
                    // sending an SMS.
                    smsHelper.reset();
                    smsHelper.callback = new VoiceCodeCallback(UpdateAccountNameActivityStepThird.this, 14);
                }
            }
        }
    }

}
