/*
 * Records the default display into an MP4 file as a started Android service. A MediaRecorder takes
 * H.264 video from its input surface plus AAC audio, and a VirtualDisplay mirrors the screen into
 * that surface. onCreate claims the single recording slot in the ScreenRecordManager singleton,
 * builds the recorder and overlay parameters, and sets the wake lock. onStartCommand reads the
 * output path and reaches startRec through onConfigurationChanged; startRec runs again for a
 * "width" extra or an orientation change, and it reconfigures the recorder, swaps the surface on
 * the virtual display shared through the manager, and starts recording. onDestroy releases
 * everything and frees the slot.
 */
package com.beltenor.medialib;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import app.media.ImageBlinkCallback;
import app.media.VirtualDisplayCallback;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import java.io.IOException;

/**
 * 类的介绍：录屏服务--MP4
 */
public class ScreenRecordMP4Service_sys extends Service {
    private final String TAG = "ScreenRecordMP4Service_sys";

    /**
     * Created in onCreate, reset and reconfigured by every startRec, and stopped, reset and
     * released by cleanup.
     */
    public MediaRecorder mMediaRecorder = null;
    // 显示管理类
    private DisplayManager displayManager = null;
    // 录屏参数设置
    private Surface surface;
    private VirtualDisplay virtualDisplay;
    /**
     * Set at the start of onDestroy; startRec checks it so that a service that is shutting down
     * reports no error state.
     */
    public boolean isExit = false;
    /**
     * Filled in onCreate from the real screen size with width as the shorter side, e.g. 2400x1080
     * becomes width 1080, height 2400.
     */
    private int width, height;
    // The size the recorder is recording at, or null while it is not recording.
    private Size recordingSize;
    /**
     * A full wake lock, created in onCreate only when this instance takes the recording slot, and
     * held or released according to AppConfigure.get_moon().
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * The 1x1 overlay added by showFloatingWindow; a non-null value means it is already shown, so
     * it is added at most once.
     */
    public ImageView imageView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams;
    private String language = "zh";
    /**
     * Output file for the recorder, taken from the "filePath" extra in onStartCommand.
     */
    private String filePath = "";


    @Override
    public IBinder onBind(Intent intent) {
        // The service is started and never bound; returning null refuses binding.
        return null;
    }

    public ScreenRecordMP4Service_sys() {
    }

    /**
     * Built without a Looper, so it runs on the thread that constructed the service;
     * onStartCommand posts message 1 here after a failure, and onDestroy clears all pending
     * messages.
     */
    protected Handler exitHandler = new Handler(new SysServiceExitHandler(this));

    /**
     * Returns the first entry of MAX_SIZE_FALLBACK strictly below the longer side of the failing
     * size, e.g. 1920x1080 gives 1788 and 1280x720 gives 1024; a longer side of 800 or less finds
     * none and yields 0.
     */
    private int chooseMaxSizeFallback(Size failingSize) {
        int max = Math.max(failingSize.getWidth(), failingSize.getHeight());
        for (int MAX_SIZE : MAX_SIZE_FALLBACK) {
            if (MAX_SIZE < max) {
                return MAX_SIZE;
            }
        }
        // Should take smaller size, but there is no smaller size
        return 0;
    }

    /**
     * Must stay in descending order, because chooseMaxSizeFallback returns the first value below
     * the limit and not the largest one.
     */
    private final int[] MAX_SIZE_FALLBACK = new int[]{
            1920,
            1788,
            1600,
            1280,
            1024,
            800,
    };

