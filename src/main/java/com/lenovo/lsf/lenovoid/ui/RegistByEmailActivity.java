/*
 * First step of an email registration flow: it collects the account name, shows either a terms
 * line or a privacy checkbox, and on commit starts a PhoneCodeTask. onCreate finds every view by
 * resource name through d.v and d.c, hides the password and verify-code rows, and attaches
 * listeners. onClick handles all buttons and first drops any click that falls within one second of
 * the last accepted one. Each background task sits in a field, and a new one starts only when that
 * field is null; onDestroy cancels whichever are still held. A result for request 1000 passes the
 * st and ttl extras back to the caller and closes this screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.ui.support.NativeResponseTask;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.CheckedChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.DelayedFocusRunnable;
import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.task.SendVerifyCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.SpanAction;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.ClickSpan;
import com.lenovo.lsf.lenovoid.ui.support.CustomToastWindow;
import com.lenovo.lsf.lenovoid.utility.PrivacyModeUtils;
import com.lenovo.lsf.lenovoid.utility.SdkConfig;

public class RegistByEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Privacy row, shown only when the configuration asks for an explicit privacy check; its text
     * carries the same clickable terms as registerTermText.
     */
    public LinearLayout provicyLayout;
    public CheckBox provicyCheckBox;
    public TextView provicyText;


    public SdkConfig loginConfig;

    /**
     * True while the password is shown as plain text; each tap on the eye button flips it and
     * swaps the icon.
     */
    public boolean passwordVisible = false;

    public ImageView verifyCodeImage;
    public Button commitButton;
    public Button togglePasswordButton;
    public Button clearAccountButton;
    /**
     * onClick starts a registration task only while this is null, so rapid commits cannot launch a
     * second one from here.
     */
    public PhoneCodeTask registerTask;

    /**
     * Zero, passed as the mode argument to the first SpanAction and to both FocusChangeListeners.
     */
    public static final int defaultValue = 0;

    public EditText accountNameInput;
    public EditText passwordInput;
    public RelativeLayout accountLayout;
    public LinearLayout passwordLayout;
    public TextView registerByPhoneText;
    public TextView registerTermText;
    public CancelableTask verifyCodeTask;
    public RelativeLayout verifyCodeLayout;
    public SendVerifyCodeTask sendCodeTask;
    public ActivityHelper emailHelper;
    public String requestId;
    public String appPackageName;
    public String callPackageName;
    public String appSign;
    public String createType;
    /**
     * Commit proceeds only when this is true; onCreate sets it false only when the privacy
     * checkbox must be ticked.
     */
    public boolean provicyFlag = false;
    /**
     * Time in milliseconds of the last click that isDoubleClick accepted.
     */
    public long lastClickTime = 0;
    public String account;
    public String password;

    /**
     * Starts a SendVerifyCodeTask on the value m_2.a derives from the account field; while
     * sendCodeTask is non-null, further calls do nothing.
     */
    public static void sendVerifyCode(RegistByEmailActivity activity) {
        if (activity.sendCodeTask == null) {
            activity.sendCodeTask = new SendVerifyCodeTask(activity);
            activity.sendCodeTask.execute(m_2.a(activity.accountNameInput));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "activity_regist_by_email"));
        // baseConfig comes from BaseActivity, so it must already be set when super.onCreate
        // returns.
        this.loginConfig = baseConfig;
        // Each missing extra reads as null.
        requestId = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        callPackageName = getIntent().getStringExtra("CallPackageName");
        createType = getIntent().getStringExtra("createType");
        appSign = getIntent().getStringExtra("appSign");



        accountNameInput = (EditText) findViewById(d.v(this,
                "id", "accountName"));
        passwordInput = (EditText) findViewById(d.v(this,
                "id", "accountPassword"));
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        EditText verifyCodeInput = (EditText) findViewById(d.v(this,
                "id", "verifyCode"));
        verifyCodeImage = (ImageView) findViewById(d.v(this,
                "id", "localVerifyCode"));
        ImageView backButton = (ImageView) findViewById(
                d.v(this, "id", "base_title_imb"));
        backButton.setOnClickListener(this);
        togglePasswordButton = (Button) findViewById(d.v(this, "id",
                "iv_regist_by_mail_visible_password"));
        clearAccountButton = (Button) findViewById(
                d.v(this, "id", "regist_email_clearAccountName"));
        registerTermText = (TextView) findViewById(
                d.v(this, "id", "register_term"));
        registerByPhoneText = (TextView) findViewById(
                d.v(this, "id", "register_by_phone"));
        accountLayout = (RelativeLayout) findViewById(d.v(this, "id",
                "ll_register_by_email_account"));
        passwordLayout = (LinearLayout) findViewById(d.v(this, "id",
                "ll_register_by_email_password"));
        commitButton = (Button) findViewById(
                d.v(this, "id", "commit_login"));
        RelativeLayout titleLayout = (RelativeLayout) findViewById(d.v(this, "id",
                "title_layout"));
        verifyCodeLayout = (RelativeLayout) findViewById(d.v(this, "id",
                "rl_verifyCode"));
        getResources().getStringArray(
                d.v(this, "array", "emails"));
        // The phone-registration link is hidden only when all three hold: terms mode, phone
        // registration unsupported, and hidePhoneRegister set; INVISIBLE still keeps its layout
        // space.
        if (PrivacyModeUtils.isTermsMode(this) && !loginConfig.phoneRegisterSupported) {
            if (loginConfig.hidePhoneRegister) {
                registerByPhoneText.setVisibility(View.INVISIBLE);
            }
        }

        // The first step shows only the account row, so the password and verify-code rows are
        // hidden and the button reads as a next step.
        passwordLayout.setVisibility(View.GONE);
        verifyCodeLayout.setVisibility(View.GONE);
        verifyCodeImage.setVisibility(View.GONE);
        commitButton.setText(
                d.c(this, "string", "string_next_step"));

            // Without LinkMovementMethod the ClickSpans in the terms text would not react to taps.
            registerTermText.setMovementMethod(LinkMovementMethod.getInstance());
            registerTermText.setText(createRegisterTerms());



        provicyLayout = (LinearLayout) findViewById(d.v(this, "id",
                "ll_provicy"));
        provicyCheckBox = (CheckBox) findViewById(d.v(this, "id", "cb_provicy"));
        provicyText = (TextView) findViewById(d.v(this, "id", "text_provicy"));
        provicyText.setMovementMethod(LinkMovementMethod.getInstance());
        provicyCheckBox.setOnCheckedChangeListener(new CheckedChangeListener
                (this,2));

        // createRegisterTerms picks its leading sentence by terms mode, so both views get the
        // wording that matches whichever one is visible.
        provicyText.setText(createRegisterTerms());

        // Either the terms text is shown, or the privacy checkbox must be ticked first
        if (PrivacyModeUtils.isTermsMode(this)) {
            provicyFlag = true;
            registerTermText.setVisibility(View.VISIBLE);
            provicyLayout.setVisibility(View.INVISIBLE);
        } else {
            registerTermText.setVisibility(View.INVISIBLE);
            // Outside terms mode, needPrivacyCheck decides whether the user must tick the checkbox
            // before commit does anything.
            if (loginConfig.needPrivacyCheck) {
                provicyFlag = false;
                provicyLayout.setVisibility(View.VISIBLE);
            } else {
                provicyFlag = true;
                provicyLayout.setVisibility(View.INVISIBLE);
            }
        }


        // Focus goes to the account field half a second after creation, through
        // DelayedFocusRunnable with mode 1.
        accountNameInput.postDelayed(new DelayedFocusRunnable(this,1),500);
        accountNameInput.setOnFocusChangeListener(new FocusChangeListener(this,
                accountNameInput,accountLayout,defaultValue));
        passwordInput.setOnFocusChangeListener(new FocusChangeListener(this,
                passwordInput,passwordLayout,defaultValue));
        accountNameInput.addTextChangedListener(new InputTextWatcher(this,1));
        clearAccountButton.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);
        verifyCodeImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        registerByPhoneText.setOnClickListener(this);
        accountNameInput.setOnKeyListener(new KeyListener(this,11));
        emailHelper = new ActivityHelper(this);
    }

    /**
     * Joins four strings (lead sentence, legal terms, a connector, privacy policy) and makes the
     * second and fourth clickable. With lengths 5, 10, 3 and 7, the legal span covers [5,15) and
     * the privacy span covers [18,25); the connector between them stays plain.
     */
    public final SpannableString createRegisterTerms() {
        SpanAction s1 = new SpanAction(this,
                defaultValue);

        SpanAction s2 = new SpanAction(this,1);
        String string;
        if (PrivacyModeUtils.isTermsMode(this)) {
            int id = d.c(this, "string", "regist_read_access");
            string = getString(id);
        } else {
            int id = d.c(this, "string", "check_text_provicy");
            string = getString(id);
        }
        int id2 = d.c(this, "string", "lenovouser_userinfo_registerlegalt");
        String string2 = getString(id2);
        int id3 = d.c(this, "string", "lenovouser_userinfo_and");
        String string3 = getString(id3);
        int id4 = d.c(this, "string", "lenovouser_userinfo_privacy");
        String string4 = getString(id4);

        String string5 = string + string2 + string3 + string4;
        SpannableString span = new SpannableString(string5);

        int off1 = string.length();
        int off2 = (string + string2).length();
        int off3 = (string + string2 + string3).length();
        int end = span.length();

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges out of the link.
        span.setSpan(new ClickSpan(s1), off1, off2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickSpan(s2), off3, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Each held task is cancelled with interruption allowed and its reference dropped, so none
        // keeps running against a destroyed activity through these fields.
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }

        if (verifyCodeTask != null) {
            verifyCodeTask.cancel(true);
            verifyCodeTask = null;
        }

        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The guard covers every button, including back and the phone-registration link.
        if (isDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == d.v(this,
                "id", "regist_email_clearAccountName")) {
            accountNameInput.setText("");
            accountNameInput.requestFocus();
        } else if (id == d.v(this,
                "id", "iv_regist_by_mail_visible_password")) {

            // HideReturnsTransformationMethod shows the characters; PasswordTransformationMethod
            // masks them again.
            if (!passwordVisible) {
                passwordInput.setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
            }

            passwordVisible = !passwordVisible;
            // The icon is chosen after the flip, so a visible password shows the "invisible" icon,
            // which offers to hide it.
            if (passwordVisible) {
                togglePasswordButton.setBackgroundResource(d.v(this,
                        "drawable", "com_lenovo_lsf_password_invisible_icon"));
            } else {
                togglePasswordButton.setBackgroundResource(d.v(this,
                        "drawable", "com_lenovo_lsf_password_visible_icon"));
            }
            // Moves the cursor to the end of the text after the transformation changes.
            passwordInput.setSelection(passwordInput.length());
        } else if (id == d.v(this,
                "id", "localVerifyCode")) {
            // The local verify-code image reloads only when no CancelableTask is held.
            if (verifyCodeTask == null) {
                verifyCodeTask = new CancelableTask(this);
                verifyCodeTask.execute();
            }
        } else if (id == d.v(this,
                "id", "commit_login")) {
            // Checks run in order: the privacy flag, then d.L (on failure d.Q), then d.o on the
            // trimmed account text (on failure d.r); only when all pass does the registration task
            // start.
            if (provicyFlag) {
                if (!d.L(this)) {
                    d.Q(this);
                } else if (!d.o(accountNameInput
                        .getText().toString().trim())) {
                    d.r(this);
                } else {
                    if (registerTask == null) {
                        registerTask = new PhoneCodeTask(
                                this);
                        registerTask.execute();
                    }
                }
            } else {
                // When the privacy box is required but unticked, a custom toast is anchored to the
                // privacy row, and a NativeResponseTask thread with argument 10 is started only if
                // the popup reports it is showing.
                int res2 = d.c(this, "string", "toast_provicy");
                PopupWindow customToast = new CustomToastWindow(this, provicyLayout, d
                        .c(this, "layout", "custom_toast_layout"), res2);
                if (customToast.isShowing()) {
                    new Thread(new NativeResponseTask(this, customToast, 10)).start();
                }
            }
        } else if (id == d.v(this,
                "id", "register_by_phone")) {
            // Both the phone-registration link and the title back button call the base
            // onBackPressed and leave this screen.
            super.onBackPressed();
        } else if (id == d.v(this,
                "id", "base_title_imb")) {
            super.onBackPressed();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 with non-null data is forwarded, as ret=true
        // plus st and ttl; otherwise this screen stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (data != null) {
                String st = data.getStringExtra("st");
                String ttl = data.getStringExtra("ttl");
                Intent i = new Intent();
                i.putExtra("ret", true);
                i.putExtra("st", st);
                i.putExtra("ttl", ttl);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        }
    }

    /**
     * Rejects a click that comes within 1000 ms of the last accepted one; a rejected click does
     * not move the timestamp. An accepted click at 10000 means a click at 10600 (diff 600) is
     * dropped and one at 11000 (diff 1000, not below 1000) is accepted. Math.abs lets a clock set
     * back by 5 s still count as a 5000 ms gap.
     */
    public final boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long timeDiff = Math.abs(now - lastClickTime);
        int interval = 1000;
        if (timeDiff < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
