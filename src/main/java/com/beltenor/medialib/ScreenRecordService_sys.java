package com.beltenor.medialib;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beltenor.audio.OpusRecorder;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import java.lang.reflect.Method;

import app.media.ImageBlinkCallback;
import app.media.VirtualDisplayCallback;

/**
 * Mirrors the default display into a virtual display backed by a Surface from ScreenRecordManager,
 * and rebuilds that surface at a new size whenever the orientation flips.
 */
public class ScreenRecordService_sys extends Service {
    private final String TAG = "ScreenRecordService_sys";
    private VirtualDisplay virtualDisplay;
    private Surface surface;
    int width;
    int height;

    private DisplayManager displayManager = null;
    /**
     * {@link false}: 程序未终止 <br/>
     * {@link true}: 远程桌面推流已退出
     */
    public boolean isExit = false;
    public ImageView imageView = null;

    private PowerManager.WakeLock wakeLock;
    private WindowManager windowManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only one instance may run: if the manager is exiting or already recording, the service
        // stops at once and every later field stays unset.
        if (ScreenRecordManager.getInstance().isExit() || ScreenRecordManager.getInstance().isScreenRecording.get()) {//不允许重复创建
            Logger2.e(TAG, "ScreenRecordService->onCreate sc  stopSelf isExit:" + ScreenRecordManager.getInstance().isExit() + " " + this.hashCode());
            Logger2.e(TAG, "ScreenRecordService->onCreate sc  stopSelf isScreenRecording:" + ScreenRecordManager.getInstance().isScreenRecording.get() + " " + this.hashCode());
            stopSelf();
            return;
        }

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tag:ScreenRunning");
        // The flag is set before any capture exists, so a second onCreate is refused from this
        // point even if startRec later fails.
        ScreenRecordManager.getInstance().isScreenRecording.set(true);
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_SUCCESS);
        }
        int angle = ((WindowManager) ScreenRecordService_sys.this
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        Logger2.e(TAG, "ScreenRecordService->onCreate :" + this.hashCode() + " angle:" + angle + " " + this.hashCode());
        if (angle == Surface.ROTATION_0) {
            ORIENTATION_PORTRAIT = true;
        }
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);

        // Initialize the parameters for the WindowManager.LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        width = size.x;
        height = size.y;
        // Width and height are kept portrait-ordered, so a 2400x1080 real size is stored as width
        // 1080, height 2400.
        if (width > height) {
            width = size.y;
            height = size.x;
        }
        Logger2.i("ScreenRecordService_sys", "ScreenRecordService----------onCreate  dev:" + width + "x" + height);

        OrientationEventListener mOrientationListener;
        mOrientationListener = new RotationListener(this, ScreenRecordService_sys.this);
        if (mOrientationListener.canDetectOrientation()) {
            Logger2.i(TAG, "ScreenRecordService>----------mOrientationListener 1");
            mOrientationListener.enable();

        } else {
            Logger2.i(TAG, "ScreenRecordService>----------mOrientationListener 0");
            mOrientationListener.disable();
        }
        registerNetworkConnectChangeReceiver();

        // A partial wake lock is held only while get_moon() is true; the release on the other
        // branch is wrapped because releasing a lock that is not held throws.
        if (AppConfigure.get_moon()) {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint({"MissingPermission", "WrongConstant"})
    private void audio() {
        // With a non-zero display id on API 34 and above, no audio is captured at all.
        if (ScreenRecordManager.getInstance().getDisplayId() != 0 && Build.VERSION.SDK_INT >= 34) {
            Logger2.e(TAG, "audio displayId:" + ScreenRecordManager.getInstance().getDisplayId() + " break.....");
            return;
        }
        try {

            int CHANNEL = AndroidBKRecorder.DEFAULT_OPUS_CHANNEL == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            //计算获得录制的最小BUFFER大小
            int bufferSize = AudioRecord.getMinBufferSize(AndroidBKRecorder.DEFAULT_AUDIO_SAMPLE_RATE, CHANNEL, AudioFormat.ENCODING_PCM_16BIT);
            // 创建PCM录音机
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.REMOTE_SUBMIX, AndroidBKRecorder.DEFAULT_AUDIO_SAMPLE_RATE,
                    CHANNEL, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // The same REMOTE_SUBMIX recorder goes to the Opus path when isRecordAudio is set, and
            // to AndroidBKRecorder otherwise; any failure here is swallowed, so video still starts
            // without audio.
            if (ScreenRecordManager.getInstance().isRecordAudio) {
                OpusRecorder.getInstance().setDataListener(new AudioDataForwarder());
                OpusRecorder.getInstance().start(recorder);
            } else
                AndroidBKRecorder.getInstance().start(recorder);
        } catch (Exception e) {
        }
    }

    public boolean isScreenHasKey(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    public boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Candidate caps for the long edge, tried from largest to smallest after a surface fails to be
     * created.
     */
    private final int[] MAX_SIZE_FALLBACK = new int[]{1920, 1788, 1600, 1280, 1024, 800};

    /**
     * Returns the first cap strictly below the failed long edge; for example, a 2400x1080 failure
     * gives 1920 and a 1920 failure gives 1788. At or below 800 it returns 0.
     */
    private int chooseMaxSizeFallback(Size failedSize) {
        int currentMaxSize = Math.max(failedSize.getWidth(), failedSize.getHeight());
        for (int value : MAX_SIZE_FALLBACK) {
            if (value < currentMaxSize) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Scales the real screen size so its longer edge is at most maxSize and keeps the aspect ratio
     * with integer division. For example, 2400x1080 with maxSize 1920 gives 1920x864. A maxSize of
     * 0 gives a 0 edge, which startRec rejects.
     */
    private Size getScreenRecordSize(int maxSize) {
        Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        int screenWidth = size.x;
        int screenHeight = size.y;

        Logger2.i("ScreenRecordService_sys", "ScreenRecordService onConfigurationChanged maxSize=" + maxSize + " width=" + screenWidth + ",height=" + screenHeight);
        int width, height;
        if (screenWidth > screenHeight) {
            //横屏
            if (screenWidth > maxSize) {
                height = screenHeight * maxSize / screenWidth;
                width = maxSize;
            } else {
                width = screenWidth;
                height = screenHeight;
            }
        } else {
            if (screenHeight > maxSize) {
                width = screenWidth * maxSize / screenHeight;
                height = maxSize;
            } else {
                width = screenWidth;
                height = screenHeight;
            }
        }
        return new Size(width, height);
    }

    private String language = "zh";
    private int ORIENTATION = Configuration.ORIENTATION_PORTRAIT; // 1.竖屏  2.横屏
    protected Handler exitHandler = new Handler(new ExitHandlerCallback(this));
    private BroadcastReceiver screenBroadcastReceiver = new ScreenStateReceiver2(this);

    private void registerNetworkConnectChangeReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // From API 34 on, a runtime receiver must declare whether it is exported.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(screenBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else
            registerReceiver(screenBroadcastReceiver, filter);

    }

    @SuppressLint("MissingPermission")
    final void screen_change(boolean isScreenOn) {
        ScreenRecordManager.getInstance().setPause(!isScreenOn);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Configuration configuration = getResources().getConfiguration();
            // Feeding the current configuration through onConfigurationChanged starts the first
            // recording, because OLDER_ORIENTATION starts at 0 and never equals 1 or 2.
            onConfigurationChanged(configuration);
            audio();
            showFloatingWindow();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "ScreenRecordService->onStartCommand->e:" + e.toString() + this.hashCode());
            ScreenRecordManager.getInstance().setResultData(null);
            // On any setup failure the result data is cleared and exit is left to exitHandler 200
            // ms later.
            exitHandler.sendEmptyMessageDelayed(1, 200);
            return START_NOT_STICKY;
        }
        // The intent is used without a null check, so a sticky restart with a null intent would
        // throw; START_NOT_STICKY avoids that redelivery.
        if (intent.hasExtra("width")) {
            float width = intent.getFloatExtra("width", 720);
            float height = intent.getFloatExtra("height", 1280);
            Logger2.i(TAG, "ScreenRecordService exception width=" + width + ",height=" + height);
            startRec(width, height);
        } else if (intent.hasExtra("setMoon")) {
            setKeepScreen();
        } else if (intent.hasExtra("notificationTitle")) {
            String channelName = intent.getStringExtra("notificationTitle");
            int channelLogo = intent.getIntExtra("notificationLogo", 0);
        }

        return START_NOT_STICKY;//当服务被异常关闭后不会自动重启
    }

    private WindowManager.LayoutParams layoutParams;
    private int OLDER_ORIENTATION = 0;
    final Object Lock_orientationChanged = new Object();
    boolean ORIENTATION_PORTRAIT = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The lock guards only the two orientation fields; the compare-and-restart that follows
        // runs outside it.
        synchronized (Lock_orientationChanged) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger2.e(TAG, "ScreenRecordService ORIENTATION_LANDSCAPE");
                ORIENTATION_PORTRAIT = false;
                ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Logger2.e(TAG, "ScreenRecordService ORIENTATION_PORTRAIT");
                ORIENTATION_PORTRAIT = true;
                ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
            }
        }
        Logger2.e(TAG, "OLDER_ORIENTATION:" + OLDER_ORIENTATION + ",ORIENTATION:" + ORIENTATION);
        // Recording restarts only on a real portrait/landscape change, at the size given by the
        // manager's screenRecordSize cap.
        if (OLDER_ORIENTATION != ORIENTATION) {
            OLDER_ORIENTATION = ORIENTATION;
            Size recordSize = getScreenRecordSize(ScreenRecordManager.getInstance().screenRecordSize);
            startRec(recordSize.getWidth(), recordSize.getHeight());
        }

        String currentLanguage = newConfig.getLocales().get(0).getLanguage();
        Logger2.i(TAG, "ScreenRecordService changeLanguage=" + currentLanguage);
        if (!language.equals(currentLanguage)) {
            //将新的语言切换为当前语言
            language = currentLanguage;
        }
    }

    VirtualDisplay.Callback mVirtualDisplayCallback = new VirtualDisplayCallback(this, 1);

    /**
     * Rebuilds capture at width x height; a non-positive size stops the work silently.
     */
    private void startRec(float width, float height) {

        Logger2.i(TAG, "ScreenRecordService->startRec->width:" + width + " height:" + height);

        if (width <= 0 || height <= 0)
            return;

        int angle = ((WindowManager) ScreenRecordService_sys.this
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        Logger2.i(TAG, "ScreenRecordService>----startRec--rotation_change--- angle:" + angle + " width:" + width + " height:" + height);
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null)
            ScreenRecordManager.getInstance().rotation_change(false, angle, (int) width, (int) height);
        virtualDisplay = ScreenRecordManager.getInstance().getVirtualDisplay();
        if (virtualDisplay != null) {
            // The surface is detached before the old one is released, so the display never renders
            // into a released surface.
            virtualDisplay.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        try {
            surface = ScreenRecordManager.getInstance().getSurface(width, height);
        } catch (Exception e) {
            // retry with the next smaller maximum size
            int fallbackMaxSize = chooseMaxSizeFallback(new Size((int) width, (int) height));
            Size fallbackSize = getScreenRecordSize(fallbackMaxSize);
            String info = "ScreenRecordService>----startRec err retry " + fallbackMaxSize + " e:" + e.toString() +
                    "\nfailedSize:" + width + "x" + height + " retrySize:" + fallbackSize.getWidth() + "x" + fallbackSize.getHeight();
            Logger2.i(TAG, info);
            startRec(fallbackSize.getWidth(), fallbackSize.getHeight());
            return;
        }
        try {
            if (displayManager != null) {
                if (virtualDisplay == null) {
                    Logger2.i(TAG, "ScreenRecordService>----startRec--start--createVirtualDisplay ");

                    // On API 34 and above, a non-zero display id mirrors that display through a
                    // config builder; otherwise the default display is auto-mirrored with density
                    // 1.
                    if (ScreenRecordManager.getInstance().getDisplayId() != 0 && Build.VERSION.SDK_INT >= 34) {
                        MediaProjectionUtils.reserved();
                        VirtualDisplayConfig.Builder configBuilder = MediaProjectionUtils.applyPublicFlag(MediaProjectionUtils.newVirtualDisplayConfigBuilder((int) width, (int) height, getResources().getDisplayMetrics().densityDpi)
                                .setSurface(surface));
                        Display targetDisplay = displayManager.getDisplay(ScreenRecordManager.getInstance().getDisplayId());
                        if (targetDisplay == null) {
                            Logger2.e(TAG, "Display 2 not found");
                            return;
                        }
                        Logger2.d(TAG, "targetDisplay.getDisplayId():" + targetDisplay.getDisplayId());
                        Point displaySize = new Point();
                        targetDisplay.getRealSize(displaySize);

                        // 使用反射调用隐藏的 setDisplayIdToMirror(displayId)
                        Class<?> builderClass = VirtualDisplayConfig.Builder.class;
                        Method setMirror = builderClass.getMethod("setDisplayIdToMirror", int.class);
                        setMirror.invoke(configBuilder, targetDisplay.getDisplayId());

                        virtualDisplay = displayManager.createVirtualDisplay(
                                configBuilder.build(),
                                exitHandler,
                                mVirtualDisplayCallback
                        );
                    } else
                        virtualDisplay = displayManager.createVirtualDisplay("mediaProjection", (int) width, (int) height, 1, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mVirtualDisplayCallback, exitHandler);
                }
            } else {
                Logger2.e(TAG, "ScreenRecordService->startRec->e: displayManager is null break");
            }
            ScreenRecordManager.getInstance().setVirtualDisplay(virtualDisplay);
            if (virtualDisplay != null) {
                // An id of 0 is passed to resize as 1.
                int displayId = ScreenRecordManager.getInstance().getDisplayId() == 0 ? 1 : ScreenRecordManager.getInstance().getDisplayId();
                Logger2.i(TAG, "ScreenRecordService>----startRec--!=null start displayId:" + displayId);
                virtualDisplay.setSurface(surface);
                // An existing virtual display is reused: only its surface and size change, and the
                // encoder is then restarted.
                virtualDisplay.resize((int) width, (int) height, displayId);
                ScreenRecordManager.getInstance().encodeStart();
                Logger2.i(TAG, "ScreenRecordService>----startRec--!=null end");
            } else {
                Logger2.i(TAG, "ScreenRecordService>----startRec--end--createVirtualDisplay virtualDisplay is null ");
                // STATE_ERROR is not reported once onDestroy has set isExit.
                if (!isExit && ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "ScreenRecordService->startRec->e:" + e.toString() + " hashCode:" + this.hashCode());
            if (!isExit && ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ERROR);
            }
        }
    }

    final public Handler handler = new Handler(new ImageBlinkCallback(this, 1));

    @SuppressLint("NewApi")
    private void showFloatingWindow() {
        boolean isCanDraw = Settings.canDrawOverlays(this);
        Logger2.i(TAG, "ScreenRecordService->showFloatingWindow  canDrawOverlays:" + isCanDraw);
        if (isCanDraw) {
            // Create a floating window
            if (imageView == null) {
                Display display = windowManager.getDefaultDisplay();
                Logger2.i(TAG, "ScreenRecordService->showFloatingWindow init width:" + display.getWidth() + " height:" + display.getHeight());
                imageView = new ImageView(this);
                imageView.setImageResource(AppResources.drawable.ic_ul_desk);
                // A 1x1 overlay view is added, and handler message 0 is posted once it exists.
                layoutParams.width = 1;
                layoutParams.height = 1;
                windowManager.addView(imageView, layoutParams);
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        Logger2.i(TAG, "ScreenRecordService->onDestroy start exitHandler " + this.hashCode());
        // Set first, so a startRec still running afterward does not report STATE_ERROR.
        isExit = true;
        OpusRecorder.getInstance().stop();
        AndroidBKRecorder.getInstance().stop();
        ScreenRecordManager.getInstance().isScreenRecording.set(false);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (this.windowManager != null && imageView != null) {
            Logger2.i(TAG, "ScreenRecordService->onDestroy  windowManager_displayView");

            this.windowManager.removeView(imageView);
            windowManager = null;
            imageView = null;
        }
        try {
            if (this.screenBroadcastReceiver != null) {
                unregisterReceiver(screenBroadcastReceiver);
                screenBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pending exit messages are dropped before the display is released.
        exitHandler.removeCallbacksAndMessages(null);
        try {
            Logger2.i(TAG, "ScreenRecordService->onDestroy  virtualDisplay is null " + (virtualDisplay == null));
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
                Logger2.i(TAG, "ScreenRecordService->onDestroy  virtualDisplay ");
            }
        } catch (Exception e) {
            Logger2.e(TAG, "ScreenRecordService->onDestroy  virtualDisplay e:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            if (surface != null) {
                surface.release();
                surface = null;
                Logger2.i(TAG, "ScreenRecordService->onDestroy  surface ");
            }
        } catch (Exception e) {
            Logger2.e(TAG, "ScreenRecordService->onDestroy  surface e:" + e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();
        // displayManager stays null when onCreate stopped the service early
        Logger2.i(TAG, "ScreenRecordService->onDestroy end getDisplays:" + (displayManager != null ? displayManager.getDisplays().length : 0));
    }

    public void setKeepScreen() {
        Logger2.i(TAG, "ScreenRecordService setKeepScreen");
        if (imageView != null) {
            // Keeps the screen awake through the overlay view and the partial wake lock together,
            // both following get_moon().
            imageView.setKeepScreenOn(AppConfigure.get_moon());
        }
        if (AppConfigure.get_moon()) {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                } catch (Exception e) {
                }
            }
        }
    }

}
