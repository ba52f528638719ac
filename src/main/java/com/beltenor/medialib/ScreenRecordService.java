package com.beltenor.medialib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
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

import com.beltenor.audio.OpusRecorder;
import com.beltenor.audio.OpusUtils;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import app.media.DisplayChangeListener;
import app.media.ImageBlinkCallback;
import app.media.VirtualDisplayCallback;

/**
 * Casts the screen with the MediaProjection that ScreenCaptureActivity obtained (extras
 * resultData/resultCode): the projection mirrors the display into the encoder surface from
 * ScreenRecordManager, and the playback audio it allows is Opus-encoded when audio is wanted. The
 * capture is rebuilt at a new size on an orientation change or a restart request (extras
 * width/height); screen on/off pauses the encoder; extras notificationTitle/Logo and setMoon
 * change the notification and keep-screen-on. Written after ScreenRecordService_sys, the
 * system-uid variant, for the helpers that exist only for it.
 */
public class ScreenRecordService extends Service {
    private final String TAG = "ScreenRecordService";
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public Surface surface;
    public int width;
    public int height;
    /** Device angle from RecordOrientationListener, 0..3 like Surface.ROTATION_*. */
    public int angle = 0;
    /** True while the display does not follow the device angle. */
    public boolean needRotate = false;
    public boolean isAutoRotate = false;
    public boolean isScreenOff = false;
    /** The display being recorded; DisplayChangeListener moves it to a display that appears. */
    public int displayId = Display.DEFAULT_DISPLAY;
    public boolean isExit = false;
    public ImageView imageView = null;
    final Object Lock_orientationChanged = new Object();
    boolean ORIENTATION_PORTRAIT = false;
    private int ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
    private int OLDER_ORIENTATION = 0;

    public final Handler handler = new Handler(new ImageBlinkCallback(this, 0));
    protected Handler exitHandler = new Handler(new ServiceExitHandler(this));
    private final MediaProjection.Callback projectionCallback = new ServiceProjectionCallback(this);
    private final VirtualDisplay.Callback mVirtualDisplayCallback = new VirtualDisplayCallback(this, 0);
    private BroadcastReceiver screenBroadcastReceiver = new ScreenStateReceiver(this);
    private RecordOrientationListener orientationListener;
    private DisplayChangeListener displayListener;
    private DisplayManager displayManager;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private PowerManager.WakeLock wakeLock;

    /** Long-edge caps tried, largest first, after an encoder surface fails at a size. */
    private final int[] MAX_SIZE_FALLBACK = new int[]{1920, 1788, 1600, 1280, 1024, 800};

