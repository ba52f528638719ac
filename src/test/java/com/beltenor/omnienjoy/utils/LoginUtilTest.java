package com.beltenor.omnienjoy.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.beltenor.common.AndroidUtil;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.entity.DataDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import accountsdk.SignInService;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** LoginUtil and CollectUtil against the sign-in stand-in: session, user, token, events, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {
    @Test
    public void sessionUserTokenAndLogout() throws Exception {
        SignInService.AccountRecord account = SignInService.register("13812345678", "Abc12345", "Tom");
        SignInService.signIn(account.name);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> states = new ArrayList<>();
        LoginUtil util = LoginUtil.Companion.getInstance();

        assertTrue(util.isOnline(activity));
        util.init(activity, (isLogin, isFirst, data) -> states.add(isLogin));
        settle(() -> !states.isEmpty());
        DataDTO data = util.getUserData();
        assertEquals(account.name, data.getUserName());
        assertEquals(account.userId, data.getLenovoUserId());
        assertEquals("Tom", data.getAlias());
        assertEquals(Boolean.TRUE, states.get(states.size() - 1));

        util.login();
        settle(() -> states.size() > 1);
        String token = PreferenceUtils.INSTANCE.getString("lenovoUserToken", "");
        assertEquals(account.name, SignInService.byToken(token).name);

        PreferenceUtils.INSTANCE.commitString("save_member_info", "{\"userName\":\"Tom\",\"isMember\":1}");
        CollectUtil.Companion.getInstance().firingTrack();
        String event = AnalyticsTracker.getInstance().getLastEvent();
        assertTrue(event, event.startsWith("report/F1001") && event.contains("type=Y"));
        assertTrue(event, event.contains("\"lenovoid\":\"" + account.userId + "\"") && event.contains("\"member\":\"yes\""));

        util.logout();
        settle(() -> !states.get(states.size() - 1));
        assertEquals(Boolean.FALSE, states.get(states.size() - 1));
        assertFalse(util.isOnline(activity));
        assertEquals("", PreferenceUtils.INSTANCE.getString("save_lenovo_user_info", ""));
        CollectUtil.Companion.getInstance().firingTrack();
        assertTrue(AnalyticsTracker.getInstance().getLastEvent().contains("type=N"));
    }

    /** A user picture that stays above 20 KB even at JPEG quality 10 is still encoded for the upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largeAvatarIsEncoded() throws Exception {
        int size = 1200;
        int[] pixels = new int[size * size];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        Bitmap avatar = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        String[] encoded = new String[1];
        Thread worker = new Thread(() -> encoded[0] = AndroidUtil.INSTANCE.bitmap2String(avatar));
        worker.setDaemon(true);
        worker.start();
        worker.join(60_000);
        assertFalse("bitmap2String did not return", worker.isAlive());
        assertNotNull(encoded[0]);
    }

    /** Runs the main looper until the condition holds (the tasks run on worker threads). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
