/*
 * Asks for the account password as the last step of changing the account name, then submits the
 * change. onCreate reads newAccountname, current_account and verifyCode from the intent. It turns
 * the common layout into a masked password field with a visibility toggle and a confirm button.
 * The mail or phone title is picked by whether current_account contains @. onClick checks the
 * input, shows a progress dialog and starts one SubmitTask, which onDestroy cancels.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.a_2;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.task.SubmitTask;

import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;

public class UpdateAccountNameActivityStepForth extends BaseActivity implements View.OnClickListener {

    public final String logTag = "UpdateAccountNameActivityStepForth";
    /**
     * Filled from passwordInput on each confirm click that passes the click guard.
     */
    public String password;
    public String currentAccount;
    public ProgressDialog progress;
    public String newAccountName;
    public String extraData;
    public String verifyCode;
    public EditText passwordInput;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView visivilityIcon;
    public SubmitTask submitTask;
    public long lastClickTime;
    /**
     * False while the field is masked; each tap on the eye icon flips it.
     */
    public boolean passwordVisible;
    public Button confirmButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "common_layout"));
        newAccountName = getIntent().getStringExtra("newAccountname");
        currentAccount = getIntent().getStringExtra("current_account");
        verifyCode = getIntent().getStringExtra("verifyCode");
        titleView = findViewById(d.v(this, "id", "tv_title"));
        subtitleView = findViewById(d.v(this, "id", "tv_subtitle"));
        findViewById(d.v(this, "id", "iv_back")).setOnClickListener(this);
        passwordInput = findViewById(d.v(this, "id", "et_common_input"));
        confirmButton = findViewById(d.v(this, "id", "bt_common_button"));
        confirmButton.setOnClickListener(this);
        visivilityIcon = findViewById(d.v(this, "id", "iv_common_img"));
        visivilityIcon.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
        visivilityIcon.setVisibility(View.VISIBLE);
        visivilityIcon.setOnClickListener(this);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordInput, 0);
        subtitleView.setText(d.c(this, "string", "string_change_account_last_step_function_description"));
        passwordInput.setHint(d.c(this, "string", "string_change_account_last_step_please_input_password"));
        confirmButton.setText(d.c(this, "string", "string_set_safemail_ok"));
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Input is capped at 20 characters, and d.M in onClick then judges the typed pattern.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // current_account must be present in the intent, since contains is called on it without a
        // null check.
        if (currentAccount.contains("@")) {
            titleView.setText(d.c(this, "string", "modify_mail_title"));
        } else {
            titleView.setText(d.c(this, "string", "modify_phone_title"));
        }
        passwordInput.addTextChangedListener(new InputTextWatcher(this, 7));
        passwordInput.postDelayed(new com.lenovo.lsf.lenovoid.utility.l_2(this, 21), 500L);
    }

    @Override
    public void onClick(View v) {
        // Clicks within one second of the previous one are ignored
        boolean tooFast = true;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean repeat = Math.abs(timeD) < 1000;
        // Rejected clicks keep the old lastClickTime. The one-second gap is therefore measured
        // from the last accepted click, not the last tap.
        if (!repeat) {
            lastClickTime = time;
            tooFast = false;
        }
        if (!tooFast && !this.isFinishing()) {
            int id = v.getId();
            if (id == d.v(this, "id", "bt_common_button")) {
                this.password = this.passwordInput.getText().toString();
                // Checks run in order: d.L first, then d.M on the password. The first failure
                // shows its message and stops the submit.
                boolean valid = true;
                if (!d.L(this)) {
                    d.Q(this);
                    valid = false;
                } else if (!d.M(password)) {
                    d.B(this, "string_password_pattern_is_wrong");
                    valid = false;
                }
                if (valid) {
                    // The dialog is created once and shown again on later submits.
                    if (progress != null) {
                        progress.show();
                    } else {
                        progress = new ProgressDialog(this);
                        DialogHelper.show(this.getBaseContext(), progress, getString(d.c(this, "string", "modify_setting")));
                    }
                    // While submitTask is non-null, a confirm only reshows the dialog and starts
                    // no second task.
                    if (submitTask == null) {
                        submitTask = new SubmitTask(this, 0, 0);
                        submitTask.execute();
                    }
                }
            } else if (id == d.v(this, "id", "iv_common_img")) {
                // The masked state uses PasswordTransformationMethod and the shown state uses
                // HideReturnsTransformationMethod. The icon drawable is swapped to match each
                // time.
                if (passwordVisible) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    visivilityIcon.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
                    passwordVisible = false;
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    visivilityIcon.setBackgroundResource(d.c(this, "drawable", "password_invisible_icon_selector"));
                    passwordVisible = true;
                }
                a_2.p(passwordInput);
            } else if (id == d.v(this, "id", "iv_back")) {
                this.finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The task is cancelled after super.onDestroy, and the field is cleared so the activity
        // holds no reference to it.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

}
