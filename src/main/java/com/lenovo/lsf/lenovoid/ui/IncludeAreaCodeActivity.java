/*
 * Collects a phone number, or in the reset flow (fromFindPwd) a phone or email account, then
 * either starts a PhoneCodeTask or opens PsLoginCommonActivity for login. onCreate reads the
 * launch extras, wires every clickable view to onClick, and rearranges the screen for the reset
 * flow. onClick dispatches on view id, and several ids open CountryCodeH5Activity with request
 * code 12. onActivityResult writes the picked country into the static fields of AreaCodeStore,
 * which onCreate reads back, so a choice survives into later instances of this screen. Tasks held
 * in fields are cancelled in onDestroy.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.text.InputType;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.l_2;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;

public class IncludeAreaCodeActivity extends BaseActivity implements View.OnClickListener {
    public String account;
    public TextView accountView;
    public RelativeLayout accountPswLayout;
    public TextView areaCodeView;
    public String appPackageName;
    public ImageView clearView;
    public CancelableTask cancelableTask;
    public RelativeLayout cityOrEmailLayout;
    public Button commitButton;
    public String callPackageName;
    public TextView countryCityView;
    public EditText phoneEdit;
    public boolean fromFindPwd;
    public boolean isBinding;
    /**
     * Time in milliseconds of the last click that isRapidClick let through; it starts at 0, so the
     * first click always passes.
     */
    public long lastClickTime;
    public ImageView titleBackView;
    public TextView titleView;
    public String rid;
    /**
     * Set only in onCreate, when the reset account contains "@"; onClick uses it to pick d.o
     * instead of d.D for checking the input.
     */
    public boolean isEmailMode;
    public TextView subtitleView;
    /**
     * Non-null once the commit button has started a task; onClick will not start another while it
     * is set, and onDestroy cancels and clears it.
     */
    public PhoneCodeTask phoneCodeTask;
    public String appSign;
    public TextView loginEmailView;
    public TextView countryView;
    public ActivityHelper activityHelper;
    /**
     * Rejects a click within 1000 ms of the last accepted one; rejected clicks don't move
     * lastClickTime, so taps at 0, 600 and 1200 ms are accepted, rejected and accepted (1200 - 0
     * >= 1000). Math.abs also treats a clock moved back by under a second as rapid.
     */
    public final boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("IncludeAreaCodeActivity", "protected void onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login started with request code 9 is passed straight back to this screen's
        // caller.
        if (resultCode == RESULT_OK && requestCode == 9) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 1 && resultCode == 2) {
            finish();
        } else if (requestCode == 1 && resultCode == 3) {
            setResult(8,data);
            finish();
        } else if (resultCode == -1 && requestCode == 12) {
            String stringExtra = data.getStringExtra("countryName");
            // The chained assignment stores the area code in the static store and in a local at
            // once; both values land in AreaCodeStore, so a later onCreate shows the same country.
            String areaCode = AreaCodeStore.areaCode = data.getStringExtra("areacode");
            AreaCodeStore.countryName = stringExtra;
            this.countryCityView.setText(stringExtra);
            this.countryView.setText(areaCode);
        }
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        // The back arrow and tv_login_email both go back under the rapid-click guard; of the three
        // ids that open the country picker, only view_areacode is guarded.
        if (id == d.v(this, "id", "title_back")) {
            if (isRapidClick() || isFinishing()) {
                return;
            }
            onBackPressed();
        } else if (id == d.v(this, "id", "tv_account")) {
            intent = new Intent(this, CountryCodeH5Activity.class);
            intent.putExtra("rid", this.rid);
            intent.putExtra("appPackageName", this.appPackageName);
            startActivityForResult(intent, 12);
        } else {
            if (id == d.v(this, "id", "tv_area_num")) {
                intent = new Intent(this, CountryCodeH5Activity.class);
                intent.putExtra("rid", this.rid);
                intent.putExtra("appPackageName", this.appPackageName);
                startActivityForResult(intent, 12);
            } else {
                if (id == d.v(this, "id", "iv_clear")) {
                    this.phoneEdit.setText("");
                    this.phoneEdit.requestFocus();
                } else if (id == d.v(this, "id", "bt_common")) {
                    // Reset flow: the text is checked before any task starts, and each failing
                    // check calls its own d handler and returns.
                    if (this.fromFindPwd) {
                        this.account = m_2.a(this.phoneEdit);
                        // The d.L check comes first, so when it fails the account is not checked
                        // at all.
                        if (!d.L(this)) {
                            d.Q(this);
                            return;
                        }
                        if (this.isEmailMode) {
                            if (!d.o(this.account)) {
                                d.r(this);
                                return;
                            }
                        } else if (!d.D(this.account)) {
                            d.S(this);
                            return;
                        }
                        // A second press while phoneCodeTask is set does nothing, so at most one
                        // task is started per screen.
                        if (this.phoneCodeTask == null) {
                            this.phoneCodeTask = new PhoneCodeTask(this);
                            this.phoneCodeTask.execute(new Void[0]);
                        }
                    } else if (d.D(this.phoneEdit.getText().toString().trim())) {
                        intent = new Intent(this, PsLoginCommonActivity.class);
                        intent.putExtra("type", "phone");
                        intent.putExtra("rid", this.rid);
                        intent.putExtra("CallPackageName", this.callPackageName);
                        intent.putExtra("appPackageName", this.appPackageName);
                        intent.putExtra("appSign", this.appSign);
                        intent.putExtra("uName", this.phoneEdit.getText().toString().trim());
                        startActivityForResult(intent, 9);
                    } else {
                        d.S(this);
                    }
                } else if (id == d.v(this, "id", "tv_login_email")) {
                    if (isRapidClick() || isFinishing()) {
                        return;
                    }
                    onBackPressed();
                } else {
                    if (id == d.v(this, "id", "view_areacode")) {
                        if (isRapidClick() || isFinishing()) {
                            return;
                        }
                        intent = new Intent(this, CountryCodeH5Activity.class);
                        intent.putExtra("rid", this.rid);
                        intent.putExtra("appPackageName", this.appPackageName);
                        startActivityForResult(intent, 12);
                    }
                }
            }
        }
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(d.v(this, "layout", "com_lenovo_lsf_common_areacode_layout"));
        Intent intent = getIntent();
        this.rid = intent.getStringExtra("rid");
        this.appPackageName = intent.getStringExtra("appPackageName");
        this.callPackageName = intent.getStringExtra("CallPackageName");
        this.appSign = intent.getStringExtra("appSign");
        this.isBinding = intent.getBooleanExtra("isBinding", false);
        this.fromFindPwd = intent.getBooleanExtra("fromFindPwd", false);
        this.account = intent.getStringExtra("current_account");
        Log.e("IncludeAreaCodeActivity", "isBinding:" + this.isBinding + "--fromFindPwd--" + this.fromFindPwd + "--account--" + this.account);
        this.titleView = (TextView) findViewById(d.v(this, "id", "tv_title"));
        this.titleBackView = (ImageView) findViewById(d.v(this, "id", "title_back"));
        this.titleBackView.setOnClickListener(this);
        this.subtitleView = (TextView) findViewById(d.v(this, "id", "tv_subtitle"));
        this.cityOrEmailLayout = (RelativeLayout) findViewById(d.v(this, "id", "re_city_or_email"));
        // Shown by default; the reset flow hides it again in email mode.
        this.cityOrEmailLayout.setVisibility(View.VISIBLE);
        this.accountPswLayout = (RelativeLayout) findViewById(d.v(this, "id", "re_accountname_or_psw"));
        this.countryCityView = (TextView) findViewById(d.v(this, "id", "tv_countrycity"));
        this.countryView = (TextView) findViewById(d.v(this, "id", "tv_country"));
        this.countryCityView.setOnClickListener(this);
        this.accountView = (TextView) findViewById(d.v(this, "id", "tv_account"));
        this.accountView.setOnClickListener(this);
        this.phoneEdit = (EditText) findViewById(d.v(this, "id", "et_phonenum"));
        this.clearView = (ImageView) findViewById(d.v(this, "id", "iv_clear"));
        this.clearView.setOnClickListener(this);
        this.loginEmailView = (TextView) findViewById(d.v(this, "id", "tv_login_email"));
        this.loginEmailView.setOnClickListener(this);
        this.commitButton = (Button) findViewById(d.v(this, "id", "bt_common"));
        this.commitButton.setOnClickListener(this);
        this.activityHelper = new ActivityHelper(this);
        this.areaCodeView = (TextView) findViewById(d.v(this, "id", "view_areacode"));
        this.areaCodeView.setOnClickListener(this);
        this.phoneEdit.postDelayed(new l_2(this, 19), 500);
        this.phoneEdit.addTextChangedListener(new InputTextWatcher(this, 6));
        this.areaCodeView.setOnFocusChangeListener(new FocusChangeListener(this,0));
        this.phoneEdit.setOnFocusChangeListener(new FocusChangeListener(this,1));
        // Reading the static store after the views exist lets a country chosen on an earlier visit
        // show up at once.
        String areaCode = AreaCodeStore.areaCode;
        String countryName = AreaCodeStore.countryName;
        this.countryCityView.setText(countryName);
        this.countryView.setText(areaCode);
        // Overseas, the account row stops taking clicks so it cannot open the picker; in the reset
        // flow the title set here is overwritten below.
        if(RegionUtil.isOversea(this)){
            this.accountView.setFocusable(false);
            this.accountView.setClickable(false);
            this.titleView.setText(d.c(this, "string", "login_common_phonelogin"));
        }
        // This block needs the current_account extra, since account.length() and account.contains
        // are called on it.
        if (this.fromFindPwd) {
            this.titleView.setText(d.c(this, "string", "reset_password"));
            this.commitButton.setText(d.c(this, "string", "login_get_smscode"));
            this.phoneEdit.setText(this.account);
            this.phoneEdit.setSelection(this.account.length());
            this.subtitleView.setVisibility(View.VISIBLE);
            this.loginEmailView.setVisibility(View.GONE);
            // An account containing "@" switches the screen to email mode, hiding the country row
            // and accepting plain text.
            if (this.account.contains("@")) {
                this.subtitleView.setText(d.c(this, "string", "findpwd_mail_subtitle"));
                this.cityOrEmailLayout.setVisibility(View.GONE);
                this.accountView.setVisibility(View.GONE);
                this.phoneEdit.setHint(d.c(this, "string", "login_mail_hint_input"));
                this.phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                this.isEmailMode = true;
            } else {
                this.cityOrEmailLayout.setVisibility(View.VISIBLE);
                this.subtitleView.setText(d.c(this, "string", "findpwd_phone_subtitle"));
            }
            // Sets an explicit focus order for key navigation: back arrow, area code, phone field,
            // commit button, with the clear button to the right of the field.
            this.titleBackView.setNextFocusDownId(d.v(this, "id", "view_areacode"));
            this.areaCodeView.setNextFocusDownId(d.v(this, "id", "et_phonenum"));
            this.phoneEdit.setNextFocusDownId(d.v(this, "id", "bt_common"));
            this.phoneEdit.setNextFocusRightId(d.v(this, "id", "iv_clear"));
            this.clearView.setNextFocusLeftId(d.v(this, "id", "et_phonenum"));
            this.clearView.setNextFocusDownId(d.v(this, "id", "bt_common"));
            this.commitButton.setNextFocusUpId(d.v(this, "id", "et_phonenum"));
            this.phoneEdit.setNextFocusUpId(d.v(this, "id", "view_areacode"));
            this.cityOrEmailLayout.setNextFocusUpId(d.v(this, "id", "titleBack"));
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.phoneCodeTask != null) {
            this.phoneCodeTask.cancel(true);
            this.phoneCodeTask = null;
        }
        if (this.cancelableTask != null) {
            this.cancelableTask.cancel(true);
            this.cancelableTask = null;
        }
    }
}
