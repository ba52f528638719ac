package com.lenovo.lsf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.account.PsUserSettingActivity;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordCompleteActivity;
import com.lenovo.lsf.lenovoid.ui.ChangePasswordFirstActivity;
import com.lenovo.lsf.lenovoid.utility.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import accountsdk.SignInService;

import static org.junit.Assert.assertEquals;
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
