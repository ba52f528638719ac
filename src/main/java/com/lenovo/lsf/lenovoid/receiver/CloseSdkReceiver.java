package com.lenovo.lsf.lenovoid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes its screen when the SDK broadcasts CLOSE_SDK_ALL_ACTIVITIES. */
public class CloseSdkReceiver extends BroadcastReceiver {
    private final Activity activity;

    public CloseSdkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("CLOSE_SDK_ALL_ACTIVITIES".equals(intent.getAction())) activity.finish();
    }
}
