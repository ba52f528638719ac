package com.beltenor.omnienjoy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;

import com.beltenor.omnienjoy.activity.LauncherActivity;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper;
import stubs.backend.BackendStandIn;
import stubs.peer.PeerDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would, in Robolectric. UiApplication comes from the manifest,
 * the launcher activity is launched, the app's own timers and coroutines run, and each activity the
 * app starts next is followed. On each screen the start plays the user (play: taps and typing
 * through ScreenDriver), and each screen reached is written as target/screens/NN-Name.png. An
 * activity that ends with no next one hands its result to the one under it, which goes on. The
 * app's backend is the stand-in of stubs/ (BackendStandIn) and the device it connects to is the
 * peer stand-in (PeerDevice), both on loopback.
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = AppStart.StartIfNeeded.class)
public class AppStart {
    private static final int MAX_SCREENS = 24;
    /** The user's phone and the SMS code the backend stand-in sends to it. */
    private static final String PHONE = "13800000001";
    private static final String SMS_CODE = "246810";
    /** The code that the peer device shows for connecting. */
    private static final String CONNECT_CODE = "123456";
    /**
     * The connected home tab's hub entries the user opens, each a screen of the app: screen sharing
     * starts the cast (its capture screen), whose casting row opens the screening screen; the smart
     * remote opens the remote screen (the TV runs a current build with system permission).
     */
    private static final int[] HUB = {R.string.txt_screen_sharing, R.string.txt_on_screen_cast, R.string.txt_web_projection,
            R.string.txt_home_share_space, R.string.txt_home_wall, R.string.txt_recoder_files, R.string.txt_smart_clipboard,
            R.string.txt_smart_remote_control};

    private final File dir = new File("target/screens");
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int screen = 0;
    private int connections = 0;
    /** The next hub entry while the user goes through them, -1 before and after. */
    private int hub = -1;
    private boolean reopened = false;

