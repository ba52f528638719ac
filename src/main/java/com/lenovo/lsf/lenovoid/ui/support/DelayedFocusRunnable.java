package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.utility.l_2;

import java.io.File;

/**
 * Run once a screen shows. On the account screen (run on a worker thread) it shows the portrait
 * cached by the last refresh; elsewhere it opens the keyboard on the focused input.
 */
public class DelayedFocusRunnable implements Runnable {
    private final Activity activity;
    private final int kind;

    public DelayedFocusRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Where the account screen keeps the last portrait it got. */
    public static File portraitCache(Activity activity) {
        return new File(new File(activity.getFilesDir(), "image"), "portrait_cache.png");
    }

    @Override
    public void run() {
        if (activity instanceof AccountInfoActivity) {
            AccountInfoActivity info = (AccountInfoActivity) activity;
            File file = portraitCache(activity);
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) activity.runOnUiThread(() -> info.logoView.setImageBitmap(bitmap));
            return;
        }
        new l_2(activity, kind).run();
    }
}
