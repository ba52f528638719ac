/*
 * Screen that, for a user signed in through a third party named in the thirdPartyName extra, takes
 * an email or phone account and starts an AccountTask with it. onCreate stops early unless a
 * current account is found and the region is not overseas, then wires the views and picks a
 * provider subtitle. onClick shares one rapid-click guard across all buttons: commit validates the
 * input and starts AccountTask(this, 0, 0), change-account starts AccountTask(this, 1, 0), and
 * resend opens AccountBindingActivity. openAccountBinding opens AccountBindingRegistActivity with
 * the entered account. Any child returning RESULT_OK closes this screen, and onDestroy cancels
 * every task still held.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.AccountTask;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;

public class PreAccountBindingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Commit and change-account use separate task fields, so one running task does not stop the
     * other; each is null-checked, so repeat taps start at most one of each.
     */
    public AccountTask accountTask;
    public AccountTask changeAccountTask;
    public Button commitButton;
    public String account;
    public String currentAccount;
    public ImageView clearView;
    public EditText inputEdit;
    public TextView titleView;
    public TextView subtitleView;
    public TextView resendView;
    /**
     * Time of the last accepted click; onClick updates it only when a click is let through.
     */
    public long lastClickTime;
    public String appKey;
    public String rid;
    public String thirdPartyName;
    public String halfName;
    public TextView changeAccountView;
    public PhoneCodeTask phoneCodeTask;
    public ActivityHelper activityHelper;
    public String unusedText;
    public String unusedText2;
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is RESULT_OK; the request code is not checked, so a success from either child, both
        // started with request code 8, closes this screen.
        if (resultCode == -1) {
            finish();
        }
    }
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Passes account as current_account; account is set only when the commit button is pressed, so
     * it holds the last committed text, or null before any commit.
     */
    public static void openAccountBinding(PreAccountBindingActivity activity) {
        Intent intent = new Intent(activity, AccountBindingRegistActivity.class);
        intent.putExtra("current_account", activity.account);
        intent.putExtra("rid", activity.rid);
        intent.putExtra("thirdPartyName", activity.thirdPartyName);
        intent.putExtra("halfName", activity.halfName);
        intent.putExtra("appkey", activity.appKey);
        activity.startActivityForResult(intent, 8);
    }
    @Override
    public void onClick(View view) {
        // Same 1000 ms rule as a rapid-click check: a rejected click keeps the old time, and the
        // guard covers every button, including clearing the input.
        long currentTimeMillis = System.currentTimeMillis();
        boolean rapidClick = Math.abs(currentTimeMillis - lastClickTime) < 1000;
        if (!rapidClick) {
            lastClickTime=currentTimeMillis;
        }
        if (rapidClick || isFinishing()) {
            return;
        }

        int id = view.getId();

        if (id == d.v(this, "id", "iv_back")) {
            // The back icon reports -1 (RESULT_OK) to the caller before closing.
            setResult(-1);
            finish();
        } else if (id == d.v(this, "id", "bt_common_button")) {
            account = m_2.a(inputEdit);
            if (!d.L(this)) {
                d.Q(this);
                return;
            }
            // Text with "@" must pass d.o, other text must pass d.D; both failures call d.B with
            // the same lenovouser_login_error7 key.
            if (account.contains("@")) {
                if (!d.o(account)) {
                    d.B(this, "lenovouser_login_error7");
                    return;
                }
            } else if (!d.D(account)) {
                d.B(this, "lenovouser_login_error7");
                return;
            }

            if (accountTask == null) {
                accountTask = new AccountTask(this, 0, 0);
                accountTask.execute(new Void[0]);
            }
        } else if (id == d.v(this, "id", "iv_common_img")) {
            inputEdit.setText("");
        } else if (id == d.v(this, "id", "tv_resend")) {
            Intent intent = new Intent(this, AccountBindingActivity.class);
            intent.putExtra("rid", rid);
            intent.putExtra("thirdPartyName", thirdPartyName);
            intent.putExtra("halfName", halfName);
            intent.putExtra("appkey", appKey);
            startActivityForResult(intent, 8);
        } else if (id == d.v(this, "id", "tv_change_account")) {

            // Change-account skips the input checks; only the d.L check guards it.
            if (!d.L(this)) {
                d.Q(this);
                return;
            }

            if (changeAccountTask == null) {
                changeAccountTask = new AccountTask(this, 1, 0);
                changeAccountTask.execute(new Void[0]);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(d.c(this, "layout", "common_layout"));

        // The package name decides the source of the current account: d.x in com.lenovo.lsf.user,
        // c.h everywhere else.
        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            currentAccount = d.x(this);
        } else {
            currentAccount = c.h(this);
        }

        // Returning right after finish() keeps onCreate from looking up views or reading extras
        // for a screen that is closing.
        if (currentAccount == null) {
            Log.d("RealnameAuthActivity", "curAccountName == null");
            finish();
            return;
        }

        // Overseas the screen shows a short toast and closes before any view is set up.
        if (RegionUtil.isOversea(this)) {
            Log.d("RealnameAuthActivity", "oversea ");
            Toast.makeText(this, "oversea", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        rid = getIntent().getStringExtra("rid");
        thirdPartyName = getIntent().getStringExtra("thirdPartyName");
        halfName = getIntent().getStringExtra("halfName");
        appKey = getIntent().getStringExtra("appkey");
        titleView = (TextView) findViewById(d.v(this, "id", "tv_title"));
        subtitleView = (TextView) findViewById(d.v(this, "id", "tv_subtitle"));
        ((ImageView) findViewById(d.v(this, "id", "iv_back"))).setOnClickListener(this);
        resendView = (TextView) findViewById(d.v(this, "id", "tv_resend"));
        resendView.setOnClickListener(this);
        inputEdit = (EditText) findViewById(d.v(this, "id", "et_common_input"));
        commitButton = (Button) findViewById(d.v(this, "id", "bt_common_button"));
        commitButton.setOnClickListener(this);
        clearView = (ImageView) findViewById(d.v(this, "id", "iv_common_img"));
        clearView.setOnClickListener(this);
        changeAccountView = (TextView) findViewById(d.v(this, "id", "tv_change_account"));
        changeAccountView.setOnClickListener(this);
        changeAccountView.setVisibility(View.VISIBLE);
        clearView.setBackgroundResource(getDrawableId("clear_edittext"));
        getResources().getStringArray(d.v(this, "array", "emails"));
        ((ImageView) findViewById(d.v(this, "id", "iv_lenovo_logo"))).setVisibility(View.VISIBLE);
        titleView.setText(d.c(this, "string", "thirdbind_phone_email"));
        activityHelper = new ActivityHelper(this);
        // The thirdPartyName extra must be present, since switching on a null String throws
        // NullPointerException; any other name keeps the layout's default subtitle.
        String str = thirdPartyName;
        switch (str) {
            case "sina":
                subtitleView.setText(d.c(this, "string", "thirdbind_bind_sina"));
                break;

            case "qqsns":
                subtitleView.setText(d.c(this, "string", "thirdbind_bind_qq"));
                break;

            case "weixin":
                subtitleView.setText(d.c(this, "string", "thirdbind_bind_wechat"));
                break;

            default:
                break;
        }

        inputEdit.setHint(d.c(this, "string", "login_common_at_hint_account"));
        commitButton.setText(d.c(this, "string", "login_entrance_next_text"));
        resendView.setText(d.c(this, "string", "thirdbind_had_bind"));
        resendView.setVisibility(View.VISIBLE);
        inputEdit.addTextChangedListener(new InputTextWatcher(this, 9));
        inputEdit.setOnKeyListener(new KeyListener(this,7));
    }

    @Override
    public final void onDestroy() {
        // Cancels all three tasks with interruption before calling super.onDestroy, and clears
        // each field so a task is never cancelled twice.
        if (accountTask != null) {
            accountTask.cancel(true);
            accountTask = null;
        }

        if (changeAccountTask != null) {
            changeAccountTask.cancel(true);
            changeAccountTask = null;
        }

        if (phoneCodeTask != null) {
            phoneCodeTask.cancel(true);
            phoneCodeTask = null;
        }

        super.onDestroy();
    }
}
