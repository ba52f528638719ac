/*
 * Runs a phone-number sign-in screen on the shared login layout. The password row is turned into a
 * six-digit numeric code field and then hidden, and the main button is relabelled to send a code.
 * A tap on the send button, or on the resend text in SMS mode, passes the one-second click filter
 * and then the d.L and d.D checks. Only then does it start the single SendCodeTask held in
 * sendCodeTask; a resend tap in voice mode shows verificationHelper with a VoiceCodeCallback
 * instead. The CountdownTimer drives the resend text and calls onCountdownFinish, and results from
 * other screens are packed by finishWithResult into an OK result carrying st, ttl, ret and name.
 * onResume registers a close broadcast receiver once, and onDestroy unregisters it and cancels any
 * running tasks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.a_2;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.l_2;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.utility.SessionHelper;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.task.SendCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.VerifyCodeListener;
import com.lenovo.lsf.lenovoid.task.VoiceCodeTask;

import com.lenovo.lsf.lenovoid.ui.support.VoiceCodeCallback;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;
import com.lenovo.lsf.lenovoid.ui.support.CountdownListener;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;

/**
 * Implements CountdownListener so the CountdownTimer created in onCreate can call back into
 * onCountdownFinish when its count runs out.
 */
public class PsLoginPhoneCodeActivity extends BaseActivity implements View.OnClickListener, CountdownListener {
    /**
     * Blank final set to 0 by the static initializer at the end of the class.
     */
    public static final int defaultFlag;
    public EditText accountInput;
    public RelativeLayout accountLayout;
    public String accountName;
    public EditText passwordInput;
    public RelativeLayout passwordLayout;
    public TextView phoneCodeLoginView;
    public TextView b_forgetpsw;
    public Button loginButton;
    public ImageView titleBackView;
    public Button b_showPW;
    public TextView titleView;
    public LinearLayout cooperationLayout;
    public String currentAccount;
    public TextView passwordLabel;
    public TextView subtitleView;
    public String rid2;
    public String unusedCache;
    public String rid;
    public String callPackageName = null;
    public Button clearAccountButton;
    public String appPackageName;
    public String appSign;
    public CountdownTimer countdownTimer;
    public TextView smsTipsView;
    public TextView voiceCodeView;
    public LenovoIDVerificationView verifyCodeView;
    public ActivityHelper verificationHelper;
    public CloseSdkReceiver closeReceiver;
    public SendCodeTask sendCodeTask;
    /**
     * Starts true, which gives SMS wording and the direct sendCode path on a resend tap. When
     * false, the switch link offers SMS instead, and the resend tap shows the voice-code helper.
     */
    public boolean smsMode = true;
    public SendCodeTask pendingTask;
    /**
     * Starts at 0, so the first click always passes the one-second filter in isRapidClick.
     */
    public long lastClickTime;