    public static void main(String[] args) throws Exception {
        // The app's backend is the stand-in on loopback; start() points the app's API host at it.
        System.out.println("backend stand-in: " + BackendStandIn.start().url());
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A Robolectric runner that shares main()'s backend stand-in (started before the app) with the app. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubs.backend").build();
        }
    }

    /**
     * Android starts the activity of startActivityIfNeeded (the home tab's code card) when it is not
     * already on top; Robolectric's activity records only startActivity and startActivityForResult.
     */
    @Implements(Activity.class)
    public static class StartIfNeeded extends ShadowActivity {
        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            realActivity.startActivityForResult(intent, requestCode, options);
            return true;
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn backend = BackendStandIn.start();
        backend.setSmsCode(SMS_CODE);
        PeerDevice peer = new PeerDevice("PEER", DeviceType.DEV_TV.getType());
        peer.verCode = 300;
        peer.sysPermission = 1;
        // The TV's shared space holds a picture (a small black PNG).
        peer.space = new File("target/peer-space");
        new File(peer.space, "picture").mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(peer.space, "picture/Holiday.png"));
        backend.addProjectionCode(CONNECT_CODE, "127.0.0.1", peer.listen(), peer.devId, peer.devType, "Living room TV");
        // The phone is on a Wi-Fi network ("Harbour-5G") with internet access (the code card opens the code entry only on Wi-Fi).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Harbour-5G");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // No Wi-Fi P2P on this device: Robolectric's WifiP2pManager channel is not wired.
        P2PDiscoverHelper.Companion.getInstance().setP2pManager(null);
        dir.mkdirs();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        follow(launch);
        // The user leaves the app and opens it again. The app turned ads on at the third connection
        // (not a member) and the backend now has a splash ad: the launcher shows it, then goes on.
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        backend.addAd(1, "Splash", "https://example.org/splash", 0xFF6600);
        reopened = true;
        follow(launch);
    }

    /** Launches the intent and follows each activity the app starts next, playing the user on each. */
    private void follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (intent != null && screen < MAX_SCREENS) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
            run(1000);
            play(stack.peek().get(), false);
            intent = next(app);
            // An activity that ends with no next one hands its result back to the one under it.
            while (intent == null && stack.size() > 1 && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop();
                stack.peek().restart();
                shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                stack.peek().resume();
                done.destroy();
                play(stack.peek().get(), true);
                intent = next(app);
            }
            if (intent == null) break;
            // The one left behind stops, or goes if it finished.
            if (stack.peek().get().isFinishing()) stack.pop().pause().stop().destroy();
            else stack.peek().pause().stop();
        }
    }

    /**
     * What the user does on each screen, showing it once it holds what the user entered; back is
     * true when the screen shows again with the result of the one it started.
     */
    private void play(Activity activity, boolean back) throws Exception {
        switch (activity.getClass().getSimpleName()) {
            case "LauncherActivity":
                // The first-run agreement sheet (agree), or on a later start the splash ad.
                String agree = activity.getString(R.string.txt_agree);
                ScreenDriver.await(10000, () -> ScreenDriver.texts().contains(agree) || LauncherActivity.Companion.isAdLoaded() || activity.isFinishing());
                show(activity, LauncherActivity.Companion.isAdLoaded() ? "-ad" : "");
                if (ScreenDriver.texts().contains(agree)) ScreenDriver.click(agree);
                break;
            case "LoginActivity":
                // Sign in with an SMS code: the phone number, get the code (agreeing first), the code.
                ScreenDriver.setText(0, PHONE);
                ScreenDriver.click(activity.getString(R.string.txt_get_login_verification_code));
                ScreenDriver.click(activity.getString(R.string.txt_agree));
                run(1000);
                ScreenDriver.setText(1, SMS_CODE);
                show(activity, "");
                ScreenDriver.click(activity.getString(R.string.txt_login));
                break;
            case "SetDeviceNameActivity":
                ScreenDriver.setText(0, "Anna's phone");
                show(activity, "");
                ScreenDriver.click(activity.getString(R.string.txt_save));
                break;
            case "OOBEActivity":
                show(activity, "");
                ScreenDriver.click(activity.getString(R.string.txt_confirming));
                break;
            case "MainActivity":
                if (reopened) {
                    show(activity, "-home");
                    return;
                }
                if (back && hub < 0) {
                    // Back from the code entry: the home tab's connected card.
                    String connected = activity.getString(R.string.txt_connected_dev_hint);
                    ScreenDriver.await(10000, () -> String.join(" ", ScreenDriver.texts()).contains(connected));
                    if (++connections == 1) {
                        show(activity, "-connected");
                        // The user declines running in the background and has allowed the floating window
                        // that casting asks for (in the system's settings), then opens the hub's entries.
                        if (ScreenDriver.texts().contains(activity.getString(R.string.txt_keep_alive_hint))) ScreenDriver.click(activity.getString(R.string.txt_cancel));
                        ShadowSettings.setCanDrawOverlays(true);
                        hub = 0;
                    }
                    if (connections == 3) return;
                }
                if (back && hub >= 0 && hub < HUB.length) {
                    // Connected, the user opens each hub entry in turn; its screen shows and is left by back.
                    ScreenDriver.click(activity.getString(HUB[hub++]));
                    break;
                }
                if (back) {
                    hub = -1;
                    // The user disconnects (the card's disconnect icon, confirmed) and connects again.
                    ScreenDriver.click("image \u65ad\u5f00\u8fde\u63a5");
                    ScreenDriver.click(activity.getString(R.string.txt_confirming));
                    ScreenDriver.await(5000, () -> ScreenDriver.texts().contains(activity.getString(R.string.txt_place_input_connect_code)));
                } else {
                    show(activity, "-home");
                    ScreenDriver.click(activity.getString(R.string.txt_mime));
                    run(1000);
                    show(activity, "-mine");
                    ScreenDriver.click(activity.getString(R.string.txt_wireless_intelligent_connection));
                    run(1000);
                }
                // Connect: the home tab's code card opens the code entry.
                ScreenDriver.click(activity.getString(R.string.txt_place_input_connect_code));
                break;
            case "ScanQrCodeActivity":
                ScreenDriver.setText(0, CONNECT_CODE);
                if (connections == 0) show(activity, "");
                break;
            default:
                show(activity, "");
                if (hub > 0) ScreenDriver.back();
        }
        // The user's last tap starts the next screen or ends this one, sometimes after an answer.
        ScreenDriver.await(10000, () -> activity.isFinishing() || shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
    }

    /** The next activity started in the app, if any. */
    private static Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null && intent.getComponent() == null) {
            System.out.println("started outside the app: " + intent);
            return null;
        }
        return intent;
    }

    /** Writes the activity's window as the next numbered PNG. */
    private void show(Activity activity, String what) throws Exception {
        run(500);
        File png = new File(dir, String.format("%02d-%s%s.png", ++screen, activity.getClass().getSimpleName(), what));
        screenshot(activity, png);
        System.out.println("showing: " + activity.getClass().getName() + what + " -> " + png);
    }

    /** Lets the main looper and the app's own background work run for the given time. */
    static void run(long millis) {
        ScreenDriver.runMain(millis);
    }

    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 2340;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The activity's dialogs are windows of their own above it, each dimming what is under it.
        List<View> windows = ScreenDriver.windows();
        for (View window : windows.subList(windows.indexOf(root) + 1, windows.size())) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb(params.dimAmount, 0, 0, 0));
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
