/*
 * Final step of a password reset, where the user types a new password twice and confirms. onCreate
 * reads the account, rid, captcha, an optional prefilled password and a binding flag from the
 * intent. It also gives the two fields masking, show/hide toggles, listeners and a D-pad focus
 * chain. onClick debounces taps, then runs its checks in a fixed order and stops at the first one
 * that fails. Only when every check passes does it start a single CancelableTask held in
 * resetTask. onDestroy cancels resetTask and loginTask so neither keeps running after the screen
 * is gone.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.a_2;

import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.l_2;

import com.lenovo.lsf.lenovoid.utility.m_2;

import com.lenovo.lsf.lenovoid.task.CancelableTask;
import com.lenovo.lsf.lenovoid.ui.support.FocusChangeListener;
import com.lenovo.lsf.lenovoid.ui.support.KeyListener;
import com.lenovo.lsf.lenovoid.ui.support.InputTextWatcher;

public class FindPasswordFinalActivity extends BaseActivity
  implements View.OnClickListener
{
  public String currentAccount;
  public String rid;
  public String appPackageName;
  public TextView titleView;
  public TextView subtitleView;
  /**
   * True while the first field shows plain text; it starts false to match the masking set in
   * onCreate.
   */
  public boolean passwordVisible = false;
  /**
   * While this is non-null, confirm taps start no further reset.
   */
  public CancelableTask resetTask;
  public ProgressDialog progressDialog;
  public String responseMessage;
  public String captcha;
  public CancelableTask loginTask;
  public String password;
  public ImageView backView;
  public EditText passwordInput;
  public EditText confirmInput;
  public Button confirmButton;
  public ImageView passwordToggle;
  public ImageView confirmToggle;
  public boolean isBinding;
  public RelativeLayout passwordLayout;
  public RelativeLayout confirmLayout;
  /**
   * Same as passwordVisible, but for the confirm field.
   */
  public boolean confirmVisible = false;
  /**
   * Time of the last accepted click in epoch milliseconds. It starts at 0, so the first click
   * always passes the debounce.
   */
  public long lastClickTime;

  /**
   * Prefixes name with "com_lenovo_lsf_" and passes the result to d.v with type "string"; for
   * example, "erro_password" becomes "com_lenovo_lsf_erro_password".
   */
  public final int getStringId(String name)
  {
    return d.v(this, "string", "com_lenovo_lsf_" + name);
  }

  @Override
  public void onClick(View view)
  {
    long now = System.currentTimeMillis();
    // Ignore clicks that follow the previous one within a second.
    int blocked;
    if (Math.abs(now - this.lastClickTime) < 1000L)
      blocked = 1;
    else
      blocked = 0;
    if (blocked != 0)
      return;
    // Only accepted clicks move the window, so a tap 900 ms after an accepted one is dropped and a
    // tap at 1000 ms passes.
    this.lastClickTime = now;
    int id = view.getId();
    if (id == d.v(this, "id", "iv_back"))
    {
      super.onBackPressed();
      return;
    }
    if (id == d.v(this, "id", "bt_common_button"))
    {
      String password = this.passwordInput.getText().toString();
      int matches;
      // matches is 1 only when m_2.e returns true for the confirm field and the first field is
      // non-empty. An empty password fails here even if both fields agree.
      if((m_2.e(this.confirmInput, password)) && (!password.equals("")) && (password.length() != 0))
          matches = 1;
      else
          matches = 0;

      if (matches == 0)
      {
          d.m(this, getStringId("erro_password"));
          return;
      }
      // This check runs before the pattern checks, so when d.L returns false, d.Q is called and no
      // pattern is tested.
      if (!d.L(this))
      {
          d.Q(this);
          return;
      }
      // The pattern matches text that starts or ends with whitespace, such as " Abcd1234".
      if (m_2.g(this.passwordInput, "(^\\s+.*)|(.*\\s+$)"))
      {
          d.I(this, "check_password_space_first_last");
          return;
      }
        // The pattern matches any character outside \x00–\xff, for example a CJK character.
        if (m_2.g(this.passwordInput, "^.*[^\\x00-\\xff].*$"))
        {
            d.I(this, "check_password_special");
            return;
        }
        // The pattern matches any character other than letters, digits, whitespace and the listed
        // punctuation. Both this check and the one above lead to d.I with
        // "check_password_special".
        if (m_2.g(this.passwordInput, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-].*$"))
        {
            d.I(this, "check_password_special");
            return;
        }
        // The backreference matches one character repeated three or more times in a row, so
        // "Abc111x9" leads to "check_password_repeat" while "Abc11x9z" does not.
        if (m_2.g(this.passwordInput, "^.*(.)\\1{2,}.*$"))
        {
            d.I(this, "check_password_repeat");
            return;
        }
        // Unlike the checks above, this one fails when the pattern does not match. It needs 8–20
        // allowed characters, and the lookaheads reject a password drawn from only one or two of
        // four groups: upper case, lower case, digits, whitespace/punctuation. At least three
        // groups are therefore needed, so "Abcd1234" passes while "abcd1234" fails on
        // (?![a-z0-9]+$).
        if (!m_2.g(this.passwordInput ,"^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]{8,20}$"))
        {
            d.I(this, "check_password_rules");
            return;
        }
        // Because of the null guard, repeated taps that get past the debounce still launch at most
        // one reset while resetTask is set.
        if (this.resetTask == null)
        {
            this.resetTask = new CancelableTask(this);
            this.resetTask.execute(new Void[0]);
        }
    }else if (id == d.v(this, "id", "iv_common_img"))
    {
        // The icons are the reverse of the state: masked text gets password_visible_icon_selector
        // and plain text gets password_invisible_icon_selector, as onCreate sets for the initial
        // masked state.
        if (this.passwordVisible)
        {
            this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.passwordToggle.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
            this.passwordVisible = false;
        }
        else
        {
            this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordToggle.setBackgroundResource(d.c(this, "drawable", "password_invisible_icon_selector"));
            this.passwordVisible = true;
        }
        a_2.p(this.passwordInput);
    }else if (id == d.v(this, "id", "iv_common_img_confirm"))
    {
        if (this.confirmVisible)
        {
            this.confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.confirmToggle.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
            this.confirmVisible = false;
        }
        else
        {
            this.confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.confirmToggle.setBackgroundResource(d.c(this, "drawable", "password_invisible_icon_selector"));
            this.confirmVisible = true;
        }
        a_2.p(this.confirmInput);
    }
}

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(d.c(this, "layout", "common_layout"));
    this.currentAccount = getIntent().getStringExtra("current_account");
    this.rid = getIntent().getStringExtra("rid");
    this.captcha = getIntent().getStringExtra("captcha");
    this.password = getIntent().getStringExtra("pwd");
    this.appPackageName = getIntent().getStringExtra("appPackageNameappPackageName");
    this.isBinding = getIntent().getBooleanExtra("isBinding", false);
    this.titleView = ((TextView)findViewById(d.v(this, "id", "tv_title")));
    this.subtitleView = ((TextView)findViewById(d.v(this, "id", "tv_subtitle")));
    this.backView = ((ImageView)findViewById(d.v(this, "id", "iv_back")));
    this.backView.setOnClickListener(this);
    ((ImageView)findViewById(d.v(this, "id", "iv_lenovo_logo"))).setVisibility(0);
    this.passwordToggle = ((ImageView)findViewById(d.v(this, "id", "iv_common_img")));
    this.passwordToggle.setVisibility(0);
    this.passwordToggle.setOnClickListener(this);
    this.passwordInput = ((EditText)findViewById(d.v(this, "id", "et_common_input")));
    this.confirmButton = ((Button)findViewById(d.v(this, "id", "bt_common_button")));
    this.confirmButton.setOnClickListener(this);
    this.titleView.setText(getStringId("reset_password"));
    this.subtitleView.setText(getStringId("findpwd_subtitle3"));
    this.subtitleView.setVisibility(0);
    this.passwordInput.setHint(getStringId("login_psw"));
    this.confirmButton.setText(getStringId("string_ok_and_login"));
    this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    // The 20-character cap is the same as the upper bound of the 8–20 rule checked in onClick.
    this.passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
    this.progressDialog = new ProgressDialog(this);
    this.passwordLayout = ((RelativeLayout)findViewById(d.v(this, "id", "rl_common_rl")));
    this.confirmInput = ((EditText)findViewById(d.v(this, "id", "et_common_input_confirm")));
    this.confirmInput.setHint(getStringId("sure_password"));
    this.confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    this.confirmInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
    this.confirmToggle = ((ImageView)findViewById(d.v(this, "id", "iv_common_img_confirm")));
    this.confirmToggle.setVisibility(0);
    this.confirmToggle.setOnClickListener(this);
    this.passwordToggle.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
    this.confirmToggle.setBackgroundResource(d.c(this, "drawable", "password_visible_icon_selector"));
    this.confirmLayout = ((RelativeLayout)findViewById(d.v(this, "id", "rl_common_rl_confirm")));
    this.confirmLayout.setVisibility(0);
    // When the intent has "pwd", both fields are filled with it, the cursors are placed at the
    // end, and the button is enabled and selected with white text. Otherwise l_2 is posted on the
    // first field after 500 ms.
    if (this.password != null)
    {
      this.passwordInput.setText(this.password);
      this.passwordInput.setSelection(this.password.length());
      this.confirmInput.setText(this.password);
      this.confirmInput.setSelection(this.password.length());
      this.confirmButton.setEnabled(true);
      this.confirmButton.setSelected(true);
      this.confirmButton.setTextColor(Color.parseColor("#ffffff"));
    }
    else
    {
      this.passwordInput.postDelayed(new l_2(this, 25), 500L);
    }
    // The first field's support listeners get index 0 and the confirm field's get index 1.
    this.passwordInput.addTextChangedListener(new InputTextWatcher(this, 0));
    this.confirmInput.addTextChangedListener(new InputTextWatcher(this, 1));
    this.passwordLayout.setBackgroundResource(d.c(this, "drawable", "edite_background"));
    this.confirmLayout.setBackgroundResource(d.c(this, "drawable", "edite_background"));
    this.passwordInput.setOnFocusChangeListener(new FocusChangeListener(this, 0));
    this.confirmInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
    this.passwordInput.setOnKeyListener(new KeyListener(this, 0));
    this.confirmInput.setOnKeyListener(new KeyListener(this, 1));

    // Explicit D-pad order: back, then the first field, whose right is its toggle, then the
    // confirm field, whose right is its toggle, then the button. The up links lead back the same
    // way.
    this.backView.setNextFocusDownId(d.v(this, "id", "et_common_input"));
    this.passwordInput.setNextFocusDownId(d.v(this, "id", "et_common_input_confirm"));
    this.passwordInput.setNextFocusRightId(d.v(this, "id", "iv_common_img"));
    this.passwordToggle.setNextFocusLeftId(d.v(this, "id", "et_common_input"));
    this.passwordToggle.setNextFocusDownId(d.v(this, "id", "et_common_input_confirm"));
    this.confirmInput.setNextFocusDownId(d.v(this, "id", "bt_common_button"));
    this.confirmInput.setNextFocusRightId(d.v(this, "id", "iv_common_img_confirm"));
    this.confirmToggle.setNextFocusLeftId(d.v(this, "id", "et_common_input_confirm"));
    this.confirmToggle.setNextFocusDownId(d.v(this, "id", "bt_common_button"));
    this.confirmButton.setNextFocusUpId(d.v(this, "id", "et_common_input_confirm"));
    this.confirmInput.setNextFocusUpId(d.v(this, "id", "et_common_input"));
    this.passwordInput.setNextFocusUpId(d.v(this, "id", "iv_back"));
    this.confirmToggle.setNextFocusUpId(d.v(this, "id", "et_common_input"));
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // cancel(true) may interrupt a running task, and each field is cleared so the reference is not
    // kept.
    if (this.resetTask != null)
    {
      this.resetTask.cancel(true);
      this.resetTask = null;
    }
    if (this.loginTask != null)
    {
      this.loginTask.cancel(true);
      this.loginTask = null;
    }
  }
}