    public static boolean isAutoRotateEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel("投屏中...", AppResources.drawable.ic_ul_desk);
        if (ScreenRecordManager.getInstance().isExit() || ScreenRecordManager.getInstance().isScreenRecording.get()) {
            Logger2.e(TAG, "ScreenRecordService->onCreate stopSelf isExit:" + ScreenRecordManager.getInstance().isExit() + " " + hashCode());
            stopSelf();
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tag:ScreenRunning");
        ScreenRecordManager.getInstance().isScreenRecording.set(true);
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_SUCCESS);
        }
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        width = Math.min(size.x, size.y);
        height = Math.max(size.x, size.y);
        ORIENTATION_PORTRAIT = windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_0;
        isAutoRotate = isAutoRotateEnabled(this);
        Logger2.i(TAG, "ScreenRecordService->onCreate dev:" + width + "x" + height + " autoRotate:" + isAutoRotate);

        orientationListener = new RecordOrientationListener(this, this);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        displayListener = new DisplayChangeListener(this, displayManager);
        displayManager.registerDisplayListener(displayListener, handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(screenBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenBroadcastReceiver, filter);
        }
        setKeepScreen();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra("resultData")) {
            try {
                Intent resultData = intent.getParcelableExtra("resultData");
                int resultCode = intent.getIntExtra("resultCode", Activity.RESULT_OK);
                mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, resultData);
                mediaProjection.registerCallback(projectionCallback, handler);
                onConfigurationChanged(getResources().getConfiguration());
                audio();
                showFloatingWindow();
            } catch (Exception e) {
                Logger2.e(TAG, "ScreenRecordService->onStartCommand->e:" + e + " " + hashCode());
                ScreenRecordManager.getInstance().setResultData(null);
                exitHandler.sendEmptyMessageDelayed(1, 200);
            }
        } else if (intent.hasExtra("width")) {
            startRec(intent.getFloatExtra("width", 720), intent.getFloatExtra("height", 1280));
        } else if (intent.hasExtra("setMoon")) {
            setKeepScreen();
        } else if (intent.hasExtra("notificationTitle")) {
            createNotificationChannel(intent.getStringExtra("notificationTitle"), intent.getIntExtra("notificationLogo", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        synchronized (Lock_orientationChanged) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ORIENTATION_PORTRAIT = false;
                ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ORIENTATION_PORTRAIT = true;
                ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
            }
        }
        if (mediaProjection != null && OLDER_ORIENTATION != ORIENTATION) {
            OLDER_ORIENTATION = ORIENTATION;
            Size recordSize = getScreenRecordSize(ScreenRecordManager.getInstance().screenRecordSize);
            startRec(recordSize.getWidth(), recordSize.getHeight());
        }
    }

    /** The recorded display's size scaled down so its long edge is at most maxSize. */
    public Size getScreenRecordSize(int maxSize) {
        Display display = displayManager.getDisplay(displayId);
        if (display == null) display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int longEdge = Math.max(size.x, size.y);
        if (longEdge <= maxSize) return new Size(size.x, size.y);
        return size.x > size.y ? new Size(maxSize, size.y * maxSize / size.x) : new Size(size.x * maxSize / size.y, maxSize);
    }

    private int chooseMaxSizeFallback(Size failedSize) {
        int currentMaxSize = Math.max(failedSize.getWidth(), failedSize.getHeight());
        for (int value : MAX_SIZE_FALLBACK) {
            if (value < currentMaxSize) {
                return value;
            }
        }
        return 0;
    }

    /** Rebuilds the capture at width x height: a new encoder surface, the virtual display resized onto it. */
    private void startRec(float width, float height) {
        Logger2.i(TAG, "ScreenRecordService->startRec->width:" + width + " height:" + height);
        if (width <= 0 || height <= 0 || mediaProjection == null) return;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        ScreenRecordManager.getInstance().rotation_change(false, rotation, (int) width, (int) height);
        virtualDisplay = ScreenRecordManager.getInstance().getVirtualDisplay();
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        try {
            surface = ScreenRecordManager.getInstance().getSurface(width, height);
        } catch (Exception e) {
            Size fallbackSize = getScreenRecordSize(chooseMaxSizeFallback(new Size((int) width, (int) height)));
            Logger2.i(TAG, "ScreenRecordService->startRec err retry " + fallbackSize + " e:" + e);
            startRec(fallbackSize.getWidth(), fallbackSize.getHeight());
            return;
        }
        try {
            if (virtualDisplay == null) {
                virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", (int) width, (int) height, 1,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, mVirtualDisplayCallback, handler);
                ScreenRecordManager.getInstance().setVirtualDisplay(virtualDisplay);
            } else {
                virtualDisplay.setSurface(surface);
                virtualDisplay.resize((int) width, (int) height, 1);
            }
            if (virtualDisplay != null) {
                ScreenRecordManager.getInstance().encodeStart();
            } else if (!isExit && ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ERROR);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "ScreenRecordService->startRec->e:" + e + " hashCode:" + hashCode());
            if (!isExit && ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ERROR);
            }
        }
    }

    /** The playback audio the projection allows, Opus-encoded to the peer, when audio is wanted. */
    @SuppressLint("MissingPermission")
    private void audio() {
        if (!ScreenRecordManager.getInstance().isRecordAudio) return;
        try {
            int channelMask = OpusUtils.DEFAULT_OPUS_CHANNEL == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                    .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                    .addMatchingUsage(AudioAttributes.USAGE_GAME)
                    .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                    .build();
            AudioRecord recorder = new AudioRecord.Builder()
                    .setAudioPlaybackCaptureConfig(config)
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(OpusUtils.DEFAULT_AUDIO_SAMPLE_RATE)
                            .setChannelMask(channelMask)
                            .build())
                    .build();
            OpusRecorder.getInstance().setDataListener(new AudioDataForwarder());
            OpusRecorder.getInstance().start(recorder);
        } catch (Exception e) {
            Logger2.e(TAG, "ScreenRecordService->audio e:" + e);
        }
    }

    /** A 1x1 overlay whose keep-screen-on flag setKeepScreen sets; it blinks through handler. */
    private void showFloatingWindow() {
        if (Settings.canDrawOverlays(this) && imageView == null) {
            imageView = new ImageView(this);
            imageView.setImageResource(AppResources.drawable.ic_ul_desk);
            layoutParams.width = 1;
            layoutParams.height = 1;
            windowManager.addView(imageView, layoutParams);
            handler.sendEmptyMessage(0);
        }
    }

    /** Whether the display does not follow the device angle that RecordOrientationListener reads. */
    public void checkNeedRotate() {
        needRotate = windowManager.getDefaultDisplay().getRotation() != angle;
    }

    final void screen_change(boolean isScreenOn) {
        ScreenRecordManager.getInstance().setPause(!isScreenOn);
        if (isScreenOn) isScreenOff = false;
    }

    public boolean isScreenHasKey(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    public boolean isScreenLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    public void setKeepScreen() {
        if (imageView != null) {
            imageView.setKeepScreenOn(AppConfigure.get_moon());
        }
        if (wakeLock == null) return;
        if (AppConfigure.get_moon()) {
            if (!wakeLock.isHeld()) wakeLock.acquire();
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** The foreground notification a projection needs, started before the projection is taken. */
    public void createNotificationChannel(String notificationTitle, int notificationLogo) {
        try {
            String id = "110";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(id, "screencapture", NotificationManager.IMPORTANCE_LOW));
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), id)
                    .setSmallIcon(notificationLogo != 0 ? notificationLogo : AppResources.drawable.ic_ul_desk)
                    .setContentText(notificationTitle)
                    .setOngoing(true)
                    .setWhen(System.currentTimeMillis());
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(this, 0, launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), PendingIntent.FLAG_IMMUTABLE));
            }
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(110, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(110, builder.build());
            }
        } catch (Exception e) {
            Logger2.e(TAG, "ScreenRecordService->createNotificationChannel e:" + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger2.i(TAG, "ScreenRecordService->onDestroy start " + hashCode());
        isExit = true;
        if (orientationListener == null) {
            // onCreate stopped a second instance before it set anything up
            super.onDestroy();
            return;
        }
        OpusRecorder.getInstance().stop();
        ScreenRecordManager.getInstance().isScreenRecording.set(false);
        handler.removeCallbacksAndMessages(null);
        exitHandler.removeCallbacksAndMessages(null);
        if (imageView != null) {
            windowManager.removeView(imageView);
            imageView = null;
        }
        orientationListener.disable();
        displayManager.unregisterDisplayListener(displayListener);
        try {
            unregisterReceiver(screenBroadcastReceiver);
        } catch (Exception e) {
            Logger2.e(TAG, "ScreenRecordService->onDestroy receiver e:" + e);
        }
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(projectionCallback);
                mediaProjection.stop();
                mediaProjection = null;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "ScreenRecordService->onDestroy e:" + e);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
