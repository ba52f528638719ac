package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.task.ServiceTask;
import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.m_2;

import accountsdk.SignInService;

/**
 * Forgotten password: a code goes to the account ("current_account"); with it the new password is
 * set on FindPasswordFinalActivity, whose result 8 (with the account and new password) is passed back.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    public String currentAccount;
    public EditText codeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "common_layout"));
        currentAccount = getIntent().getStringExtra("current_account");
        ((TextView) findViewById(d.v(this, "id", "tv_title"))).setText(d.c(this, "string", "reset_password"));
        TextView subtitle = findViewById(d.v(this, "id", "tv_subtitle"));
        subtitle.setText(getString(d.c(this, "string", "string_phone_sms_code")).replace("@", String.valueOf(currentAccount)));
        findViewById(d.v(this, "id", "iv_back")).setOnClickListener(this);
        codeInput = findViewById(d.v(this, "id", "et_common_input"));
        codeInput.setHint(d.c(this, "string", "login_smscode_hint"));
        TextView button = findViewById(d.v(this, "id", "bt_common_button"));
        button.setText(d.c(this, "string", "string_next_step"));
        button.setOnClickListener(this);
        String error = SignInService.sendCode(currentAccount);
        if (error != null) ServiceTask.showError(this, error);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == d.v(this, "id", "iv_back")) {
            finish();
            return;
        }
        String code = m_2.a(codeInput);
        if (TextUtils.isEmpty(code)) {
            d.B(this, "login_smscode_hint");
            return;
        }
        Intent intent = new Intent(this, FindPasswordFinalActivity.class);
        intent.putExtra("current_account", currentAccount);
        intent.putExtra("captcha", code);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 8) {
            setResult(8, data);
            finish();
        }
    }
}
