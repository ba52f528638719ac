package com.beltenor.omnienjoy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would, in Robolectric. UiApplication comes from the manifest,
 * the launcher activity is launched, the app's own timers and coroutines run, and each activity the
 * app starts next is followed. Each screen reached is written as target/screens/NN-Name.png. The
 * app's backend is the stand-in of stubs/ (BackendStandIn), on loopback.
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int MAX_SCREENS = 12;

    public static void main(String[] args) throws Exception {
        // The app's backend is the stand-in on loopback; start() points the app's API host at it.
        System.out.println("backend stand-in: " + BackendStandIn.start().url());
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            run(5000);
            File png = new File(dir, String.format("%02d-%s.png", n, type.getSimpleName()));
            screenshot(activity, png);
            System.out.println("showing: " + type.getName() + " -> " + png);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                intent = null;
            }
            if (!activity.isFinishing()) controller.pause().stop();
        }
    }

    /** Lets the main looper and the app's own background work run for the given time. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 2340;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
