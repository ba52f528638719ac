/*
 * Lets the user choose between two rows, phone and mail, that show an account and its optional
 * sub-account. onCreate finishes at once if currentAccount is missing. Otherwise it puts
 * currentAccount and subUname into the rows depending on whether currentAccount contains "@".
 * Tapping a row stores the row's text in selectedAccount, sets isSubuser and starts one
 * AccountCodeTask for the account that row shows. A RESULT_OK from any started activity is passed
 * on and closes this screen as well.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.lenovoid.task.AccountCodeTask;
import com.lenovo.lsf.lenovoid.ui.support.ActivityHelper;

public class IdAuthActivty extends BaseActivity
  implements View.OnClickListener
{
  public String currentAccount;
  public String subUname;
  public RelativeLayout safePhoneLayout;
  public RelativeLayout safeMailLayout;
  public TextView safePhoneTitle;
  public TextView safeMailTitle;
  public ActivityHelper helper;
  public String selectedAccount;
  public AccountCodeTask codeTask;
  public boolean isSubuser;
  public String responseCode;
  public String responseMessage;
  public long lastClickTime;

  /**
   * The task starts only while codeTask is null, so a tap on either row while one exists does
   * nothing.
   */
  public final void startCodeTask(String account)
  {
    if (this.codeTask == null)
    {
      this.codeTask = new AccountCodeTask(this);
      this.codeTask.execute(new String[] { account });
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode -1 is Activity.RESULT_OK; any other result, cancel included, leaves this screen
    // open.
    if (resultCode == -1)
    {
      setResult(-1);
      finish();
    }
  }

  @Override
  public void onClick(View view)
  {
    long now = System.currentTimeMillis();
    // Ignore clicks that follow the previous one within half a second.
    int blocked;
    if (Math.abs(now - this.lastClickTime) < 500L)
      blocked = 1;
    else
    {
      // Only an accepted click updates lastClickTime, so rejected taps do not extend the 500 ms
      // window.
      this.lastClickTime = now;
      blocked = 0;
    }
    if ((blocked != 0) || (isFinishing()))
      return;
    int id = view.getId();
    if (id == d.v(this, "id", "iv_back"))
    {
      finish();
      return;
    }
    if (id == d.v(this, "id", "rl_info_safephone"))
    {
      if (!d.L(this))
      {
        d.Q(this);
        return;
      }
        this.selectedAccount = this.safePhoneTitle.getText().toString().trim();

        // isSubuser is true exactly when the task gets subUname. The phone row holds subUname when
        // currentAccount contains "@", and the mail row holds it otherwise. For example, with
        // currentAccount "x@y", tapping the phone row sends subUname.
        if(this.currentAccount.contains("@")){
            this.isSubuser = true;
            startCodeTask(this.subUname);

        }else {
            this.isSubuser = false;
            startCodeTask(this.currentAccount);
        }
        return;

      }
    if (id == d.v(this, "id", "rl_info_safemail"))
    {
        if (!d.L(this))
        {
            d.Q(this);
            return;
        }
        this.selectedAccount = this.safeMailTitle.getText().toString().trim();
        if(this.currentAccount.contains("@")){
            this.isSubuser = false;
            startCodeTask(this.currentAccount);
        }else {
            this.isSubuser = true;
            startCodeTask(this.subUname);
        }
        return;
    }
  }

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(d.v(this, "layout", "com_lenovo_lsf_activity_idauth"));
    this.currentAccount = getIntent().getStringExtra("current_account");
    this.subUname = getIntent().getStringExtra("subUname");
    // Returning here before any view setup means the contains("@") calls below never see null.
    if (this.currentAccount == null)
    {
      finish();
      return;
    }
    this.safePhoneLayout = ((RelativeLayout)findViewById(d.v(this, "id", "rl_info_safephone")));
    this.safeMailLayout = ((RelativeLayout)findViewById(d.v(this, "id", "rl_info_safemail")));
    this.safePhoneLayout.setOnClickListener(this);
    this.safeMailLayout.setOnClickListener(this);
    this.safePhoneTitle = ((TextView)findViewById(d.v(this, "id", "tv_safephone_title")));
    this.safeMailTitle = ((TextView)findViewById(d.v(this, "id", "tv_safemail_title")));
    ((ImageView)findViewById(d.v(this, "id", "iv_back"))).setOnClickListener(this);
    this.helper = new ActivityHelper(this);
    // The account with "@" goes in the mail row and the other in the phone row; with no subUname
    // the empty row is hidden.
    if(this.currentAccount.contains("@")){
        if (this.subUname != null){
            this.safeMailTitle.setText(this.currentAccount);
            this.safePhoneTitle.setText(this.subUname);
        }else {
            this.safeMailTitle.setText(this.currentAccount);
            this.safePhoneLayout.setVisibility(View.GONE);
        }

    }else {
        if (this.subUname != null){
            this.safePhoneTitle.setText(this.currentAccount);
            this.safeMailTitle.setText(this.subUname);
        }else {
            this.safePhoneTitle.setText(this.currentAccount);
            this.safeMailLayout.setVisibility(View.GONE);
        }
    }
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // helper.dismiss runs only when a code task was created.
    if (this.codeTask != null)
    {
      this.codeTask.cancel(true);
      this.codeTask = null;
      this.helper.dismiss();
    }
  }
}
