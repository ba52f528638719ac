/*
 * Verification-code step of email registration: it tells the user where the code went, runs a
 * resend countdown, and hands a verified code to RegistByEmailThirdActivity. onCreate fills the
 * tips text from currentAccount and starts a CountdownTimer on the resend label; when the
 * countdown finishes, onCountdownFinish resets that label. A resend click starts a
 * SendVerifyCodeTask only when none is held. When the verification view reports success, the
 * account, code, request id, package and password go forward under request 10020, and a successful
 * result is passed back with st and ttl. onResume registers a CloseSdkReceiver once, and onDestroy
 * unregisters it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.SendVerifyCodeTask;

import com.lenovo.lsf.lenovoid.ui.support.VerificationListener;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.CountdownListener;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;

public class RegistByEmailSecondActivity extends BaseActivity
        implements View.OnClickListener,
        CountdownListener,VerificationListener {

    public String requestId;
    public String currentAccount;
    /**
     * Not set from the intent, so onCreate defaults it to email when empty.
     */
    public String accountType;
    /**
     * Null at start; replaced by the pwd returned with result code 140 and sent forward as the pwd
     * extra.
     */
    public String password;
    public String appPackageName;
    public String unusedExtra;
    /**
     * Copy of currentAccount taken at each resend click and passed to the resend task.
     */
    public String sentAccount;
    public String unusedToken;
    public CountdownTimer countdownTimer;
    public SendVerifyCodeTask resendTask;
    public ImageButton backButton;
    public LenovoIDVerificationView verifyCodeView;
    public TextView voiceCodeText;
    public TextView resendText;
    public TextView tipsText;
    public TextView titleText;

    public ActivityHelper smsHelper;
    public ActivityHelper voiceHelper;
    public static final int defaultValue = 0;
    public CloseSdkReceiver closeSdkReceiver;
    /**
     * Time of the last click accepted by the 500 ms guard in onClick.
     */
    public long lastClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PsSendCommonVerificationCodeActivity", "protected void onCreate()");
        setContentView(d.c(this, "layout", "activity_verification_code"));
        Intent intent = getIntent();
        requestId = intent.getStringExtra("rid");
        appPackageName = intent.getStringExtra("appPackageName");
        currentAccount = intent.getStringExtra("current_account");


            if (TextUtils.isEmpty(accountType)) {
                accountType = "email";
            }


            RelativeLayout parentLayout;

            parentLayout = (RelativeLayout) findViewById(d.v(this, "id", "title_layout"));
            parentLayout.setOnClickListener(this);
            backButton = (ImageButton) findViewById(d.v(this, "id", "base_title_imb"));
            backButton.setOnClickListener(this);
            titleText = (TextView) findViewById(d.v(this, "id", "tv_title"));
            tipsText = (TextView) findViewById(d.v(this, "id", "tv_phone_or_email_tips"));
            resendText = (TextView) findViewById(d.v(this, "id", "tv_resend_code"));
            resendText.setOnClickListener(this);
            voiceCodeText = (TextView) findViewById(d.v(this, "id", "tv_voice_code"));
            voiceCodeText.setVisibility(View.INVISIBLE);
            verifyCodeView = (LenovoIDVerificationView) findViewById(d.v(this, "id", "verify_code"));
            verifyCodeView.setOnListener(this);

            smsHelper = new ActivityHelper(this);

            // The timer is bound to the resend label and started at once, and this activity is set
            // as its listener so onCountdownFinish fires when it ends.
            countdownTimer = new CountdownTimer(resendText, this);
            countdownTimer.listener = this;
            countdownTimer.start();
            voiceHelper = new ActivityHelper(this);
            titleText.setText(d.c(this, "string", "verifycode_common"));
            String replaceStr;
            if ("phone".equalsIgnoreCase(accountType)) {
                int strId = d.c(this, "string", "string_phone_sms_code");
                replaceStr = getString(strId);
                m_2.d(new StringBuilder().append(AreaCodeStore.areaCode), currentAccount, replaceStr, "@", tipsText);
            } else {
                int strId = d.c(this, "string", "verify_lenovo_email_tips");
                String raw = getString(strId);
                String currentEmail = currentAccount;
                replaceStr = raw.replace("@", currentEmail);
                tipsText.setText(replaceStr);
                voiceCodeText.setVisibility(View.GONE);
            }

            // Sets an explicit up/down focus chain: back button, code view, resend, voice code.
            backButton.setNextFocusDownId(d.v(this, "id", "verify_code"));
            verifyCodeView.setNextFocusDownId(d.v(this, "id", "tv_resend_code"));
            resendText.setNextFocusDownId(d.v(this, "id", "tv_voice_code"));
            voiceCodeText.setNextFocusUpId(d.v(this, "id", "tv_resend_code"));
            resendText.setNextFocusUpId(d.v(this, "id", "verify_code"));
            verifyCodeView.setNextFocusUpId(d.v(this, "id", "base_title_imb"));


    }

    @Override
    public final void onDestroy() {
        // The resend task is cancelled and the receiver unregistered before super.onDestroy; the
        // receiver is unregistered only if onResume registered it.
        if (resendTask != null) {
            resendTask.cancel(true);
            resendTask = null;
        }
        if (smsHelper != null) {
            smsHelper = null;
        }

        if (countdownTimer != null) {

            countdownTimer = null;
        }
        if (closeSdkReceiver != null) {
            unregisterReceiver(closeSdkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final void onCountdownFinish() {
        voiceCodeText.setVisibility(View.INVISIBLE);
        resendText.setText(d.c(this, "string", "common_msg_recode"));
    }



    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are dropped, as are clicks while
        // finishing; only an accepted click updates the timestamp.
        long now = System.currentTimeMillis();
        long diff = Math.abs(now - lastClickTime);
        int interval = 500;
        boolean isDoubleClick = diff < interval;
        if (!isDoubleClick) {
            lastClickTime = now;
        }
        if (isDoubleClick || isFinishing()) {
            return;
        }
        int id = v.getId();
        if (id == d.v(this, "id", "base_title_imb")) {
            // Any exception from the base back handling is dropped.
            try {
                super.onBackPressed();
            }catch (Exception e){

            }
        } else if (id == d.v(this, "id", "tv_resend_code")) {
            if (!d.L(this)) {
                d.Q(this);
            } else {
                // Resend reuses the d.L and d.o checks from the first step, on the account passed
                // into this screen.
                sentAccount = currentAccount;

                if (!d.o(sentAccount)) {
                    d.r(this);
                } else if (resendTask == null) {
                    resendTask = new SendVerifyCodeTask(this);
                    resendTask.execute(sentAccount);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {

        }
    }

    @Override
    public final void onVerifyComplete(String code, boolean success) {
        // An unsuccessful completion is ignored, so the user stays here to enter the code again.
        if (!success) return;
        Intent i = new Intent(this, RegistByEmailThirdActivity.class);
        i.putExtra("account", currentAccount);
        i.putExtra("captcha", code);
        i.putExtra("rid", requestId);
        i.putExtra("appPackageName", appPackageName);
        i.putExtra("pwd", password);
        startActivityForResult(i, 10020);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 140 is handled besides RESULT_OK: it stores the returned pwd for the
        // next attempt and shows the wrong-captcha message through d.m.
        if (resultCode != RESULT_OK) {
            // 140: the captcha was rejected, the password comes back for a retry
            if (resultCode != 140) {
                return;
            }
            String password = data.getStringExtra("pwd");
            this.password = password;
            int id = d.c(this, "string", "string_wrong_captcha");
            d.m(this, id);
            return;
        }
        // Only request 10020 with non-null data is forwarded, as ret=true plus st and ttl, and
        // then this screen closes.
        if (requestCode == 10020) {
            if (data == null) return;
            Intent i = new Intent();
            String st = data.getStringExtra("st");
            String ttl = data.getStringExtra("ttl");
            i.putExtra("ret", true);
            i.putExtra("st", st);
            i.putExtra("ttl", ttl);
            setResult(RESULT_OK, i);
            finish();
        }

    }
    @Override
    public final void onResume(){



        super.onResume();
            // Focus returns to the code input on each resume. The receiver is created and
            // registered only once because the field is checked first; on API 33 and above,
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
            if (verifyCodeView.getVisibility() == View.VISIBLE) {
                verifyCodeView.requestInputFocus();
            }
            if(closeSdkReceiver==null) {
                closeSdkReceiver = new CloseSdkReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(closeSdkReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(closeSdkReceiver, intentFilter);
                }
            }


    }
}