    // Ignores a click that follows the previous one within a second
    public final boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // Math.abs treats a clock that moved backwards like one that moved forwards. For example,
        // with the last accepted click at 10,000 ms, a tap at 10,400 ms gives 400 < 1000, so it is
        // dropped and lastClickTime stays 10,000. The window is measured from the last accepted
        // click, not the last tap.
        if (Math.abs(currentTime - lastClickTime) < 1000L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Cancelled and cleared in onDestroy alongside the other two task fields.
     */
    public VoiceCodeTask voiceTask;

    @Override
    public final void onCountdownFinish() {
        // The switch link is offered only when RegionUtil reports a non-overseas region and the
        // stored area code is exactly "+86". Otherwise just the resend label below is updated.
        if (!RegionUtil.isOversea(this) && AreaCodeStore.areaCode.equals("+86")) {
            b_forgetpsw.setVisibility(View.GONE);
            voiceCodeView.setVisibility(View.VISIBLE);
            // LinkMovementMethod is what lets the TextView forward touches to the ClickSpan;
            // without it the link text would render but ignore taps.
            voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView voiceView = voiceCodeView;
            SpanAction spanListener = new SpanAction(this, 2);

            String firstPart;
            String linkText;
            // The link offers the other channel: in SMS mode the text invites a voice code, in
            // voice mode an SMS code.
            if (smsMode) {
                firstPart = getString(d.c(this, "string", "no_getverifycode"));
                linkText = getString(d.c(this, "string", "common_msg_voicecode"));
            } else {
                firstPart = getString(d.c(this, "string", "no_getvoicecode"));
                linkText = getString(d.c(this, "string", "common_msg_smscode"));
            }

            String fullText = a_2.k(firstPart, linkText);
            SpannableString spannable = new SpannableString(fullText);
            // The clickable range starts right after firstPart and runs to the end, so it relies
            // on a_2.k's result beginning with firstPart. With a 10-character firstPart and a
            // 16-character result, characters 10 to 15 become the link.
            int start = firstPart.length();
            int end = spannable.length();
            spannable.setSpan(new ClickSpan(spanListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceView.setText(spannable);
        }

        // This runs in every region, after the optional link, so phoneCodeLoginView always ends up
        // showing the resend prompt for the current mode.
        if (smsMode) {
            phoneCodeLoginView.setText(d.c(this, "string", "common_msg_recode"));
        } else {
            phoneCodeLoginView.setText(d.c(this, "string", "common_msg_revoicecode"));
        }
    }

    /**
     * Builds the result intent from the session's st and ttl plus the current accountName, reports
     * it with result code -1 (RESULT_OK) and closes the screen. session must be non-null, while a
     * null accountName is simply put as a null extra.
     */
    public final void finishWithResult(boolean success, SessionHelper session) {
        String st = session.st;
        String ttl = session.ttl;
        Intent intent = new Intent();
        intent.putExtra("ret", success);
        intent.putExtra("st", st);
        intent.putExtra("ttl", ttl);
        intent.putExtra("name", accountName);
        setResult(-1, intent);
        finish();
    }

    public final void sendCode() {
        // While sendCodeTask holds a task, further calls do nothing, so repeated taps can't start
        // a second request; the field is cleared in onDestroy.
        if (sendCodeTask == null) {
            sendCodeTask = new SendCodeTask(this, 0, 0);
            sendCodeTask.execute(new String[0]);
        }
    }
    
    @Override 
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes are logged, not the contents of data.
        Log.d("PsLoginPhoneCodeActivity", "requestCode = " + requestCode + ",resultCode = " + resultCode + ",data = ");
        // -1 is RESULT_OK. For request 6 it copies the returned username into the account field.
        if (resultCode == -1) {
            if (6 == requestCode) {
                accountInput.setText(data.getStringExtra("username"));
            }
        } else if (6 == requestCode && resultCode == 8) {
            String st = data.getStringExtra("st");
            Log.d("PsLoginPhoneCodeActivity", "st = ");
            finishWithResult(true, d.i(st, data.getStringExtra("ttl"), true));
        } else if (9 == requestCode) {
            if (data == null) {
                return;
            }
            String st = data.getStringExtra("st");
            String ttl = data.getStringExtra("ttl");
            // && binds tighter than ||, so the returned name replaces accountName either when st
            // starts with "USS-0701" or when accountName is empty. For example, a non-null st not
            // starting with that prefix and an empty accountName still takes the returned name.
            if (st != null && st.startsWith("USS-0701") || TextUtils.isEmpty(accountName)) {
                accountName = data.getStringExtra("name");
            }
            // Unlike request 6, success here comes from the "ret" extra and defaults to false when
            // it is absent.
            finishWithResult(true, d.i(st, ttl, data.getBooleanExtra("ret", false)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Any exception thrown by the default back handling is swallowed rather than propagated;
        // the title back button uses the same guard.
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid clicks are dropped before any view id is compared, so every button shares one
        // one-second window.
        if (isRapidClick()) return;
        int viewId = v.getId();
        if (viewId == d.v(this, "id", "title_back")) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
        } else if (viewId == d.v(this, "id", "b_clearAccountName")) {
            accountInput.setText("");
        } else if (viewId == d.v(this, "id", "b_login")) {
            // Here accountName keeps the raw input, and only the value passed to d.D goes through
            // AreaCodeStore.formatAccount. The resend branch below stores the formatted form
            // instead.
            accountName = m_2.a(accountInput);
            if (!d.L(this)) {
                d.Q(this);
            } else if (!d.D(AreaCodeStore.formatAccount(accountName))) {
                d.S(this);
            } else {
                sendCode();
            }
        } else if (viewId == d.v(this, "id", "tv_login_phonecode")) {
            accountName = m_2.a(accountInput);
            accountName = AreaCodeStore.formatAccount(accountName);
            if (!d.L(this)) {
                d.Q(this);
            } else if (!d.D(accountName)) {
                d.S(this);
            } else if (smsMode) {
                sendCode();
            } else {
                verificationHelper.show();
                verificationHelper.listener = new VoiceCodeCallback(this, 11);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // i (8) is handed to both FocusChangeListener instances below, and str is the resource
        // type for every view lookup.
        int i = 8;
        String str = "id";
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "activity_ps_login_common"));
        
        RelativeLayout linearLayoutTitleLayout;
        linearLayoutTitleLayout = (RelativeLayout) findViewById(d.v(this, str, "title_layout"));
        Intent intent = getIntent();
        // Each extra is null when absent; of these, only currentAccount's null or empty case is
        // handled below.
        rid = intent.getStringExtra("rid");
        callPackageName = intent.getStringExtra("CallPackageName");
        appPackageName = intent.getStringExtra("appPackageName");
        appSign = intent.getStringExtra("appSign");
        currentAccount = intent.getStringExtra("current_account");
        titleView = (TextView) findViewById(d.v(this, str, "tv_title"));
        subtitleView = (TextView) findViewById(d.v(this, str, "tv_subtitle"));
        titleBackView = (ImageView) findViewById(d.v(this, str, "title_back"));
        titleBackView.setOnClickListener(this);
        accountLayout = (RelativeLayout) findViewById(d.v(this, str, "re_accountname"));
        TextView accountLabel = (TextView) findViewById(d.v(this, str, "tv_account"));
        accountInput = (EditText) findViewById(d.v(this, str, "et_account"));
        clearAccountButton = (Button) findViewById(d.v(this, str, "b_clearAccountName"));
        clearAccountButton.setOnClickListener(this);
        passwordLayout = (RelativeLayout) findViewById(d.v(this, str, "re_password"));
        passwordLabel = (TextView) findViewById(d.v(this, str, "tv_psw"));
        passwordInput = (EditText) findViewById(d.v(this, str, "et_password"));
        b_showPW = (Button) findViewById(d.v(this, str, "b_showPW"));
        b_showPW.setOnClickListener(this);
        phoneCodeLoginView = (TextView) findViewById(d.v(this, str, "tv_login_phonecode"));
        phoneCodeLoginView.setOnClickListener(this);
        b_forgetpsw = (TextView) findViewById(d.v(this, str, "b_findPW"));
        // Later set to 4 (INVISIBLE), so the view ends up hidden but still taking layout space;
        // onCountdownFinish sets it back to GONE.
        b_forgetpsw.setVisibility(View.GONE);
        loginButton = (Button) findViewById(d.v(this, str, "b_login"));
        loginButton.setOnClickListener(this);
        
        // Posts l_2 to run on the UI thread about 500 ms later.
        loginButton.postDelayed(new l_2(this, 28), 500L);
        smsTipsView = (TextView) findViewById(d.v(this, str, "tv_smscode_tips"));
        voiceCodeView = (TextView) findViewById(d.v(this, str, "tv_voice_code"));
        verificationHelper = new ActivityHelper(this);
        // The timer is bound to phoneCodeLoginView, and assigning listener names this activity as
        // the target for onCountdownFinish.
        countdownTimer = new CountdownTimer(phoneCodeLoginView, this);
        countdownTimer.listener = this;
        titleView.setText(d.c(this, "string", "login_common_phonelogin"));
        b_forgetpsw.setVisibility(4);
        smsTipsView.setVisibility(View.VISIBLE);
        // 8 is GONE. The password row is then reused for the code: input type 2 is
        // TYPE_CLASS_NUMBER, and the length filter caps it at six digits.
        b_showPW.setVisibility(8);
        passwordInput.setInputType(2);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        passwordLabel.setText(d.c(this, "string", "login_smscode_text"));
        passwordInput.setHint(d.c(this, "string", "login_smscode_hint"));
        verifyCodeView = (LenovoIDVerificationView) findViewById(d.v(this, str, "verify_code"));

        FocusChangeListener fcl = new FocusChangeListener(this, accountInput, accountLayout, i);
        accountInput.setOnFocusChangeListener(fcl);
        fcl = new FocusChangeListener(this, passwordInput, passwordLayout, i);
        passwordInput.setOnFocusChangeListener(fcl);
        // A missing or empty current_account leaves the field editable and focused, while a given
        // one is shown locked, neither focusable nor enabled. The clear button is INVISIBLE (4) in
        // both cases.
        if (currentAccount == null || "".equals(currentAccount)) {
            clearAccountButton.setVisibility(4);
            accountInput.requestFocus();
        } else {
            accountInput.setText(currentAccount);
            accountInput.setFocusable(false);
            accountInput.setEnabled(false);
            clearAccountButton.setVisibility(4);
        }
        cooperationLayout = (LinearLayout) findViewById(d.v(this, str, "ll_coo"));
        cooperationLayout.setVisibility(View.GONE);
        // The whole password row, just reconfigured as a code field, is hidden here.
        passwordLayout.setVisibility(View.GONE);
        accountInput.addTextChangedListener(new InputTextWatcher(this, 14));
        loginButton.setText(d.c(this, "string", "string_send_sms_authen_code"));
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(d.c(this, "string", "login_regist_tips"));
        // The send button starts enabled with white text, whatever the account field holds.
        loginButton.setEnabled(true);
        loginButton.setTextColor(Color.parseColor("#ffffffff"));

        verifyCodeView.setOnListener(new VerifyCodeListener(this, 7));
        // Sets D-pad focus moves between the back arrow and the send button.
        titleBackView.setNextFocusDownId(d.v(this, str, "b_login"));
        loginButton.setNextFocusUpId(d.v(this, str, "title_back"));
    }

    @Override 
    public final void onDestroy() {
        // closeReceiver is created only in onResume, so it stays null, and nothing is
        // unregistered, if the activity is destroyed before ever resuming.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }

        // The timer and helper only have their references dropped. The three tasks are cancelled
        // with mayInterruptIfRunning true and then cleared.
        if (countdownTimer != null) {
            countdownTimer = null;
        }

        if (verificationHelper != null) {
            verificationHelper = null;
        }

        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }

        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }

        if (voiceTask != null) {
            voiceTask.cancel(true);
            voiceTask = null;
        }

        super.onDestroy();
    }

    @Override 
    public final void onResume() {
        super.onResume();
        
        // Register close receiver
        if (closeReceiver == null) {
            closeReceiver = new CloseSdkReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
            // From Android 13 a receiver flag is required; RECEIVER_NOT_EXPORTED lets only this
            // app's broadcasts close the screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(closeReceiver, filter);
            }
        }

        // Update verification view state
        if (verifyCodeView.getVisibility() == View.VISIBLE) {
            verifyCodeView.refresh();
        }
    }

    static {
        // The only assignment of defaultFlag; as a blank static final it must be set here.
        defaultFlag = 0;
    }
}
