/*
 * Code-entry screen for one account, e-mail or phone, built on the shared common_layout. The
 * normal input row and button are hidden and a LenovoIDVerificationView is shown in their place.
 * onCreate fills the subtitle and starts a CountdownTimer on the resend view with this activity as
 * listener. When the countdown ends, onCountdownFinish sets the resend label and, for +86 phone
 * numbers outside overseas mode, adds a clickable span. useSmsCode picks the wording and decides
 * whether a resend starts a PhoneCodeTask or shows the helper. startSafeQuestion passes the
 * account data and a code to SafeQuestionActivity, and a RESULT_OK from there finishes this screen
 * with RESULT_OK.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.support.VerifyCodeListener;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.ui.support.VoiceCodeCallback;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;

import com.lenovo.lsf.lenovoid.utility.m_2;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.VerificationListener;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;
import com.lenovo.lsf.lenovoid.ui.support.CountdownListener;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;
import com.lenovo.lsf.lenovoid.ui.support.CountdownTimer;

public class IdAuthActivtySecond extends BaseActivity
  implements View.OnClickListener, CountdownListener
{
  public String account;
  public TextView titleView;
  public TextView subtitleView;
  public ImageView backView;
  public TextView resendView;
  public TextView voiceCodeView;
  public EditText codeInput;
  public ActivityHelper helper;
  public CountdownTimer countdown;
  public CancelableTask task;
  public String currentAccount;
    public String deputyAccount;
    public PhoneCodeTask phoneCodeTask;
  public boolean isSubuser;
  public LenovoIDVerificationView verificationView;
  public boolean useSmsCode = true;
  public String responseCode;
  public String responseMessage;
    public long lastClickTime;
    public static final int defaultFlag = 0;

    /**
     * Uses request code 1. The deputy account, read in onCreate from "isBindDeputyAccount", is
     * passed on under the key "subUname".
     */
    public static void startSafeQuestion(IdAuthActivtySecond activity, String verifyCode) {
        Intent intent = new Intent(activity, SafeQuestionActivity.class);
        intent.putExtra("current_account", activity.currentAccount);
        intent.putExtra("subUname", activity.deputyAccount);
        intent.putExtra("account", activity.account);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("isSubuser", activity.isSubuser);
        activity.startActivityForResult(intent, 1);
    }


    @Override
    public final void onCountdownFinish() {
        // The extra line appears only for a phone account (no "@") when RegionUtil.isOverseas is
        // false and the stored area code is "+86". Otherwise only the resend label below changes.
        if (!this.account.contains("@") && !RegionUtil.isOverseas(this) && AreaCodeStore.areaCode.equals("+86")) {
            this.voiceCodeView.setVisibility(0);
            this.voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());
            TextView tv = this.voiceCodeView;
            SpannableString ss;
            String sHot;
            if (this.useSmsCode) {
                sHot = getString(d.c(this, "string", "no_getverifycode"));
                String sGreen = getString(d.c(this, "string", "common_msg_voicecode"));
                ss = new SpannableString(a_2.k(sHot,sGreen));
            } else {
                sHot = getString(d.c(this, "string", "no_getvoicecode"));
                String sGreen = getString(d.c(this, "string", "common_msg_smscode"));
                ss = new SpannableString(a_2.k(sHot,sGreen));
            }

            // The span runs from the end of sHot to the end of the combined text; if sHot has 12
            // characters and ss has 20, characters 12–19 are clickable. It lines up with the
            // second string only when the text from a_2.k begins with sHot.
            int iStart = sHot.length();
            int iEnd = ss.length();
            ClickSpan voiceCodeClickable= new ClickSpan(new SpanAction(this, 3));
            ss.setSpan(voiceCodeClickable, iStart, iEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);

        }
        // This runs whether or not the span was added, so the resend label always follows the
        // current mode.
        if (this.useSmsCode) {
            this.resendView.setText(d.c(this, "string", "common_msg_recode"));
        } else {
            this.resendView.setText(d.c(this, "string", "common_msg_revoicecode"));
        }
    }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == -1)
    {
      setResult(-1);
      finish();
    }
  }

  @Override
  public void onClick(View view)
  {
    long now = System.currentTimeMillis();
    // Ignore clicks that follow the previous one within a second.
    int blocked;
    if (Math.abs(now - this.lastClickTime) < 1000L)
      blocked = 1;
    else
    {
      this.lastClickTime = now;
      blocked = 0;
    }
    if ((blocked != 0) || (isFinishing()))
      return;
    int id = view.getId();
    if (id == d.v(this, "id", "iv_back"))
    {
      onBackPressed();
      return;
    }
    if (id == d.v(this, "id", "tv_resend"))
    {
        if (!d.L(this))
        {
            d.Q(this);
            return;
        }
        // In SMS mode a PhoneCodeTask starts only while phoneCodeTask is null. In the other mode
        // the helper is shown and given a VoiceCodeCallback built with 7.
        if (this.useSmsCode)
        {
            if (this.phoneCodeTask == null)
            {
                this.phoneCodeTask = new PhoneCodeTask(this);
                this.phoneCodeTask.execute(new String[0]);
            }
        }else{
            this.helper.show();
            this.helper.callback = new VoiceCodeCallback(this , 7);
        }
    }

  }

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(d.c(this, "layout", "common_layout"));
    this.currentAccount = getIntent().getStringExtra("current_account");
    this.deputyAccount = getIntent().getStringExtra("isBindDeputyAccount");
    this.account = getIntent().getStringExtra("account");
    this.isSubuser = getIntent().getBooleanExtra("isSubuser", false);
    Log.e("IdAuthActivtySecond", "account:" + this.account);
    // Setup stops here because every later step reads account.
    if (this.account == null)
    {
      finish();
      return;
    }
    this.titleView = ((TextView)findViewById(d.v(this, "id", "tv_title")));
    this.subtitleView = ((TextView)findViewById(d.v(this, "id", "tv_subtitle")));
    this.backView = ((ImageView)findViewById(d.v(this, "id", "iv_back")));
    this.backView.setOnClickListener(this);
    this.resendView = ((TextView)findViewById(d.v(this, "id", "tv_resend")));
    this.resendView.setOnClickListener(this);
    this.voiceCodeView = ((TextView)findViewById(d.v(this, "id", "tv_voice_code")));
    this.codeInput = ((EditText)findViewById(d.v(this, "id", "et_common_input")));
    ((Button)findViewById(d.v(this, "id", "bt_common_button"))).setVisibility(8);
    this.titleView.setText(d.c(this, "string", "verifycode_common"));
    // For e-mail, each "@" in the tip string is replaced by the account. A phone number goes to
    // m_2.d with the area code, the SMS tip string and the same "@".
    if(this.account.contains("@")){
        this.subtitleView.setText(getString(d.c(this, "string", "verify_lenovo_email_tips")).replace("@",this.account));
    }else {
        m_2.d(new StringBuilder().append(AreaCodeStore.areaCode), this.account, getString(d.c(this, "string", "string_phone_sms_code")), "@", this.subtitleView);
    }
    this.codeInput.setHint(d.c(this, "string", "login_smscode_hint"));
    // Input type 2 is TYPE_CLASS_NUMBER, and the filter caps the code at 6 characters.
    this.codeInput.setInputType(2);
    this.codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    this.resendView.setVisibility(0);
    this.helper = new ActivityHelper(this);
    // The timer is bound to resendView with this activity as listener and started at once, so
    // onCountdownFinish follows with no user action.
    this.countdown = new CountdownTimer(this.resendView, this);
    this.countdown.listener = this;
    this.countdown.start();
    this.codeInput.addTextChangedListener(new InputTextWatcher(this, 0));
    this.verificationView = ((LenovoIDVerificationView)findViewById(d.v(this, "id", "verify_code")));
    // Visibility 0, 8 and 4 mean VISIBLE, GONE and INVISIBLE: the verification view takes the
    // place of the hidden common input row and button.
    this.verificationView.setVisibility(0);
    ((RelativeLayout)findViewById(d.v(this, "id", "rl_common_rl"))).setVisibility(8);
    ((TextView)findViewById(d.v(this, "id", "tv_change_account"))).setVisibility(4);
    this.verificationView.setOnListener(new VerifyCodeListener(this, 0));
    this.backView.setNextFocusDownId(d.v(this, "id", "verify_code"));
    this.verificationView.setNextFocusDownId(d.v(this, "id", "tv_resend"));
    this.resendView.setNextFocusDownId(d.v(this, "id", "tv_voice_code"));
    this.voiceCodeView.setNextFocusUpId(d.v(this, "id", "tv_resend"));
    this.resendView.setNextFocusUpId(d.v(this, "id", "verify_code"));
    this.verificationView.setNextFocusUpId(d.v(this, "id", "iv_back"));

  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Both task fields are cancelled with interruption and cleared.
    if (this.task != null)
    {
      this.task.cancel(true);
      this.task = null;
    }
    if (this.phoneCodeTask != null)
    {
      this.phoneCodeTask.cancel(true);
      this.phoneCodeTask = null;
    }
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Input focus returns to the code boxes each time the screen resumes, but only while the view
    // is VISIBLE as set in onCreate.
    if (this.verificationView.getVisibility() == 0)
      this.verificationView.focusInput();
  }
}
