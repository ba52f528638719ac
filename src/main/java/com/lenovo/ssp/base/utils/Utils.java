/*
 * Static helpers for an ad SDK: screen size and orientation, drawable-to-bitmap conversion,
 * SharedPreferences under one file name, stream decoding and reading, view coverage checks, and
 * running work on the main thread. The shared state is the application Context and main-thread
 * Handler set by init. init must run before getContext, getSp(), getResources, isPortrait, the
 * clipboard check or any posting method. Only the three-argument init creates the handler, so
 * post, postDelayed, removeCallbacks and runInMainThread off the main thread need that overload.
 */
package com.lenovo.ssp.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import taskpool.TaskPoolManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class Utils {
    private static final String SP_KEY_NAME = "lenovo_ad_info";
    private static Handler mUiHandler;
    /**
     * Fixed text that getClipBoard compares with the first clipboard item; it must match exactly.
     */
    private static String clipText = "c372e6227d4a89c55d36addf72c7ea3f";
    /**
     * Empty until either init overload stores the caller's value.
     */
    public static String mConfigInfo = "";
    /**
     * Returns {width, height} in pixels. With flag true and the device not in portrait, the pair
     * is swapped to {height, width}; isPortrait reports false for both landscape and undefined
     * orientation. A null context falls back to the stored one, and any exception, such as a null
     * context before init, yields {0, 0}.
     */
    public static int[] getScreenSize(Context context ,boolean flag) {
        try {
            if (context == null) {
                context = getContext();
            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            // Example: with flag true, a landscape display reporting 1920 by 1080 returns {1080,
            // 1920}.
            if (flag  && !isPortrait()) {
                return new int[]{disp.getHeight(), disp.getWidth()};
            } else {
                return new int[]{disp.getWidth(), disp.getHeight()};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{0, 0};
    }

    public static SharedPreferences getSp() {
        // Same file name as SP_KEY_NAME. This throws a NullPointerException if init has not stored
        // a context.
        return getContext().getSharedPreferences("lenovo_ad_info", Context.MODE_PRIVATE);
    }

    /**
     * Leaves mUiHandler untouched, so the posting helpers still fail until the three-argument init
     * runs.
     */
    public static synchronized void init(Context context, String configInfo) {
        mContext = context.getApplicationContext();
        mConfigInfo = configInfo;
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("lenovo_ad_info", Context.MODE_PRIVATE);
    }

    /**
     * The handler is created once and bound to the main looper. Later calls reuse it but replace
     * the context and config.
     */
    public static synchronized void init(Context context, String configInfo, boolean isDebug) {
        mContext = context.getApplicationContext();
        if (mUiHandler == null) {
            mUiHandler = new Handler(mContext.getMainLooper());
        }
        mConfigInfo = configInfo;
        LogUtils.setDeBugModel(isDebug ? 5 : 0);
    }


    public static int[] getScreenSize(boolean flag) {
         return  getScreenSize(null,flag);
    }

    /**
     * A BitmapDrawable's bitmap is returned as is. An AdaptiveIconDrawable is drawn
     * background-under-foreground into a new ARGB_8888 bitmap at its intrinsic size. Every other
     * drawable type, and any exception, gives null.
     */
    public static Bitmap Drawable2BitMap(Drawable d) {
        try {
            Bitmap bitmap = null;
            if (d instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) d).getBitmap();
            } else if (d instanceof AdaptiveIconDrawable) {
                Drawable[] arrayDrawable = new Drawable[2];
                arrayDrawable[0] = ((AdaptiveIconDrawable) d).getBackground();
                arrayDrawable[1] = ((AdaptiveIconDrawable) d).getForeground();
                LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
                // createBitmap throws when the intrinsic width or height is zero or negative. The
                // catch below turns that into null.
                bitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean areNotificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    /**
     * Nothing here stores the timestamp, so callers must write it under the same key. Example:
     * interval 60000, stored 1000000, now 1050000 gives 50000 < 60000, so the result is false.
     * With no stored value, defaultValue is used in its place.
     */
    public static boolean checkIntervalTime(String key, long intervalTime, long defaultValue) {
        long lastTime = getSp().getLong(key, defaultValue);
        return (System.currentTimeMillis() - lastTime) >= intervalTime;
    }

    /**
     * The encoding is matched case-insensitively, so "GZIP" and "gzip" both unzip. A null, empty
     * or unknown encoding only adds buffering. GZIPInputStream reads the header on construction
     * and throws IOException if the data is not gzip.
     */
    public static BufferedInputStream decodeInputStream(InputStream is, String encoding) throws IOException {
        BufferedInputStream stream = null;

        if (TextUtils.isEmpty(encoding)) {
            stream = new BufferedInputStream(is);
        } else if (encoding.toLowerCase().equals("gzip")) {
            stream = new BufferedInputStream(new GZIPInputStream(is));
        } else if (encoding.toLowerCase().equals("deflate")) {
            stream = new BufferedInputStream(new InflaterInputStream(is));
        } else {
            stream = new BufferedInputStream(is);
        }
        return stream;
    }

    /**
     * Returns true only when the first item's text equals clipText. An item with no text makes
     * getText return null; the resulting exception is caught, and the method returns false.
     */
    public static boolean getClipBoard() {
        ClipboardManager cm;
        try {
            cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = cm.getPrimaryClip();
            if (primaryClip == null) {
                return false;
            }
            ClipData.Item item = primaryClip.getItemAt(0);
            String txt = item.getText().toString();
            if (TextUtils.equals(clipText, txt)) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取Application级别的Context 不建议内部频繁调用,必要时提供Activty的Context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取广告SDK的包名
     */
    public static String getPkgName() {
        try {
            // Strips ".base" and everything after it from this class's qualified name, keeping the
            // package prefix. Moving or renaming the class changes the result.
            return Utils.class.getName().replaceAll("\\.base.+", "");
        } catch (Exception e) {
            LogUtils.w("获取SDK包名出错");
            return "";
        }
    }

    /**
     * Convenience function to get Resources.
     */
    public static Resources getResources() {
        return Utils.getContext().getResources();
    }

    /**
     * 获取SDK版本
     */
    public static String getSDKVer() {
        return "1.15.0";
    }

    /**
     * Set only by init; null before that.
     */
    private static Context mContext;

    /**
     * Returns the ui handler created in init.
     *
     * @return ui handler instance.
     */
    public static synchronized Handler getUiHandler() {
        return mUiHandler;
    }

    /**
     * Time of the last click that isFastDoubleClick accepted. It is shared by all callers and not
     * synchronized.
     */
    private static long lastClickTime;

    /**
     * Opens the notification settings screen for the host package. FLAG_ACTIVITY_NEW_TASK is
     * required because the application context is not an Activity.
     */
    public static void gotoSet() {
        Context context = Utils.getContext();

        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * The context must be an Activity. Otherwise the cast fails, the exception is printed, and
     * nothing changes. Sticky immersive mode lets a swipe reveal the bar briefly without clearing
     * the flags.
     */
    public static void hideNavKey(Context context) {
        try {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连续点击时间的有效间隔，单位ms
     */
    public static boolean isFastDoubleClick() {
        // Clicks within 500 ms of the last accepted one return true and do not update
        // lastClickTime. Example: taps at 1000, 1300 and 1600 ms (after a long pause) give false,
        // true, false, because 1600 is measured from 1000. A zero or negative difference counts as
        // not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Square or undefined orientation is treated as not portrait.
     */
    public static boolean isPortrait() {
        int mOrientation = Utils.getContext().getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }


    /**
     * Querys current render on which thread.
     *
     * @return True if current thread is the main thread;false otherwise.
     */
    public static boolean isRunInMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Reports true when the view is off screen; when its visible fraction is below maxDividend;
     * when an ancestor is not VISIBLE; or when a visible later sibling of the view or of any
     * ancestor overlaps it by more than maxDividend of its area. Such a sibling counts only if it
     * has a background or is clickable. maxDividend is clamped to [0, 1], and exceptions fall
     * through to false.
     */
    public static boolean isViewCovered(View view, float maxDividend) {
        boolean isCovered = false;
        try {
            if (maxDividend < 0) {
                maxDividend = 0;
            } else if (maxDividend > 1) {
                maxDividend = 1;
            }
            float measuredHeight = view.getMeasuredHeight();
            float measuredWidth = view.getMeasuredWidth();
            float viewSize = measuredHeight * measuredWidth;

            Rect currentViewRect = new Rect();
            boolean visibility = view.getGlobalVisibleRect(currentViewRect);
            LogUtils.i("currentViewRect:" + currentViewRect.toShortString());
            if (!visibility) {
                return true;
            }
            // Example: measured 200x100 gives 20000. A visible rect of 200x40 gives 8000, a ratio
            // of 0.4, so with maxDividend 0.5 the view counts as covered.
            float currentViewSize = (currentViewRect.bottom - currentViewRect.top) * (currentViewRect.right - currentViewRect.left);
            if (currentViewSize / viewSize < maxDividend) {
                return true;
            }

            View fromView = view;
            // Climbs until the parent is no longer a ViewGroup, which is the top of the view
            // hierarchy.
            while (fromView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) fromView.getParent();
                if (parent.getVisibility() != View.VISIBLE) {
                    return true;
                }
                int currentIndex = 0;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) == fromView) {
                        currentIndex = i;
                        break;
                    }
                }
                // Only children after the current one are checked, because with default drawing
                // order later children draw on top.
                for (int i = currentIndex + 1; i < parent.getChildCount(); i++) {
                    Rect viewRect = new Rect();
                    // The target view's own rect is always used, so overlap is measured against
                    // the original view, not against the ancestor being walked.
                    view.getGlobalVisibleRect(viewRect);
                    View other = parent.getChildAt(i);
                    Rect otherViewRect = new Rect();
                    other.getGlobalVisibleRect(otherViewRect);
                    LogUtils.i("viewRect:" + viewRect.toShortString());
                    LogUtils.i("otherViewRect:" + otherViewRect.toShortString());

                    if (other.getVisibility() == View.VISIBLE) {
                        if (Rect.intersects(viewRect, otherViewRect)) {
                            if (other.getBackground() != null || other.isClickable()) {
                                float intersectSize = 0;
                                int sl = Math.max(viewRect.left, otherViewRect.left);
                                int st = Math.max(viewRect.top, otherViewRect.top);
                                int sr = Math.min(viewRect.right, otherViewRect.right);
                                int sb = Math.min(viewRect.bottom, otherViewRect.bottom);
                                // Example: view (0,0,200,100) and other (150,0,300,100) give sl
                                // 150, st 0, sr 200, sb 100. That is 50x100 = 5000, or 0.25 of
                                // 20000, so the view is covered when maxDividend is below 0.25.
                                if (sl < sr && st < sb) {
                                    intersectSize = (sb - st) * (sr - sl);
                                }
                                if (intersectSize / viewSize > maxDividend) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                fromView = parent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCovered;
    }

    /**
     * Decodes as UTF-8 and joins lines without separators, so "a\nb" becomes "ab". Each line is
     * also logged. A null stream returns null. Both the stream and the reader are closed in
     * finally, and exceptions propagate to the caller.
     */
    public static String parseInputString(BufferedInputStream inputStream) throws Exception {
        String requestContent = null;
        if (inputStream != null) {
            StringBuilder strBufr = null;
            BufferedReader bufferedReader = null;
            try {
                strBufr = new StringBuilder();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String strLine;
                while ((strLine = bufferedReader.readLine()) != null) {
                    LogUtils.i(strLine);
                    strBufr.append(strLine);
                }
                requestContent = new String(strBufr);
            } finally {
                FileUtils.close(inputStream);
                FileUtils.close(bufferedReader);
            }

        }
        return requestContent;
    }

    /**
     * getUiHandler returns null unless the three-argument init ran, so this throws a
     * NullPointerException in that case.
     */
    public static void post(Runnable runnable) {
        getUiHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getUiHandler().postDelayed(runnable, delayMillis);
    }


    public static void preCache(String url) {
        // Queued on the pool registered under that name instead of running on the caller's thread.
        TaskPoolManager.getPool("DEFAULT_SINGLE_POOL_NAME").execute(new MessageRunnable(url, 1));
    }

    public static void putSpInt(int adType) {
        SharedPreferences sharedPreferences  = getSp();
        SharedPreferences.Editor edit  = sharedPreferences.edit();
        edit.putInt("adType",adType);
        // commit writes synchronously, so the calling thread waits for the disk write.
        edit.commit();
    }

    public static void removeCallbacks(Runnable runnable) {
        getUiHandler().removeCallbacks(runnable);
    }

    /**
     * Does nothing when the view is null or its parent is not a ViewGroup.
     */
    public static void removeSelf(final View view) {
        LogUtils.i(" -----  removeSelf  -----");
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }


    public static void runInMainThread(Runnable runnable) {
        // On the main thread the runnable runs immediately, before this returns. Otherwise it is
        // queued through the UI handler.
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Clears the flags hideNavKey set, restoring the navigation bar. The same Activity cast rule
     * applies.
     */
    public static void showNavKey(Context context) {
        try {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show in UI thread.
    public static void showToastSafe(String string) {
        runInMainThread(new MessageRunnable(string, 0));
    }
}
