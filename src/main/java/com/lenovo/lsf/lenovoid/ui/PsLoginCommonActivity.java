package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.task.ServiceTask;
import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.m_2;

import accountsdk.SignInService;

/**
 * Sign-in with account name ("uName" fills it in) and password. The answer goes back to the caller
 * as "ret", "st" (session ticket), "ttl" and "name".
 */
public class PsLoginCommonActivity extends BaseActivity implements View.OnClickListener {
    public EditText accountInput;
    public EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(d.c(this, "layout", "common_layout"));
        ((TextView) findViewById(d.v(this, "id", "tv_title"))).setText(d.c(this, "string", "commit_login"));
        findViewById(d.v(this, "id", "iv_back")).setOnClickListener(this);
        accountInput = findViewById(d.v(this, "id", "et_common_input"));
        accountInput.setHint(d.c(this, "string", "login_common_at_hint_account"));
        String name = getIntent().getStringExtra("uName");
        if (name != null) accountInput.setText(name);
        findViewById(d.v(this, "id", "rl_common_rl_confirm")).setVisibility(View.VISIBLE);
        passwordInput = findViewById(d.v(this, "id", "et_common_input_confirm"));
        passwordInput.setHint(d.c(this, "string", "login_psw"));
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        TextView button = findViewById(d.v(this, "id", "bt_common_button"));
        button.setText(d.c(this, "string", "commit_login"));
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == d.v(this, "id", "iv_back")) {
            finish();
            return;
        }
        String name = m_2.a(accountInput);
        String password = passwordInput.getText().toString();
        if (!d.L(this)) {
            d.Q(this);
        } else if (TextUtils.isEmpty(name)) {
            d.B(this, "string_account_is_empty");
        } else if (TextUtils.isEmpty(password)) {
            d.m(this, d.v(this, "string", "com_lenovo_lsf_string_password_is_empty"));
        } else {
            String error = SignInService.checkPassword(name, password);
            if (error != null) {
                ServiceTask.showError(this, error);
                return;
            }
            SignInService.signIn(name);
            Intent result = new Intent();
            result.putExtra("ret", true);
            result.putExtra("st", SignInService.newToken());
            result.putExtra("ttl", "3600");
            result.putExtra("name", name);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
