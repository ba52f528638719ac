/*
 * Collects a new password and its confirmation for the account in the intent, then starts one
 * SubToolClickListener task to submit it. onCreate closes the screen early when no account name is
 * found or the device is overseas. Otherwise it reads the account, verification code, request id,
 * third-party names, app key and an optional prefilled password from the intent. onClick runs both
 * fields through the same ordered pattern chain used by the email mode of
 * AccountBindingRegistActivity before starting loadTask. onDestroy cancels loadTask.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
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

import com.lenovo.lsf.lenovoid.task.SubToolClickListener;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;

import com.lenovo.lsf.lenovoid.utility.RegionUtil;

public class AccountBindingRegistFinalActivity extends BaseActivity implements View.OnClickListener {
    public String appKey;
    public String currentAccount;
    public String currentAccountName;
    public EditText epwEmail;
    public EditText epwPhone;
    public String halfName;
    /**
     * Submit task. While it is non-null a second submit does nothing, and in this file only
     * onDestroy clears it.
     */
    public SubToolClickListener loadTask;
    public boolean pwPhoneVisible = false;
    public String pwd = null;
    public ImageView rlPwsEmail;
    public ImageView rlPwsPho;
    public Button regupubtn;
    public String thirdPartyName;
    public String requestId;
    public TextView topSubTitle;
    public TextView topTitle;
    public String verifyCode;
    public boolean pwEmailVisible = false;
    /**
     * Value of the "pwd" extra. When it is present, onCreate puts it into both password fields.
     */
    public String pendingPassword = null;
    /**
     * Time in milliseconds of the last click onClick accepted.
     */
    public long lastClickTime = 0;

    /**
     * Result code -1 is RESULT_OK. On it this screen closes without calling setResult, and any
     * other code is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == -1) {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles back, submit and the two eye icons. It acts only after a one-second debounce and
     * only while the activity is not finishing.
     */
    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isRepeatedClick;
        // a second click within one second is ignored
        if (Math.abs(currentTimeMillis - this.lastClickTime) < 1000) {
            isRepeatedClick = true;
        } else {
            // The test is strict, so clicks 999 ms apart are ignored and clicks exactly 1000 ms
            // apart are both accepted.
            this.lastClickTime = currentTimeMillis;
            isRepeatedClick = false;
        }
        if (!isRepeatedClick && !isFinishing()) {
            int id = view.getId();
            if (id == d.v(this, "id", "iv_back")) {
                super.onBackPressed();
            } else if (id == d.v(this, "id", "bt_common_button")) {
                // pwd and obj hold the same text. The checks below stop at the first failure and
                // show its message.
                this.pwd = this.epwEmail.getText().toString();
                String obj = this.epwEmail.getText().toString();
                // m_2.e is given the confirm field and the password. A false result or an empty
                // password shows the wrong-password message.
                if (!m_2.e(this.epwPhone, obj) || obj == "" || obj.length() == 0) {
                    d.m(this, d.c(this, "string", "erro_password"));
                } else if (!d.L(this)) {
                    d.Q(this);
                } else if (d.p(this.pwd, "(^\\s+.*)|(.*\\s+$)")) {
                    d.I(this, "check_password_space_first_last");
                } else if (d.p(this.pwd, "^.*[^\\x00-\\xff].*$")) {
                    d.I(this, "check_password_special");
                } else {
                    // Pattern for any character outside letters, digits, whitespace and the listed
                    // symbols.
                    if (d.p(this.pwd, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                        d.I(this, "check_password_special");
                    } else if (d.p(this.pwd, "^.*(.)\\1{2,}.*$")) {
                        d.I(this, "check_password_repeat");
                    } else if (!d.p(this.pwd, "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                        d.I(this, "check_password_rules");
                    } else if (this.loadTask == null) {
                        this.loadTask = new SubToolClickListener(this);
                        this.loadTask.execute(new Void[0]);
                    }
                }
            } else if (id == d.v(this, "id", "iv_common_img")) {
                // Unlike the email/phone screen, neither toggle here depends on the account type.
                if (!this.pwPhoneVisible) {
                    this.epwEmail.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    this.epwEmail.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                this.pwPhoneVisible = !this.pwPhoneVisible;
                if (this.pwPhoneVisible) {
                    this.rlPwsPho.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_invisible_icon_selector"));
                } else {
                    this.rlPwsPho.setBackgroundResource(d.v(this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
                }
                // Moves the cursor to the end after the display change.
                this.epwEmail.setSelection(this.epwEmail.length());
            } else if (id == d.v(this, "id", "iv_common_img_confirm")) {
                // The confirm toggle sets pwEmailVisible explicitly in each branch and takes its
                // icons from d.c.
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
            }
        }
    }

    /**
     * Closes the screen before any view is touched when no account name is found or the device is
     * overseas.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(d.c(this, "layout", "common_layout"));
        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            this.currentAccountName = d.x(this);
        } else {
            this.currentAccountName = c.h(this);
        }
        if (this.currentAccountName == null) {
            Log.d("AccountBindingRegistFinalActivity", "curAccountName == null");
            finish();
            return;
        }
        if (RegionUtil.isOverseas(this)) {
            Log.d("AccountBindingRegistFinalActivity", "oversea ");
            Toast.makeText(this, "oversea", 0).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        this.currentAccount = intent.getStringExtra("current_account");
        // verifyCode and pendingPassword are read here and nowhere else in this file.
        this.verifyCode = intent.getStringExtra("verifyCode");
        this.requestId = intent.getStringExtra("rid");
        this.thirdPartyName = intent.getStringExtra("thirdPartyName");
        this.halfName = intent.getStringExtra("halfName");
        this.pendingPassword = intent.getStringExtra("pwd");
        this.appKey = intent.getStringExtra("appkey");
        this.topTitle = (TextView) findViewById(d.v(this, "id", "tv_title"));
        this.topSubTitle = (TextView) findViewById(d.v(this, "id", "tv_subtitle"));
        ((ImageView) findViewById(d.v(this, "id", "iv_back"))).setOnClickListener(this);
        this.epwEmail = (EditText) findViewById(d.v(this, "id", "et_common_input"));
        this.regupubtn = (Button) findViewById(d.v(this, "id", "bt_common_button"));
        this.regupubtn.setOnClickListener(this);
        this.rlPwsPho = (ImageView) findViewById(d.v(this, "id", "iv_common_img"));
        this.rlPwsPho.setOnClickListener(this);
        this.rlPwsPho.setVisibility(0);
        this.epwEmail.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.epwEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.topTitle.setText(d.c(this, "string", "thirdbind_phone_email"));
        this.topSubTitle.setText(d.c(this, "string", "findpwd_subtitle3"));
        this.epwEmail.setHint(d.c(this, "string", "login_psw"));
        this.regupubtn.setText(d.c(this, "string", "thirdbind_bind_reg"));
        findViewById(d.v(this, "id", "iv_lenovo_logo")).setVisibility(0);
        this.epwPhone = (EditText) findViewById(d.v(this, "id", "et_common_input_confirm"));
        this.epwPhone.setHint(d.c(this, "string", "sure_password"));
        this.epwPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.epwPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.rlPwsEmail = (ImageView) findViewById(d.v(this, "id", "iv_common_img_confirm"));
        this.rlPwsEmail.setVisibility(0);
        this.rlPwsEmail.setOnClickListener(this);
        ((RelativeLayout) findViewById(d.v(this, "id", "rl_common_rl_confirm"))).setVisibility(0);
        // Both icons start with the d.c "password_visible_icon_selector", matching the false
        // flags. The first field's toggle later switches to the d.v selector names.
        this.rlPwsPho.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
        this.rlPwsEmail.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
        // With a prefilled password, both fields get it, each cursor moves to the end, and the
        // submit button is enabled with white text. Without one, the button is not touched here.
        if (this.pendingPassword != null) {
            this.epwEmail.setText(this.pendingPassword);
            this.epwEmail.setSelection(this.pendingPassword.length());
            this.epwPhone.setText(this.pendingPassword);
            this.epwPhone.setSelection(this.pendingPassword.length());
            this.regupubtn.setEnabled(true);
            this.regupubtn.setTextColor(Color.parseColor("#ffffff"));
        }
        // The watchers are added after the prefill, so the setText calls above do not reach them.
        this.epwEmail.addTextChangedListener(new InputTextWatcher(this, 0));
        this.epwPhone.addTextChangedListener(new InputTextWatcher(this, 1));
    }

    @Override
    public final void onDestroy() {
        // A running submit task is cancelled and cleared before the base class tears down.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        super.onDestroy();
    }
}
