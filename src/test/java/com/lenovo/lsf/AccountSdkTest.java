package com.lenovo.lsf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.account.PsUserSettingActivity;
import com.lenovo.lsf.account.qrcode.ui.WebLoginConfirmActivity;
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
import com.lenovo.lsf.lenovoid.ui.MyselfInformationActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.ui.PwdGuideActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthSecondActivity;
import com.lenovo.lsf.lenovoid.ui.SafeQuestionActivity;
import com.lenovo.lsf.lenovoid.ui.ServiceProtocolActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumConfirmActivity;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepForth;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepSecond;
import com.lenovo.lsf.lenovoid.ui.UpdateAccountNameActivityStepThird;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordCompleteActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordFirstActivity;
import com.lenovo.lsf.lenovoid.utility.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import accountsdk.SignInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
