package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistActivity;
import com.lenovo.lsf.lenovoid.ui.IdAuthActivtySecond;
import com.lenovo.lsf.lenovoid.ui.PsLoginPhoneCodeActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthSecondActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByEmailActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivitySecondStep;
import com.lenovo.lsf.lenovoid.ui.ServiceProtocolActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumConfirmActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepThird;

/**
 * The "no code? try a voice call / SMS" link of the code screens: switches the channel, shows the
 * matching hints, and asks for a code on the new channel (a voice code after the user agrees). On
 * the registration screen its links open the terms (kind 0) or the privacy text.
 */
public class SpanAction implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public SpanAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        boolean sms;
        if (activity instanceof IdAuthActivtySecond) {
            IdAuthActivtySecond a = (IdAuthActivtySecond) activity;
            sms = a.useSmsCode = !a.useSmsCode;
            a.onCountdownFinish();
        } else if (activity instanceof SetSafemailOrBindPhoneNumConfirmActivity) {
            SetSafemailOrBindPhoneNumConfirmActivity a = (SetSafemailOrBindPhoneNumConfirmActivity) activity;
            sms = a.isSmsMode = !a.isSmsMode;
            a.refreshResendHints();
        } else if (activity instanceof UpdateAccountNameActivityStepThird) {
            UpdateAccountNameActivityStepThird a = (UpdateAccountNameActivityStepThird) activity;
            sms = a.isSmsMode = !a.isSmsMode;
            a.refreshResendHints();
        } else if (activity instanceof RealnameAuthSecondActivity) {
            RealnameAuthSecondActivity a = (RealnameAuthSecondActivity) activity;
            sms = a.smsMode = !a.smsMode;
            a.onCountdownFinish();
        } else if (activity instanceof PsLoginPhoneCodeActivity) {
            PsLoginPhoneCodeActivity a = (PsLoginPhoneCodeActivity) activity;
            sms = a.smsMode = !a.smsMode;
            a.onCountdownFinish();
        } else if (activity instanceof RegistByPhoneActivitySecondStep) {
            RegistByPhoneActivitySecondStep a = (RegistByPhoneActivitySecondStep) activity;
            sms = a.isFStatus = !a.isFStatus;
            a.refreshCodeTips();
        } else if (activity instanceof AccountBindingRegistActivity) {
            AccountBindingRegistActivity a = (AccountBindingRegistActivity) activity;
            sms = a.isSMSModel = !a.isSMSModel;
            a.refreshResendLabel();
        } else {
            if (activity instanceof RegistByEmailActivity) {
                Intent intent = new Intent(activity, ServiceProtocolActivity.class);
                if (kind == 0) intent.putExtra("protocol", "1");
                activity.startActivity(intent);
            }
            return;
        }
        if (sms) {
            new PhoneCodeTask(activity).execute();
        } else {
            ActivityHelper helper = new ActivityHelper(activity);
            helper.callback = new VoiceCodeCallback(activity, 0);
            helper.show();
        }
    }
}
