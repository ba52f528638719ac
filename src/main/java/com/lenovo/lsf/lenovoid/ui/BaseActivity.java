package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.utility.SdkConfig;
import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;

/** Base of the account SDK's screens: the SDK's settings and the lookups every screen shares. */
public class BaseActivity extends Activity {
    public SdkConfig config;
    /** The same settings, under the names the sign-in and registration screens read. */
    public SdkConfig baseConfig;
    public SdkConfig loginConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SdkConfig.get(this);
        baseConfig = config;
        loginConfig = config;
    }

    /** Drawables of the SDK are named with the "com_lenovo_lsf_" prefix. */
    public final int getDrawableId(String name) {
        return d.v(this, "drawable", "com_lenovo_lsf_" + name);
    }

    /** True while an account is signed in. */
    public final boolean checkSessionValid() {
        return c.h(this) != null;
    }

    /** True when the network is up; otherwise says so. */
    public final boolean isNetworkReady() {
        if (d.L(this)) return true;
        d.Q(this);
        return false;
    }
}
