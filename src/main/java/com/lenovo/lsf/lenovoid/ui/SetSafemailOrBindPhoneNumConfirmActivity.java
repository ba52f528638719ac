/*
 * Shows the code-entry screen after a safe mail or phone binding request. onCreate reads
 * currentAccount, subAccount and bindAccountName from the intent and loads the cached TgtData for
 * currentAccount. It fills the shared common_layout with a verification view and starts a
 * CountdownTimer on the resend text, with this activity as its ResendCallback. refreshResendHints
 * rebuilds the resend and voice/SMS hint texts from isSmsMode. A resend tap either starts one
 * PhoneCodeTask through startVerifyRequest or, in voice mode, resets codeSender with a
 * VoiceCodeCallback. Entered codes go to a VerifyCodeListener, and onDestroy cancels and clears
 * the three task fields.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.support.VerifyCodeListener;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.utility.CacheManager;

import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.VerificationListener;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;
import com.lenovo.lsf.lenovoid.ui.support.ResendCallback;

import com.lenovo.lsf.lenovoid.ui.support.VoiceCodeCallback;

public class SetSafemailOrBindPhoneNumConfirmActivity extends BaseActivity
        implements View.OnClickListener, ResendCallback {
    public static final int DEFAULT_FLAG;
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so a first click passes the
     * one-second guard.
     */
    public long lastClickTime;
    public String bindAccountName;
    public String currentAccount;
    public String subAccount;
    public String tgtData;
    public TextView titleView;
    public TextView voiceCodeView;
    public TextView subtitleView;
    /**
     * Each of these three tasks is cancelled and set to null in onDestroy. tgtTask also serves as
     * the busy flag for startVerifyRequest.
     */
    public PhoneCodeTask tgtTask;
    public PhoneCodeTask secondaryTask;
    public PhoneCodeTask pendingTask;
    public LenovoIDVerificationView verificationView;
    public String reservedAccount;
    public String reservedText;
    public TextView resendView;
    public ActivityHelper codeSender;
    /**
     * Starts in SMS mode. refreshResendHints and onClick both branch on it to choose the hint
     * texts and how a resend is done.
     */
    public boolean isSmsMode = true;
    public CountdownTimer countDownTimer;

    static {
        DEFAULT_FLAG = 0;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "common_layout"));
        this.currentAccount = getIntent().getStringExtra("currentAccount");
        this.subAccount = getIntent().getStringExtra("subAccount");
        this.bindAccountName = getIntent().getStringExtra("bindAccountName");
        this.getIntent().getBooleanExtra("toSet", false);
        // Both extras are required because later steps call contains on them and key the cache by
        // currentAccount. The screen closes at once when either one is missing.
        if (this.currentAccount == null || this.subAccount == null) {
            finish();
            return;
        }
        // Cached value stored under the TgtData key for this account. startVerifyRequest reloads
        // it before each new task.
        this.tgtData = CacheManager.getInstance()
                .load(this, "TgtData", this.currentAccount);
        titleView = findViewById(d.v(this, "id", "tv_title"));
        subtitleView = findViewById(d.v(this, "id", "tv_subtitle"));
        findViewById(d.v(this, "id", "iv_back")).setOnClickListener(this);
        resendView = findViewById(d.v(this, "id", "tv_resend"));
        resendView.setOnClickListener(this);
        voiceCodeView = findViewById(d.v(this, "id", "tv_voice_code"));
        EditText codeInput = findViewById(d.v(this, "id", "et_common_input"));
        // The common button is hidden. Code entry goes through verificationView, whose listener is
        // set at the end of onCreate.
        findViewById(d.v(this, "id", "bt_common_button")).setVisibility(View.GONE);
        codeSender = new ActivityHelper(this);
        verificationView = findViewById(d.v(this, "id", "verify_code"));
        verificationView.setVisibility(View.VISIBLE);
        findViewById(d.v(this, "id", "rl_common_rl")).setVisibility(View.GONE);
        titleView.setText(d.c(this, "string", "verifycode_common"));
        // The subtitle branch depends on currentAccount. An account with @ gets the phone SMS
        // text, passed to m_2.d with the stored country code and subAccount. Otherwise the email
        // tip has its @ placeholder replaced by subAccount.
        if (currentAccount.contains("@")) {
            m_2.d(new StringBuilder().append(AreaCodeStore.countryCode), subAccount, this.getString(d.c(this, "string", "string_phone_sms_code")), "@", subtitleView);
        } else {
            subtitleView.setText(this.getString(d.c(this, "string", "verify_lenovo_email_tips")).replace("@", subAccount));
        }
        resendView.setVisibility(View.VISIBLE);
        // The timer drives resendView, and its callback is pointed at this activity before start
        // is called.
        countDownTimer = new CountdownTimer(resendView, this);
        countDownTimer.callback=this;
        countDownTimer.start();
        verificationView.setOnListener(new VerifyCodeListener(this, 1));
    }

    @Override
    public final void refreshResendHints() {
        // The voice/SMS code switch is only offered for mainland China phone numbers
        if (!subAccount.contains("@") && !RegionUtil.isOverseas(SetSafemailOrBindPhoneNumConfirmActivity.this) && AreaCodeStore.countryCode.equals("+86")) {
            voiceCodeView.setVisibility(View.VISIBLE);
            // LinkMovementMethod is what lets the ClickSpan set below react to taps inside the
            // TextView.
            voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());
            SpanAction listener = new SpanAction(SetSafemailOrBindPhoneNumConfirmActivity.this, 4);
            String common;
            String both;
            // In SMS mode the hint offers the voice code; in voice mode it offers SMS.
            if (isSmsMode) {
                common = getString(d.c(SetSafemailOrBindPhoneNumConfirmActivity.this, "string", "no_getverifycode"));
                both = getString(d.c(SetSafemailOrBindPhoneNumConfirmActivity.this, "string", "common_msg_voicecode"));
            } else {
                common = getString(d.c(SetSafemailOrBindPhoneNumConfirmActivity.this, "string", "no_getvoicecode"));
                both = getString(d.c(SetSafemailOrBindPhoneNumConfirmActivity.this, "string", "common_msg_smscode"));
            }
            // Only the part after the first common.length() characters becomes clickable. For
            // example, a 10-character common and a 16-character combined string give a span over
            // indices 10 to 16.
            SpannableString ss = new SpannableString(a_2.k(common, both));
            int start = common.length();
            int end = ss.length();
            ss.setSpan(new ClickSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceCodeView.setText(ss);
        }
        // This runs for every account, including email and overseas ones. The resend label
        // therefore matches isSmsMode even when the switch line stays hidden.
        if (isSmsMode) {
            resendView.setText(d.c(this, "string", "common_msg_recode"));
        } else {
            resendView.setText(d.c(this, "string", "common_msg_revoicecode"));
        }
    }

    /**
     * Only one PhoneCodeTask runs at a time; while tgtTask is non-null, further resend taps do nothing.
     */
    public final void startVerifyRequest() {
        if (tgtTask == null) {
            // The token is reread from CacheManager, so each new task starts from the current
            // cached value rather than the one loaded in onCreate.
            tgtData = CacheManager.getInstance().load(SetSafemailOrBindPhoneNumConfirmActivity.this, "TgtData", SetSafemailOrBindPhoneNumConfirmActivity.this.currentAccount);
            tgtTask = new PhoneCodeTask(SetSafemailOrBindPhoneNumConfirmActivity.this, 0);
            tgtTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within one second of the previous one are ignored
        boolean tooFast = true;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Math.abs also treats a clock set back by less than a second as a repeat. Rejected clicks
        // do not move lastClickTime, so for clicks at 5000, 5600 and 6100 ms only the first and
        // third pass.
        boolean repeat = Math.abs(timeD) < 1000;
        if (!repeat) {
            lastClickTime = time;
            tooFast = false;
        }
        // isFinishing blocks clicks that arrive after finish has started.
        if (!tooFast && !this.isFinishing()) {
            int id = v.getId();
            if (id == d.v(this, "id", "iv_back")) {
                this.onBackPressed();
            } else if (id == d.v(this, "id", "tv_resend")) {
                // When d.L(this) is false, d.Q(this) runs and the resend is dropped without
                // touching the timer or the tasks.
                if (!d.L(this)) {
                    d.Q(this);
                    return;
                }
                if (isSmsMode) {
                    startVerifyRequest();
                } else {
                    // Voice mode resets the helper and installs a fresh callback instead of
                    // starting a PhoneCodeTask.
                    codeSender.reset();
                    codeSender.callback = new VoiceCodeCallback(SetSafemailOrBindPhoneNumConfirmActivity.this, 11);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        Log.i("SetSafemailOrBindPhoneNumConfirmActivity", "void onDestroy()");
        // Exceptions from cancelling are swallowed so that super.onDestroy is still reached.
        try {
            if (tgtTask != null) {
                tgtTask.cancel(true);
                tgtTask = null;
            }
            if (secondaryTask != null) {
                secondaryTask.cancel(true);
                secondaryTask = null;
            }
            if (pendingTask != null) {
                pendingTask.cancel(true);
                pendingTask = null;
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh only while the verification view is shown; onCreate makes it visible.
        if (verificationView.getVisibility() == View.VISIBLE) {
            verificationView.refresh();
        }
    }

}
