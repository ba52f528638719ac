package com.lenovo.lsf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.account.PsUserSettingActivity;
import com.lenovo.lsf.account.qrcode.ui.WebLoginConfirmActivity;
import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistActivity;
import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistFinalActivity;
import com.lenovo.lsf.lenovoid.ui.AccountH5InfoActivity;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity;
import com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity;
import com.lenovo.lsf.lenovoid.ui.CountryCodeH5Activity;
import com.lenovo.lsf.lenovoid.ui.EmailRegistedDoneActivity;
import com.lenovo.lsf.lenovoid.ui.FindPasswordActivity;
import com.lenovo.lsf.lenovoid.ui.FindPasswordFinalActivity;
import com.lenovo.lsf.lenovoid.ui.IdAuthActivty;
import com.lenovo.lsf.lenovoid.ui.IdAuthActivtySecond;
import com.lenovo.lsf.lenovoid.ui.IncludeAreaCodeActivity;
import com.lenovo.lsf.lenovoid.ui.MyselfInformationActivity;
import com.lenovo.lsf.lenovoid.ui.PreAccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginPhoneCodeActivity;
import com.lenovo.lsf.lenovoid.ui.PwdGuideActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthSecondActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByEmailActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByEmailSecondActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByEmailThirdActivity;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivitySecondStep;
import com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivityThirdStep;
import com.lenovo.lsf.lenovoid.ui.SafeQuestionActivity;
import com.lenovo.lsf.lenovoid.ui.ServiceProtocolActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumConfirmActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepForth;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepSecond;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepThird;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordCompleteActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordFirstActivity;
import com.lenovo.lsf.lenovoid.ui.support.SpanAction;
import com.lenovo.lsf.lenovoid.utility.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import accountsdk.SignInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account SDK screens against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSdkTest {
    private static final String PHONE = "13812345678";

    @Before
    public void signIn() {
        SignInService.register(PHONE, "Abc12345", "Tom");
        SignInService.signIn(PHONE);
    }

    @Test
    public void userSettingOpensAccountInfoOfSignedInUser() throws Exception {
        PsUserSettingActivity setting = Robolectric.buildActivity(PsUserSettingActivity.class).setup().get();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("current_account"));

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        settle();
        assertEquals("138****5678", text(info, "tv_account"));
        assertEquals("Tom", text(info, "tv_alias"));
    }

    @Test
    public void changePasswordReachesTheService() throws Exception {
        Intent start = new Intent().putExtra("current_account", PHONE);
        ChangePasswordFirstActivity first = Robolectric.buildActivity(ChangePasswordFirstActivity.class, start).setup().get();
        type(first, "Abc12345");
        settle();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ChangePasswordCompleteActivity.class.getName(), next.getComponent().getClassName());

        ChangePasswordCompleteActivity complete = Robolectric.buildActivity(ChangePasswordCompleteActivity.class, next).setup().get();
        type(complete, "Xyz98765");
        settle();
        assertNull(SignInService.checkPassword(PHONE, "Xyz98765"));
        assertEquals(4, shadowOf(complete).getResultCode());
    }

    @Test
    public void weakNewPasswordShowsTheRuleOnce() throws Exception {
        Intent start = new Intent().putExtra("changePwdAccount", PHONE).putExtra("changePwdPassword", "Abc12345");
        ChangePasswordCompleteActivity complete = Robolectric.buildActivity(ChangePasswordCompleteActivity.class, start).setup().get();
        type(complete, "abc12345");
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(complete.getString(d.v(complete, "string", "check_password_rules")), ShadowToast.getTextOfLatestToast());
        assertNull(SignInService.checkPassword(PHONE, "Abc12345"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachScreenOpensOnItsIntent() throws Exception {
        String mail = "tom@example.com";
        Object[][] screens = {
                {AccountInfoActivity.class, "current_account", PHONE},
                {ActivationbyMailActivity.class, "current_account", mail},
                {ActivationbyPhoneActivity.class, "current_account", PHONE},
                {ChangePasswordFirstActivity.class, "current_account", PHONE},
                {ChangePasswordCompleteActivity.class, "changePwdAccount", PHONE},
                {FindPasswordActivity.class, "current_account", PHONE},
                {FindPasswordFinalActivity.class, "current_account", PHONE},
                {IdAuthActivty.class, "current_account", PHONE},
                {IdAuthActivtySecond.class, "account", PHONE},
                {PwdGuideActivity.class, "current_account", PHONE},
                {RealnameAuthActivity.class, "current_account", PHONE},
                {RealnameAuthSecondActivity.class, "authName", PHONE},
                {SafeQuestionActivity.class, "current_account", PHONE},
                {SetSafemailOrBindPhoneNumActivity.class, "current_account", PHONE},
                {SetSafemailOrBindPhoneNumConfirmActivity.class, "subAccount", mail},
                {UpdateAccountNameActivityStepSecond.class, "current_account", PHONE},
                {UpdateAccountNameActivityStepThird.class, "newAccountname", "13900001111"},
                {UpdateAccountNameActivityStepForth.class, "newAccountname", "13900001111"},
                {AccountH5InfoActivity.class, "current_account", PHONE},
                {CountryCodeH5Activity.class, "current_account", PHONE},
                {ServiceProtocolActivity.class, "protocol", "1"},
                {MyselfInformationActivity.class, "current_account", PHONE},
                {EmailRegistedDoneActivity.class, "st", "ticket"},
                {PsLoginActivity.class, "uName", PHONE},
                {WebLoginConfirmActivity.class, "qrcode_value", "web-login-1"},
                {PreAccountBindingActivity.class, "thirdPartyName", "weixin"},
                {AccountBindingActivity.class, "thirdPartyName", "weixin"},
                {AccountBindingRegistActivity.class, "current_account", "13900002222"},
                {AccountBindingRegistFinalActivity.class, "verifyCode", "123456"},
                {IncludeAreaCodeActivity.class, "current_account", PHONE},
                {PsLoginPhoneCodeActivity.class, "current_account", PHONE},
                {RegistByEmailActivity.class, "rid", "rid"},
                {RegistByEmailSecondActivity.class, "current_account", mail},
                {RegistByEmailThirdActivity.class, "account", mail},
                {RegistByPhoneActivitySecondStep.class, "current_account", PHONE},
                {RegistByPhoneActivityThirdStep.class, "captcha", "123456"},
        };
        File dir = new File("target/screens");
        dir.mkdirs();
        for (Object[] screen : screens) {
            Intent intent = new Intent().putExtra((String) screen[1], (String) screen[2])
                    .putExtra("current_account", PHONE).putExtra("currentAccount", PHONE);
            Activity activity = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class), intent).setup().get();
            settle();
            assertFalse(((Class<?>) screen[0]).getSimpleName(), activity.isFinishing());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "lsf-" + ((Class<?>) screen[0]).getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void registrationByMailReachesTheService() throws Exception {
        SignInService.setCode("123456");
        String mail = "ann@example.com";
        RegistByEmailActivity first = Robolectric.buildActivity(RegistByEmailActivity.class).setup().get();
        ((EditText) view(first, "accountName")).setText(mail);
        ((CheckBox) view(first, "cb_provicy")).setChecked(true);
        view(first, "commit_login").performClick();
        settle();
        Intent next = next(first, RegistByEmailSecondActivity.class);
        assertEquals(mail, SignInService.lastCodeTarget);

        RegistByEmailSecondActivity code = Robolectric.buildActivity(RegistByEmailSecondActivity.class, next).setup().get();
        ((EditText) view(code, "verify_code")).setText("123456");
        next = next(code, RegistByEmailThirdActivity.class);

        RegistByEmailThirdActivity password = Robolectric.buildActivity(RegistByEmailThirdActivity.class, next).setup().get();
        ((EditText) view(password, "et_password")).setText("Abc12345");
        ((EditText) view(password, "et_password_agian")).setText("Abc12345");
        view(password, "bt_login_next_or_login").performClick();
        settle();
        next = next(password, EmailRegistedDoneActivity.class);
        assertEquals(mail, SignInService.byToken(next.getStringExtra("st")).name);
        assertNull(SignInService.checkPassword(mail, "Abc12345"));
    }

    @Test
    public void registrationByPhoneRefusesAWrongCodeOnce() throws Exception {
        SignInService.setCode("123456");
        String phone = "13900001111";
        Intent start = new Intent().putExtra("current_account", phone);
        RegistByPhoneActivitySecondStep code = Robolectric.buildActivity(RegistByPhoneActivitySecondStep.class, start).setup().get();
        EditText field = (EditText) view(code, "verify_code");
        field.setText("654321");
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(code.getString(d.v(code, "string", "string_wrong_captcha")), ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
        field.setText("123456");
        settle();

        Intent next = next(code, RegistByPhoneActivityThirdStep.class);
        RegistByPhoneActivityThirdStep password = Robolectric.buildActivity(RegistByPhoneActivityThirdStep.class, next).setup().get();
        ((EditText) view(password, "et_common_input_confirm")).setText("Abc12345");
        type(password, "Abc12345");
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals(phone, SignInService.byToken(shadowOf(password).getResultIntent().getStringExtra("st")).name);
    }

    @Test
    public void signInBySmsCodeHandsBackTheSession() throws Exception {
        SignInService.setCode("246810");
        Intent start = new Intent().putExtra("current_account", PHONE);
        PsLoginPhoneCodeActivity login = Robolectric.buildActivity(PsLoginPhoneCodeActivity.class, start).setup().get();
        SignInService.lastCodeTarget = null;
        view(login, "b_login").performClick();
        settle();
        assertEquals(PHONE, SignInService.lastCodeTarget);
        ((EditText) view(login, "verify_code")).setText("246810");
        settle();
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(PHONE, result.getStringExtra("name"));
        assertEquals(PHONE, SignInService.byToken(result.getStringExtra("st")).name);
    }

    @Test
    public void voiceCodeIsAskedAsAVoiceCall() throws Exception {
        Intent start = new Intent().putExtra("current_account", PHONE);
        PsLoginPhoneCodeActivity login = Robolectric.buildActivity(PsLoginPhoneCodeActivity.class, start).setup().get();
        SignInService.lastCodeTarget = null;
        new SpanAction(login, 2).onClick(view(login, "tv_voice_code"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("voice:" + PHONE, SignInService.lastCodeTarget);
    }

    @Test
    public void activationByPhoneStaysOpenWhileTheUserReadsTheSms() throws Exception {
        SignInService.setCode("112233");
        SignInService.find(PHONE).activated = false;
        Intent start = new Intent().putExtra("current_account", PHONE);
        ActivityController<ActivationbyPhoneActivity> controller = Robolectric.buildActivity(ActivationbyPhoneActivity.class, start).setup();
        ActivationbyPhoneActivity activation = controller.get();
        settle();
        controller.pause().stop();
        assertFalse(activation.isFinishing());
        controller.restart().start().resume();
        ((EditText) view(activation, "ac_verify_code_etext")).setText("112233");
        view(activation, "ac_active").performClick();
        settle();
        assertTrue(SignInService.find(PHONE).activated);
    }

    @Test
    public void thirdPartyBindingReachesTheService() throws Exception {
        SignInService.setCode("123456");
        Intent start = new Intent().putExtra("thirdPartyName", "weixin");
        PreAccountBindingActivity known = Robolectric.buildActivity(PreAccountBindingActivity.class, start).setup().get();
        type(known, PHONE);
        settle();
        Intent next = next(known, AccountBindingActivity.class);
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class, next).setup().get();
        ((EditText) view(binding, "account_binging_edit_account")).setText(PHONE);
        ((EditText) view(binding, "account_binging_edit_password")).setText("Abc12345");
        view(binding, "account_binding_ok").performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        assertTrue(SignInService.find(PHONE).thirdParty.containsKey("weixin"));

        String phone = "13900002222";
        PreAccountBindingActivity fresh = Robolectric.buildActivity(PreAccountBindingActivity.class, start).setup().get();
        type(fresh, phone);
        settle();
        next = next(fresh, AccountBindingRegistActivity.class);
        assertEquals(phone, SignInService.lastCodeTarget);
        AccountBindingRegistActivity code = Robolectric.buildActivity(AccountBindingRegistActivity.class, next).setup().get();
        ((EditText) view(code, "verify_code")).setText("123456");
        settle();
        next = next(code, AccountBindingRegistFinalActivity.class);
        AccountBindingRegistFinalActivity password = Robolectric.buildActivity(AccountBindingRegistFinalActivity.class, next).setup().get();
        ((EditText) view(password, "et_common_input_confirm")).setText("Abc12345");
        type(password, "Abc12345");
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertTrue(SignInService.find(phone).thirdParty.containsKey("weixin"));
    }

    @Test
    public void passwordResetByAreaCodeReachesTheService() throws Exception {
        Intent start = new Intent().putExtra("fromFindPwd", true).putExtra("current_account", "13700000000");
        IncludeAreaCodeActivity reset = Robolectric.buildActivity(IncludeAreaCodeActivity.class, start).setup().get();
        view(reset, "bt_common").performClick();
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(reset.getString(d.v(reset, "string", "lenovouser_login_error7")), ShadowToast.getTextOfLatestToast());
        ((EditText) view(reset, "et_phonenum")).setText(PHONE);
        view(reset, "bt_common").performClick();
        settle();
        Intent next = next(reset, FindPasswordActivity.class);
        assertEquals(PHONE, next.getStringExtra("current_account"));

        SignInService.setCode("135790");
        FindPasswordActivity code = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        type(code, "135790");
        next = next(code, FindPasswordFinalActivity.class);
        FindPasswordFinalActivity password = Robolectric.buildActivity(FindPasswordFinalActivity.class, next).setup().get();
        ((EditText) view(password, "et_common_input_confirm")).setText("Xyz98765");
        type(password, "Xyz98765");
        settle();
        assertEquals(8, shadowOf(password).getResultCode());
        assertEquals(PHONE, shadowOf(password).getResultIntent().getStringExtra("UserName"));
        assertNull(SignInService.checkPassword(PHONE, "Xyz98765"));
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(d.v(activity, "id", id));
    }

    /** The screen the activity started, which must be of the given class. */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(d.v(activity, "id", "et_common_input"))).setText(text);
        activity.findViewById(d.v(activity, "id", "bt_common_button")).performClick();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(d.v(activity, "id", id))).getText().toString();
    }

    /** Lets the tasks' background work and their answers on the main thread run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
