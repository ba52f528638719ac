/*
 * Collects the new email address or phone number for an account-name change and starts a
 * PhoneCodeTask for it. Whether the screen expects an email or a phone is decided once, from
 * current_account containing @. That choice sets the input type, hint, title and a
 * region-dependent subtitle. onClick validates the typed value, shows a progress dialog and
 * launches the task once. onDestroy cancels both verifyTask and captchaTask.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.VerifyTask;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;

public class UpdateAccountNameActivityStepSecond extends BaseActivity implements View.OnClickListener {

    public String currentAccount;
    public VerifyTask verifyTask;
    public ProgressDialog progressDialog;
    public EditText inputEditText;
    public ImageView clearIcon;
    public TextView titleView;
    public String inputValue;
    public TextView subtitleView;
    public Button confirmButton;
    public String reservedSuffix;
    public ActivityHelper inputHelper;
    public PhoneCodeTask captchaTask;
    public String reservedText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "common_layout"));
        // current_account must be present, because contains is called on it below.
        currentAccount = getIntent().getStringExtra("current_account");
        findViewById(d.v(this, "id", "iv_back")).setOnClickListener(this);
        inputEditText = findViewById(d.v(this, "id", "et_common_input"));
        confirmButton = findViewById(d.v(this, "id", "bt_common_button"));
        confirmButton.setOnClickListener(this);
        titleView = findViewById(d.v(this, "id", "tv_title"));
        subtitleView = findViewById(d.v(this, "id", "tv_subtitle"));
        subtitleView.setVisibility(View.VISIBLE);
        clearIcon = findViewById(d.v(this, "id", "iv_common_img"));
        clearIcon.setOnClickListener(this);
        clearIcon.setBackgroundResource(getDrawableId("clear_edittext"));
        this.getResources().getStringArray(d.v(this, "array", "emails"));
        if (currentAccount.contains("@")) {
            // 33 is TYPE_CLASS_TEXT with the email-address variation (1 | 32); the 3 used for
            // phones is TYPE_CLASS_PHONE.
            inputEditText.setInputType(33);
            inputEditText.setHint(d.c(this, "string", "new_email_number"));
            confirmButton.setText(d.c(this, "string", "modify_verify_rightnow"));
            titleView.setText(d.c(this, "string", "modify_mail_title"));
            // Overseas regions get their own subtitle text for both mail and phone accounts.
            if (RegionUtil.isOverseas(this)) {
                subtitleView.setText(d.c(this, "string", "modify_oversea_mail_subtitle"));
            } else {
                subtitleView.setText(d.c(this, "string", "modify_mail_subtitle"));
            }
        } else {
            inputEditText.setInputType(3);
            inputEditText.setHint(d.c(this, "string", "new_phone_number"));
            confirmButton.setText(d.c(this, "string", "modify_verify_rightnow"));
            titleView.setText(d.c(this, "string", "modify_phone_title"));
            if (RegionUtil.isOverseas(this)) {
                subtitleView.setText(d.c(this, "string", "modify_oversea_phone_subtitle"));
            } else {
                subtitleView.setText(d.c(this, "string", "modify_phone_subtitle"));
            }
        }
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.postDelayed(new com.lenovo.lsf.lenovoid.utility.l_2(this, 24), 500L);
        // The literal input_method is the same key as Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService("input_method");
        imm.showSoftInput(inputEditText, 0);
        inputHelper = new ActivityHelper(this);
        inputEditText.addTextChangedListener(new InputTextWatcher(this, 10));
        inputEditText.setOnKeyListener(new KeyListener(this, 8));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == d.v(this, "id", "bt_common_button")) {
            inputValue = m_2.a(inputEditText);
            boolean valid = true;
            // Checks stop at the first failure: d.L, then empty input, then d.o for mail accounts
            // or d.D for phone accounts. Each failure calls its own message helper and leaves
            // valid false.
            if (!d.L(this)) {
                d.Q(this);
                valid = false;
            } else if (!TextUtils.isEmpty(inputValue)) {
                // The format checked follows the current account type, not the typed text, so a
                // phone account is always checked with d.D.
                if (currentAccount.contains("@")) {
                    if (!d.o(inputValue)) {
                        d.r(this);
                        valid = false;
                    }
                } else if (!d.D(inputValue)) {
                    d.S(this);
                    valid = false;
                }
            } else {
                d.B(this, "string_account_is_empty");
                valid = false;
            }
            if (valid) {
                // The dialog is built on first use and reshown on later taps.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    DialogHelper.show(this.getBaseContext(), progressDialog, this.getString(d.v(this, "string", "com_lenovo_lsf_string_getting_captcha_with_point")));
                } else {
                    progressDialog.show();
                }
                // The null check keeps a second tap from starting another captcha task while
                // captchaTask is set.
                if (captchaTask == null) {
                    captchaTask = new PhoneCodeTask(this);
                    captchaTask.execute();
                }
            }
        } else if (id == d.v(this, "id", "iv_back")) {
            finish();
        } else if (id == d.v(this, "id", "iv_common_img")) {
            // setText triggers the InputTextWatcher added in onCreate, the same as any other edit.
            inputEditText.setText("");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each non-null task is cancelled with cancel(true) and its field is cleared.
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        if (captchaTask != null) {
            captchaTask.cancel(true);
            captchaTask = null;
        }
    }
}
