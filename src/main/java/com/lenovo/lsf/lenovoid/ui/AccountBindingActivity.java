/*
 * Screen for binding an account: the user types an account and password, which are checked one by
 * one before a CancelableTask is started. The fields from the launching intent (token, app key,
 * package, sign, rid, names) are read in onCreate. Views are looked up and listeners attached in
 * onResume, so they exist only after the first resume. The "forget password" link opens
 * FindPasswordActivity, and when it returns credentials, startBinding runs a BindingThread
 * instead. onDestroy interrupts that thread and cancels the task so neither outlives the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.BindingThread;
import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;

import com.lenovo.lsf.lenovoid.ui.support.ToastHelper;

import com.lenovo.lsf.lenovoid.utility.AccountSettings;

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time of the last click that was accepted, used by onClick to drop repeated taps.
     */
    public long lastClickTime;
    public EditText accountEdit;
    public EditText passwordEdit;
    public Button showPasswordButton;
    public Button clearAccountButton;
    public RelativeLayout accountLayout;
    public RelativeLayout passwordLayout;
    public Button okButton;
    public TextView forgetPasswordText;
    public TextView titleText;
    public ImageView titleBackView;
    public TextView subtitleText;
    public String account;
    public boolean passwordVisible = false;
    public String password;
    public String nickName;
    public String thirdPartyName;
    public String halfName;
    public String appKey;
    public String appPackageName;
    public String appSign;
    public String accessToken;
    /**
     * rid comes only from the launching intent and may be null if the extra is absent.
     */
    public String rid = null;
    public static final int DEFAULT_STATE = 0;
    public CancelableTask loginTask;
    /**
     * Holds at most one binding thread: startBinding interrupts and replaces any earlier one, and
     * onDestroy clears it.
     */
    public BindingThread bindingThread = null;

    public static void showToast(AccountBindingActivity accountBindingActivity, int idx) {
        d.m(accountBindingActivity, idx);
    }

    @Override
    public void onClick(View view) {
        // Ignore a click that follows the previous one within a second
        long now = System.currentTimeMillis();
        boolean tooSoon;
        // The gap is taken as an absolute value, so a clock moved back by less than a second also
        // blocks the click. lastClickTime changes only when a click is accepted: taps at 5000,
        // 5600 and 6100 ms accept the first, drop the second and accept the third, since 6100 −
        // 5000 is 1100.
        if (Math.abs(now - this.lastClickTime) < 1000L) {
            tooSoon = true;
        } else {
            this.lastClickTime = now;
            tooSoon = false;
        }

        if (tooSoon) {
            return;
        }

        int viewId = view.getId();
        int resId;
        // The checks below run in order and stop at the first failure, each with its own error
        // string: empty account, empty password, the login-mode check, the '@' check, the d.D
        // check and then d.M on the password.
        if (viewId == d.v(this, "id", "account_binding_ok")) {
            this.account = m_2.a(this.accountEdit);
            this.password = this.passwordEdit.getText().toString();
            if (this.account.length() == 0) {
                d.m(this, d.c(this, "string", "lenovouser_login_error5"));
                return;
            }

            if (this.password.length() == 0) {
                d.m(this, d.c(this, "string", "lenovouser_login_error4"));
                return;
            }

            // Uses the same three-way split on loginConfig and AccountSettings as onResume uses
            // for the hint and input type; keep the two in step when changing either one.
            if ((!this.loginConfig.emailSupported) && this.loginConfig.phoneSupported) {
                if (!d.D(this.account)) {
                    d.m(this, d.c(this, "string", "lenovouser_login_error7"));
                    return;
                }
            } else if ((this.loginConfig.emailSupported) && !this.loginConfig.phoneSupported
                    || AccountSettings.useEmailAccount(this)) {
                if (!d.o(this.account)) {
                    d.m(this, d.c(this, "string", "lenovouser_login_error7"));
                    return;
                }
            }

            // Any account containing '@' must pass d.o, whatever the login mode.
            if (this.account.contains("@")) {
                if (!d.o(this.account)) {
                    d.m(this, d.c(this, "string", "lenovouser_login_error7"));
                    return;
                }
            }

            // An account without '@' must pass d.D, so each account goes through at least one of
            // d.o and d.D.
            if (!d.D(this.account)) {
                if (!this.account.contains("@")) {
                    d.m(this, d.c(this, "string", "lenovouser_login_error7"));
                    return;
                }
            }

            if (!d.M(this.password)) {
                d.m(this, d.c(this, "string", "lenovouser_register_error3"));
                return;
            }

            // A task starts only when none is held. The field is not reset here, so once a task
            // exists, later OK clicks do nothing until onDestroy clears it.
            if (this.loginTask == null) {
                this.loginTask = new CancelableTask(2, this);
                this.loginTask.execute(this.account);
            }
            return;
        }

        if (viewId == d.v(this, "id", "binding_text_forgetpwd")) {
            Intent intent = new Intent(this, FindPasswordActivity.class);
            // Passes on the text as typed, not the account that was checked, along with a flag
            // that tells the next screen it was opened from binding.
            intent.putExtra("current_account", this.accountEdit.getText().toString());
            intent.putExtra("isBinding", true);
            // Request code 7 is matched in onActivityResult.
            this.startActivityForResult(intent, 7);
            return;
        }

        if (viewId == d.v(this, "id", "accountbinding_title_back")) {
            // Hides the soft keyboard for the focused view before leaving. Any failure is
            // swallowed so leaving the screen always goes ahead.
            try {
                View focusView = this.getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService("input_method");
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 2);
                }
            } catch (Exception ignored) {
            }

            super.onBackPressed();
            return;
        }

        // Any other id falls through to the clear-account button check, and ids that match neither
        // are ignored.
        if (viewId != d.v(this, "id", "b_account_bindingshowPW")) {
            if (viewId == d.v(this, "id", "b_account_bindingclearAccountName")) {
                this.accountEdit.setText("");
            }
            return;
        }

        // Swaps the password field between two input types. The typeface is reapplied after each
        // change so both fields keep the same font. The icon shows the opposite state: the
        // "visible" selector while the text is hidden.
        if (this.passwordVisible) {
            this.passwordEdit.setInputType(129);
            this.passwordEdit.setTypeface(this.accountEdit.getTypeface());
            resId = d.c(this, "drawable", "password_visible_icon_selector");
            this.showPasswordButton.setBackgroundResource(resId);
            this.passwordVisible = false;
        } else {
            this.passwordEdit.setInputType(144);
            this.passwordEdit.setTypeface(this.accountEdit.getTypeface());
            resId = d.c(this, "drawable", "password_invisible_icon_selector");
            this.showPasswordButton.setBackgroundResource(resId);
            this.passwordVisible = true;
        }

        a_2.p(this.passwordEdit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = d.c(this, "layout", "account_binding");
        this.setContentView(resId);
        Intent intent = this.getIntent();
        this.accessToken = intent.getStringExtra("accesstoken");
        this.account = intent.getStringExtra("email");
        this.nickName = intent.getStringExtra("name");
        this.appPackageName = intent.getStringExtra("appPackageName");
        this.appSign = intent.getStringExtra("appSign");
        this.appKey = intent.getStringExtra("appkey");
        this.rid = intent.getStringExtra("rid");
        this.thirdPartyName = intent.getStringExtra("thirdPartyName");
        this.halfName = intent.getStringExtra("halfName");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Binding starts only when request code 7 comes back with result code 8. The user name and
        // password returned by that screen replace whatever was typed here.
        if (requestCode == 7 && resultCode == 8) {
            this.account = data.getStringExtra("UserName");
            this.password = data.getStringExtra("Password");
            this.startBinding();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int resId = d.v(this, "id", "accountbinding_title_text");
        this.titleText = (TextView) this.findViewById(resId);
        resId = d.v(this, "id", "accountbinding_title_back");
        this.titleBackView = (ImageView) this.findViewById(resId);
        // Lookups and listener setup happen on every resume, not once in onCreate, so anything
        // added here is added again each time the activity resumes.
        this.titleText.setOnClickListener(this);
        this.titleBackView.setOnClickListener(this);
        resId = d.v(this, "id", "accountbinding_title_layout");
        LinearLayout bindingTitleLayout = (LinearLayout) this.findViewById(resId);
        resId = d.v(this, "id", "account_bingding_scrollview");
        ScrollView bindingScrollView = (ScrollView) this.findViewById(resId);
        resId = d.v(this, "id", "account_binging_input_layout");
        LinearLayout bindingInputLayout = (LinearLayout) this.findViewById(resId);
        resId = d.v(this, "id", "binding_text_forgetpwd");
        this.forgetPasswordText = (TextView) this.findViewById(resId);
        resId = d.v(this, "id", "tv_subtitle");
        this.subtitleText = (TextView) this.findViewById(resId);
        this.forgetPasswordText.setOnClickListener(this);
        resId = d.v(this, "id", "account_binging_edit_account");
        this.accountEdit = (EditText) this.findViewById(resId);
        resId = d.v(this, "id", "account_binging_edit_password");
        this.passwordEdit = (EditText) this.findViewById(resId);
        this.passwordEdit.setTypeface(Typeface.SANS_SERIF);
        resId = d.v(this, "id", "b_account_bindingshowPW");
        this.showPasswordButton = (Button) this.findViewById(resId);
        this.showPasswordButton.setOnClickListener(this);
        resId = d.v(this, "id", "b_account_bindingclearAccountName");
        this.clearAccountButton = (Button) this.findViewById(resId);
        this.clearAccountButton.setOnClickListener(this);
        this.showPasswordButton.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
        resId = d.v(this, "id", "re_binding_accountname");
        this.accountLayout = (RelativeLayout) this.findViewById(resId);
        resId = d.v(this, "id", "re_binding_password");
        this.passwordLayout = (RelativeLayout) this.findViewById(resId);
        resId = d.v(this, "id", "account_binging_account");
        ImageView accountIcon = (ImageView) this.findViewById(resId);
        resId = d.v(this, "id", "account_binging_password");
        ImageView passwordIcon = (ImageView) this.findViewById(resId);
        resId = d.v(this, "id", "account_binding_ok");
        this.okButton = (Button) this.findViewById(resId);
        this.okButton.setOnClickListener(this);
        this.getResources().getStringArray(d.v(this, "array", "emails"));
        // Phone-only mode gets the phone hint and input type. Email-only mode, or the
        // email-account setting, gets the email hint. Any other mode keeps the hint from the
        // layout.
        if (!this.loginConfig.emailSupported && this.loginConfig.phoneSupported) {
            this.accountEdit.setHint(d.c(this, "string", "login_common_et_hint_phone"));
            this.accountEdit.setInputType(2);
        } else if (this.loginConfig.emailSupported && !this.loginConfig.phoneSupported
                || AccountSettings.useEmailAccount(this)) {
            this.accountEdit.setHint(d.c(this, "string", "login_common_et_hint_email"));
            this.accountEdit.setInputType(1);
        }

        // The email-account setting also replaces the subtitle text.
        if (AccountSettings.useEmailAccount(this)) {
            resId = d.c(this, "string", "account_binding_input_description");
            this.subtitleText.setText(resId);
        }

        AccountSettings.useEmailAccount(this);
        EditText editText = this.accountEdit;
        RelativeLayout layout = this.accountLayout;
        // Each field gets a FocusChangeListener tied to its own row layout; both use mode 1.
        FocusChangeListener focusListener = new FocusChangeListener(this, editText, layout, 1);
        this.accountEdit.setOnFocusChangeListener(focusListener);
        editText = this.passwordEdit;
        layout = this.passwordLayout;
        focusListener = new FocusChangeListener(this, editText, layout, 1);
        this.passwordEdit.setOnFocusChangeListener(focusListener);
        editText = this.accountEdit;
        // Watcher index 0 is for the account field and 1 is for the password field.
        InputTextWatcher textWatcher = new InputTextWatcher(this, 0);
        editText.addTextChangedListener(textWatcher);
        editText = this.passwordEdit;
        textWatcher = new InputTextWatcher(this, 1);
        editText.addTextChangedListener(textWatcher);
        this.accountEdit.setOnKeyListener(new KeyListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // An exception thrown by interrupt is ignored; the reference is dropped either way.
        if (this.bindingThread != null) {
            try {
                this.bindingThread.interrupt();
            } catch (Exception ignored) {
            }

            this.bindingThread = null;
        }

        if (this.loginTask != null) {
            // Cancelled with true and then dropped, so a late return does not reach a field that
            // is held.
            this.loginTask.cancel(true);
            this.loginTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public final void startBinding() {
        int resId;
        resId = d.c(this, "string", "account_binding_progress_description");
        ToastHelper.showProgress(this, resId);
        // An empty toast is built here and handed to the thread.
        Toast toast = Toast.makeText(this, "", 1);
        // The finally block clears the old reference even when interrupt throws, so exactly one
        // thread is held once the new one starts.
        if (this.bindingThread != null) {
            try {
                this.bindingThread.interrupt();
            } catch (Exception ignored) {
            } finally {
                this.bindingThread = null;
            }

        }

        this.bindingThread = new BindingThread(this, toast);
        this.bindingThread.start();
    }
}
