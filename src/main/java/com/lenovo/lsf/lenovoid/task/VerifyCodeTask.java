package com.lenovo.lsf.lenovoid.task;

import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivitySecondStep;

/** The phone registration's code check; once the service takes the code, the password step opens. */
public class VerifyCodeTask extends VerifyTask {
    public VerifyCodeTask(RegistByPhoneActivitySecondStep activity, String code) {
        super(activity, code);
    }

    @Override
    protected void done() {
        ((RegistByPhoneActivitySecondStep) activity).delayedTask = null;
        super.done();
    }

    @Override
    protected void fail(String error) {
        ((RegistByPhoneActivitySecondStep) activity).delayedTask = null;
        super.fail(error);
    }
}
