/*
 * Shows a guide screen whose next button forwards current_account and subUname to IdAuthActivty
 * and whose back button closes it; the screen also closes itself when the next step returns OK.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lenovo.lsf.lenovoid.utility.d;

public class PwdGuideActivity extends BaseActivity implements View.OnClickListener {
	public ImageButton mBackBtn;
	public Button mNextBtn;
	public String currentAccount;
	public String subUsername;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this,"layout","activity_pwd_guide"));
		currentAccount = getIntent().getStringExtra("current_account");
		subUsername = getIntent().getStringExtra("subUname");
		mBackBtn = (ImageButton) findViewById(d.v(this,"id", "base_title_imb"));
		mNextBtn = (Button) findViewById(d.v(this,"id", "next_btn"));
		mBackBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == d.v(this,"id", "next_btn")) {
			// FLAG_ACTIVITY_SINGLE_TOP reuses an IdAuthActivty already on top of the stack rather
			// than creating another. Request code 1 is not checked on return.
			Intent intent = new Intent(this, IdAuthActivty.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("current_account", currentAccount);
			intent.putExtra("subUname",subUsername);
			startActivityForResult(intent, 1);

		} else if (id == d.v(this,"id", "base_title_imb")) {
			finish();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK, so any successful result, whatever the request code, finishes this
		// guide too.
		if (resultCode == -1) {
			finish();
		}
	}

	
}
