/*
 * Activity whose setup only calls BaseActivity's onCreate and then sets the
 * com_lenovo_lsf_activity_myself_information layout as its content; it registers as a click
 * listener, but onClick takes no action.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.d;

public class MyselfInformationActivity extends BaseActivity implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }

    @Override // android.app.Activity, com.lenovo.lsf.lenovoid.ui.BaseActivity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(d.v(this, "layout", "com_lenovo_lsf_activity_myself_information"));
    }
}
