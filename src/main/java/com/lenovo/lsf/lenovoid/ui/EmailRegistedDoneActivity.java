/*
 * Confirms a finished email registration by showing the current account name. The back key, the
 * title-bar back icon and the done button each return RESULT_OK with "ret" set to true and the
 * "st" and "ttl" values the screen received. If no account name can be found, the screen closes at
 * once.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;

public class EmailRegistedDoneActivity extends BaseActivity
  implements View.OnClickListener
{
  public long lastClickTime;
  public String status;
  public String title;

  public final void returnResult()
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("ret", true);
    localIntent.putExtra("st", this.status);
    localIntent.putExtra("ttl", this.title);
    // -1 is Activity.RESULT_OK; st and ttl are echoed unchanged, or null if they were absent.
    setResult(-1, localIntent);
  }

  public final void onBackPressed()
  {
    returnResult();
    super.onBackPressed();
  }

  public void onClick(View paramView)
  {
    int id = paramView.getId();
    // clicks within a second of the last accepted one are ignored
    boolean tooSoon = true;
    if (id == d.v(this, "id", "title_back")) {
      long l2 = System.currentTimeMillis();
      // lastClickTime starts at 0, so the first tap passes, and Math.abs also lets a tap through
      // after the clock is set back by a second or more. Example: a tap 400 ms after an accepted
      // one returns, while one 1000 ms after is taken.
      if (Math.abs(l2 - lastClickTime) >= 1000L) {
        lastClickTime = l2;
        tooSoon = false;
      }
      // The back icon also does nothing once the activity is finishing; the done button skips this
      // check.
      if (tooSoon || isFinishing()) {
        return;
      }
      returnResult();
      finish();
    }
    else if (id == d.v(this, "id", "b_done"))
    {
      long l1 = System.currentTimeMillis();
      if (Math.abs(l1 - lastClickTime) >= 1000L) {
        lastClickTime = l1;
        tooSoon = false;
      }
      if (tooSoon) {
        return;
      }
      returnResult();
      finish();
    }
  }

  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(d.c(this, "layout", "activity_registed_tips"));
    this.status = getIntent().getStringExtra("st");
    this.title = getIntent().getStringExtra("ttl");
    ((ImageView)findViewById(d.v(this, "id", "title_back"))).setOnClickListener(this);
    ((Button)findViewById(d.v(this, "id", "b_done"))).setOnClickListener(this);
    TextView localTextView = (TextView)findViewById(d.v(this, "id", "tv_email"));
    String accountName="";
    // Inside the "com.lenovo.lsf.user" package the name comes from d.x; in any other package it
    // comes from c.h.
    if("com.lenovo.lsf.user".equals(this.getPackageName())){
    	accountName = d.x(this);
    } else {
    	accountName = c.h(this);
    }
    // With no account name the screen finishes without calling setResult.
    if (accountName == null)
    {
      Log.d("PsLoginCommonActivity", "curAccountName == null");
      finish();
    }
    else {
      localTextView.setText(accountName);
    }
  }
}
