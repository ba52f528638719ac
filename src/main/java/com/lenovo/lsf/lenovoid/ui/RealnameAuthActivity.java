/*
 * Asks for a phone number as the first step of real-name authentication, on the shared
 * common_layout screen. onCreate first reads the signed-in account name, through d.x inside the
 * package named in the check or through c.h otherwise. It finishes at once if that name is null or
 * the region is overseas. The confirm button, after a one-second click filter and the d.L and d.D
 * checks on the entered number, starts one PhoneCodeTask held in submitTask, which onDestroy
 * cancels. Any OK result from a later screen finishes this one.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.lenovo.lsf.lenovoid.utility.l_2;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;

public class RealnameAuthActivity extends BaseActivity implements View.OnClickListener {

    public String currentAccountName;

    public String tempText;

    public TextView titleView;
    public TextView subtitleView;

    public EditText inputField;
    public ImageView clearButton;

    public Button confirmButton;
    public ActivityHelper helper;
    public PhoneCodeTask submitTask;

    public String inputValue;
    public ImageView backButton;
    public String secondaryText;
    public long lastClickTime;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK (-1) closes this step; super.onActivityResult isn't called here.
        if (resultCode == -1) {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // A tap within 1000 ms of the last accepted one is ignored and doesn't move the window;
        // Math.abs also covers a clock that moved backwards.
        if (Math.abs(currentTime - lastClickTime) < 1000L) {
            return;
        }
        lastClickTime = currentTime;

        // Clicks arriving while the activity is already finishing are dropped, so no task starts
        // on a closing screen.
        if (isFinishing()) {
            return;
        }

        int id = view.getId();
        if (id == d.v(this, "id", "iv_back")) {
            super.onBackPressed();
        } else if (id == d.v(this, "id", "bt_common_button")) {
            this.inputValue = m_2.a(inputField);

            if (!d.L(this)) {
                d.Q(this);
            } else if (!d.D(inputValue)) {
                d.S(this);
            } else {
                // Only one submit task is kept. While submitTask is non-null further taps do
                // nothing, until onDestroy clears it.
                if (submitTask == null) {
                    submitTask = new PhoneCodeTask(this);
                    submitTask.execute(new String[0]);
                }
            }
        } else if (id == d.v(this, "id", "iv_common_img")) {
            inputField.setText("");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(d.c(this, "layout", "common_layout"));

        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            // 获取当前登录账号
            currentAccountName = d.x(this);
        } else {
            // 获取当前登录账号
            currentAccountName = c.h(this);
        }

        // Returning right after finish() skips all view setup, so none of the view fields are
        // assigned on this path.
        if (currentAccountName == null) {
            Log.d("RealnameAuthActivity", "curAccountName == null");
            finish();
            return;
        }

        if (RegionUtil.isOversea(this)) {
            Log.d("RealnameAuthActivity", "oversea ");
            // The toast text is a literal string, not a resource.
            Toast.makeText(this, "oversea", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        titleView = (TextView) findViewById(d.v(this, "id", "tv_title"));
        subtitleView = (TextView) findViewById(d.v(this, "id", "tv_subtitle"));

        backButton = (ImageView) findViewById(d.v(this, "id", "iv_back"));
        backButton.setOnClickListener(this);

        inputField = (EditText) findViewById(d.v(this, "id", "et_common_input"));

        confirmButton = (Button) findViewById(d.v(this, "id", "bt_common_button"));
        confirmButton.setOnClickListener(this);

        clearButton = (ImageView) findViewById(d.v(this, "id", "iv_common_img"));
        clearButton.setOnClickListener(this);
        clearButton.setBackgroundResource(getDrawableId("clear_edittext"));

        titleView.setText(d.c(this, "string", "realname_title"));
        subtitleView.setText(d.c(this, "string", "realname_subtitle"));
        inputField.setHint(d.c(this, "string", "realname_input_hint"));
        // 2 is TYPE_CLASS_NUMBER, giving a numeric keypad for the phone number.
        inputField.setInputType(2);
        confirmButton.setText(d.c(this, "string", "string_get_smscode"));

        helper = new ActivityHelper(this);

        inputField.addTextChangedListener(new InputTextWatcher(this, 4));

        RelativeLayout container = (RelativeLayout) findViewById(d.v(this, "id", "rl_common_rl"));

        // The focus listener gets both the field and its surrounding rl_common_rl row.
        FocusChangeListener focusListener = new FocusChangeListener(this, inputField, container, 4);
        inputField.setOnFocusChangeListener(focusListener);

        inputField.postDelayed(new l_2(this, 18), 500L);

        inputField.setOnKeyListener(new KeyListener(this, 4));

        // D-pad focus order runs back arrow, input, confirm button, with matching up moves.
        backButton.setNextFocusDownId(d.v(this, "id", "et_common_input"));
        inputField.setNextFocusDownId(d.v(this, "id", "bt_common_button"));
        confirmButton.setNextFocusUpId(d.v(this, "id", "et_common_input"));
        inputField.setNextFocusUpId(d.v(this, "id", "iv_back"));
    }

    @Override
    public final void onDestroy() {
        if (helper != null) {
            helper = null;
        }

        // cancel(true) requests cancellation and may interrupt the running work; the field is then
        // cleared.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }

        super.onDestroy();
    }
}