    /**
     * Stops, resets and releases the recorder in that order and then clears the field; an
     * exception from any of these calls is swallowed and skips the remaining steps.
     */
    private void cleanup() {
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Maps a maximum edge to a fixed landscape 16:9 size: 1920 gives 1920x1080, 1280 gives
     * 1280x720, and every other value, including 0 and 1788, gives 960x540.
     */
    private Size getScreenRecordSize(int maxSize) {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        int width = realSize.x;
        int height = realSize.y;
        Logger2.i(TAG, "onConfigurationChanged maxSize=" + maxSize + " width=" + width + ",height=" + height);
        int nw, nh;
        switch (maxSize) {
            case 1920:
                nw = 1920;
                nh = 1080;
                break;
            case 1280:
                nw = 1280;
                nh = 720;
                break;
            default:
                nw = 960;
                nh = 540;
                break;
        }
        return new Size(nw, nh);
    }

    //整个Mp4录制参数配置
    private void setupMediaRecorder(float width, float height) {
        // Reset returns the recorder to its idle state so it can be configured again after an
        // earlier prepare or start; the setters below keep MediaRecorder's required order of
        // sources, output format, encoders and parameters, then prepare.
        mMediaRecorder.reset();
        Logger2.d(TAG, "filePath:" + filePath);
        mMediaRecorder.setOutputFile(filePath);
        // 录屏参数设置
        //1.设置音频采集源 --麦克风
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        //2.设置视频采集源 此处设置为屏幕采集
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        //3.设置输出文件的格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // 设置录制的视频文件的格式

        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Float sizes are truncated, e.g. 720.9 becomes 720.
        mMediaRecorder.setVideoSize((int) width, (int) height); //视频尺寸
        // 5 * 1024 * 1024 is 5,242,880 bits per second.
        mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024); //视频码率
        mMediaRecorder.setVideoFrameRate(30); //视频帧率
        mMediaRecorder.setAudioSamplingRate(44100);
        mMediaRecorder.setAudioEncodingBitRate(128000);
        mMediaRecorder.setAudioChannels(2);

        try {
            // A failed prepare is logged and handed to cleanup, but nothing is returned to the
            // caller, so startRec goes on to request the recorder's surface.
            mMediaRecorder.prepare();
        } catch (IOException e) {
            Logger2.e(TAG, "MediaRecorder prepare failed:" + e.getMessage());
            cleanup();
        }
    }

    @SuppressLint("NewApi")
    private void showFloatingWindow() {
        Logger2.i(TAG, "showFloatingWindow  canDrawOverlays:" + Settings.canDrawOverlays(this));
        // Overlay windows need the draw-over-other-apps permission; without it nothing is added
        // and no error is raised.
        if (Settings.canDrawOverlays(this)) {
            if (imageView == null) {
                Display display = windowManager.getDefaultDisplay();
                Logger2.i(TAG, "showFloatingWindow init width:" + display.getWidth() + " height:" + display.getHeight());
                imageView = new ImageView(this);
                imageView.setImageResource(AppResources.drawable.ic_ul_desk);
                // A 1x1 view at the top-left corner, using the parameters built in onCreate, so
                // the overlay covers a single pixel.
                layoutParams.width = 1;
                layoutParams.height = 1;

                windowManager.addView(imageView, layoutParams);
                // Message 0 goes to the ImageBlinkCallback handler only after the view has been
                // added to the window manager.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Passed to createVirtualDisplay in startRec, whose callbacks are delivered on exitHandler.
     */
    VirtualDisplay.Callback mVirtualDisplayCallback = new VirtualDisplayCallback(this, 3);

    public final Handler handler = new Handler(new ImageBlinkCallback(this, 3));

    /**
     * UNDEFINED at start, while ORIENTATION defaults to portrait, so the first
     * onConfigurationChanged call always sees a change and calls startRec.
     */
    private int OLDER_ORIENTATION = Configuration.ORIENTATION_UNDEFINED;
    private int ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
    private boolean ORIENTATION_PORTRAIT = false;
    private final Object Lock_orientationChanged = new Object();
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the orientation fields are written under the lock; the change check below reads
        // them after it is released.
        synchronized (Lock_orientationChanged) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                Logger2.e(TAG, "ORIENTATION_LANDSCAPE");
                ORIENTATION_PORTRAIT = false;
                ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                Logger2.e(TAG, "ORIENTATION_PORTRAIT");
                ORIENTATION_PORTRAIT = true;
                ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
            }
        }
        // An orientation other than landscape or portrait leaves ORIENTATION as it was, so it
        // triggers no restart.
        if (OLDER_ORIENTATION != ORIENTATION) {
            OLDER_ORIENTATION = ORIENTATION;
            // The configured size is mapped to a fixed 16:9 resolution, so a rotation asks for the
            // size already being recorded and the running recording goes on into its file.
            Size downgradedMaxScreenRecordSize = getScreenRecordSize(ScreenRecordManager.getInstance().screenRecordSize);
            startRec(downgradedMaxScreenRecordSize.getWidth(), downgradedMaxScreenRecordSize.getHeight());
        }

        // Keeps the language of the first locale in the language field.
        String changeLanguage = newConfig.getLocales().get(0).getLanguage();
        Logger2.d(TAG, "changeLanguage=" + changeLanguage);
        if (!language.equals(changeLanguage)) {
            language = changeLanguage;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only one instance may record: if the manager is exiting or already recording, the
        // service stops itself before creating a recorder, display or wake lock, so those fields
        // stay null.
        if (ScreenRecordManager.getInstance().isExit() || ScreenRecordManager.getInstance().isScreenRecording.get()) {
            Logger2.e(TAG, "onCreate sc  stopSelf isExit:" + ScreenRecordManager.getInstance().isExit() + " " + hashCode());
            Logger2.e(TAG, "onCreate sc  stopSelf isScreenRecording:" + ScreenRecordManager.getInstance().isScreenRecording.get() + " " + hashCode());
            stopSelf();
            return;
        }
        PowerManager pow = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pow.newWakeLock(PowerManager.FULL_WAKE_LOCK, "tag:ScreenRunning");
        // Claims the recording slot; onDestroy clears the flag again.
        ScreenRecordManager.getInstance().isScreenRecording.set(true);

        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            // Reported as soon as the slot is claimed, before any recording has started.
            ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_MP4_SUCCESS);
        }
        //创建音视频编码器（录屏）
        mMediaRecorder = new MediaRecorder();

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // A rotation of 0 marks portrait; any other rotation leaves ORIENTATION_PORTRAIT false.
        int angle = display.getRotation();
        Logger2.e(TAG, "onCreate :" + hashCode() + " angle:" + angle + " " + hashCode());
        if (angle == Surface.ROTATION_0) {
            ORIENTATION_PORTRAIT = true;
        }

        displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        /**声明一个悬浮窗的 WindowManager.布局参数. */
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY needs the overlay permission checked in showFloatingWindow; the
        // flags keep the overlay from taking focus or touches meant for other windows.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        width = size.x;
        height = size.y;
        // Swapped so that width is the shorter edge whatever the rotation.
        if (width > height) {//横屏
            width = size.y;
            height = size.x;
        }

        // No isHeld check is needed here, since the lock was just created; when get_moon() is
        // false, releasing the unheld lock throws and the exception is swallowed.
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

    /**
     * Acquires or releases the wake lock and keep-screen-on according to AppConfigure.get_moon().
     * A call with get_moon() true acquires the lock only when it is not already held.
     */
    public void setKeepScreen() {
        Logger2.i(TAG, "setKeepScreen");
        if (imageView != null) {
            // The overlay's keep-screen-on flag follows the same setting, but only while the
            // overlay exists.
            imageView.setKeepScreenOn(AppConfigure.get_moon());
        }
        if (AppConfigure.get_moon()) {
            // The isHeld check keeps repeated calls from stacking acquisitions on the
            // reference-counted lock, which a single release would not undo.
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

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        Logger2.i(TAG, ">onDestroy start exitHandler " + hashCode());
        // Set first so that any later startRec failure is not reported as an error.
        isExit = true;
        ScreenRecordManager.getInstance().isScreenRecording.set(false);
        // The recorder is stopped before the virtual display and surface that feed it are
        // released.
        cleanup();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (windowManager != null && imageView != null) {
            Logger2.i(TAG, "ScreenRecordService->onDestroy  windowManager_displayView");
            // Removed only when it was added; clearing both references means showFloatingWindow
            // would build a new overlay.
            windowManager.removeView(imageView);
            windowManager = null;
            imageView = null;
        }
        try {
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } catch (Exception e) {
        }
        // Drops pending messages, including the delayed exit message that onStartCommand posts
        // after a failure.
        exitHandler.removeCallbacksAndMessages(null);
        try {
            Logger2.i(TAG, ">onDestroy  virtualDisplay is null " + (virtualDisplay == null));
            if (virtualDisplay != null) {
                // This is also the display that startRec stored in ScreenRecordManager.
                virtualDisplay.release();
                virtualDisplay = null;
                Logger2.i(TAG, "onDestroy  virtualDisplay ");
            }
        } catch (Exception e) {
            Logger2.e(TAG, "onDestroy  virtualDisplay e:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            if (surface != null) {
                surface.release();
                surface = null;
                Logger2.i(TAG, "onDestroy  surface ");
            }
        } catch (Exception e) {
            Logger2.e(TAG, "onDestroy  surface e:" + e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();
        Logger2.i(TAG, "onDestroy end\n");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // filePath must be set before onConfigurationChanged below, because that call can start
        // the first recording into it.
        if (intent.hasExtra("filePath")) {
            filePath = intent.getStringExtra("filePath");
        }
        try {
            Configuration configuration = getResources().getConfiguration();
            // Called directly so the first start compares the current orientation with the
            // UNDEFINED start value and records at the manager's configured size.
            onConfigurationChanged(configuration);
            showFloatingWindow();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "onStartCommand->e:" + e.toString()+hashCode() );
            // Any exception from the first start or the overlay clears the manager's result data
            // and schedules the exit message instead of going on to the extras.
            ScreenRecordManager.getInstance().setResultData(null);
            exitHandler.sendEmptyMessageDelayed(1, 200);
            return START_NOT_STICKY;
        }
        // A "width" extra starts a second recording at the size taken from the intent, with
        // defaults of 720 by 1280, unless one is already running at that size.
        if (intent.hasExtra("width")) {
            float width, height;
            width = intent.getFloatExtra("width", 720);
            height = intent.getFloatExtra("height", 1280);
            Logger2.i(TAG, "exception width=" + width + ",height=" + height);

            startRec(width, height);
        } else if (intent.hasExtra("setMoon")) {
            // The extra's value is not read; its presence re-applies the wake-lock setting from
            // AppConfigure.
            setKeepScreen();
        } else if (intent.hasExtra("notificationTitle")) {

            String notificationTitle = intent.getStringExtra("notificationTitle");
            int logoId = intent.getIntExtra("notificationLogo", 0);
        }
        return START_NOT_STICKY;
    }

    private void startRec(float width_, float height_) {
        Logger2.i(TAG, "startRec->width:" + width_ + " height:" + height_);
        // A non-positive size returns before the recorder is reset and prepared.
        if (width_ <= 0 || height_ <= 0) {
            return;
        }
        // A recording already running at this size goes on: resetting the recorder would start
        // the same file again from its beginning and lose what was recorded.
        if (new Size((int) width_, (int) height_).equals(recordingSize)) {
            return;
        }
        // Cleared before reconfiguring so that, if a step below fails, a later call at the same
        // size is not skipped as already recording.
        recordingSize = null;
        setupMediaRecorder(width_, height_);
        float width = width_, height = height_;

        if (width <= 0 || height <= 0) {
            return;
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int angle = display.getRotation();
        Logger2.i(TAG, "----startRec--rotation_change--- angle:" + angle + " width:" + width + " height:" + height);
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            // Tells the manager the current rotation and size before the display is rebound.
            ScreenRecordManager.getInstance().rotation_change(false, angle, (int) width, (int) height);
        }
        // The display is kept in ScreenRecordManager, so one created earlier is reused here and
        // not created again.
        virtualDisplay = ScreenRecordManager.getInstance().getVirtualDisplay();

        if (virtualDisplay != null) {
            // The display is detached from the old surface before that surface is released, so it
            // never renders into a released surface.
            virtualDisplay.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        try {
            //MediaRecorder准备完成，与VirtualDisplay绑定
            surface = mMediaRecorder.getSurface();
        } catch (Exception e) {
            // Any getSurface failure lands here; the fallback size is computed and logged, e.g.
            // 1920x1080 leads to 1788 and so to 960x540, and the method returns without recording.
            int maxScreenRecordSize_ = chooseMaxSizeFallback(new Size((int) width, (int) height));
            Size downgradedMaxScreenRecordSize = getScreenRecordSize(maxScreenRecordSize_);
            Logger2.e(TAG, "----startRec" + " err retry " + maxScreenRecordSize_ + " e:" + e.toString() + "\nfailedSize:" + width + "x" + height + " retrySize:" + downgradedMaxScreenRecordSize.getWidth() + "x" + downgradedMaxScreenRecordSize.getHeight());
            return;
        }
        try {
            if (displayManager != null) {
                if (virtualDisplay == null) {
                    Logger2.i(TAG, "----startRec--start--createVirtualDisplay");
                    // Created at the requested size with 1 dpi, mirroring the default display,
                    // with its callbacks delivered on exitHandler.
                    virtualDisplay = displayManager.createVirtualDisplay("mediaProjection", (int) width, (int) height, 1, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mVirtualDisplayCallback, exitHandler);
                }
            } else {
                Logger2.e(TAG, "startRec->e: displayManager is null break");
            }
            // Stored even when null, so the manager holds whatever display this call ended with.
            ScreenRecordManager.getInstance().setVirtualDisplay(virtualDisplay);

            if (virtualDisplay != null) {

                Logger2.i(TAG, "---startRec--!=null start");
                virtualDisplay.setSurface(surface);
                // Rebinding the new surface and resizing also covers a display reused from an
                // earlier recording at another size.
                virtualDisplay.resize((int) width, (int) height, 1);
                // 开始录屏
                mMediaRecorder.start();
                // Set only after start succeeds, which lets a later call at the same size return
                // early.
                recordingSize = new Size((int) width, (int) height);
                Logger2.i(TAG, "---startRec--!=null end");
            } else {
                Logger2.i(TAG, "----startRec--end--createVirtualDisplay virtualDisplay is null ");
                // Errors reach the manager's callback only while the service is not exiting.
                if (!isExit && ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_MP4_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "startRec->e:" + e.toString() + " hashCode:" + hashCode());
            if (!isExit && ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_MP4_ERROR);
            }
        }

    }

}
