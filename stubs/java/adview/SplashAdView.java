package adview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import splashad.SplashAdManager;
import splashad.SplashAdTimerTask;

/**
 * Part of the splash and native ad SDK stand-in: a loaded splash ad, shown as its picture with a
 * skip button in the manager's container; it closes itself after five seconds.
 */
public class SplashAdView {
    private final SplashAdManager manager;
    private final Bitmap picture;

    public SplashAdView(SplashAdManager manager, Bitmap picture) {
        this.manager = manager;
        this.picture = picture;
    }

    public void show() {
        ViewGroup container = manager.container;
        ImageView image = new ImageView(manager.activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(picture);
        image.setOnClickListener(v -> manager.listener.onClickAd());
        TextView skip = new TextView(manager.activity);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(32, 16, 32, 16);
        skip.setOnClickListener(v -> manager.close(true));
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 96, 48, 0);
        container.removeAllViews();
        container.addView(image, new FrameLayout.LayoutParams(-1, -1));
        container.addView(skip, skipParams);
        manager.listener.onDisplayAd();
        manager.timer = new Timer();
        manager.timer.schedule(new SplashAdTimerTask(manager, manager.timer, 0), 5000);
    }
}
