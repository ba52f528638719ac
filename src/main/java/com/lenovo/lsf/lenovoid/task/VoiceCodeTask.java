package com.lenovo.lsf.lenovoid.task;

import android.app.Activity;

/** A code by voice call instead of SMS. */
public class VoiceCodeTask extends PhoneCodeTask {
    public VoiceCodeTask(Activity activity) {
        super(activity, VOICE);
    }
}
