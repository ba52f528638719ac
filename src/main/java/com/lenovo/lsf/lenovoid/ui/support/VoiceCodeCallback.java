package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.task.VoiceCodeTask;
import com.lenovo.lsf.lenovoid.ui.PsLoginPhoneCodeActivity;

/** Run once the user agreed to a voice call: asks the service to call with the code. */
public class VoiceCodeCallback implements Runnable {
    private final Activity activity;

    public VoiceCodeCallback(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VoiceCodeTask task = new VoiceCodeTask(activity);
        if (activity instanceof PsLoginPhoneCodeActivity) ((PsLoginPhoneCodeActivity) activity).voiceTask = task;
        task.execute();
    }
}
