package com.beltenor.medialib;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.beltenor.audio.AudioHelper;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecordManager {


    /**
     * 录屏回调
     */
    public interface ScreenRecordCallback {

        /**
         * 视频数据回调
         *
         * @param data
         */
        void video_change(final byte[] data);

        /**
         * 音频数据回调
         *
         * @param data
         */
        void audio_change(final byte[] data);

        void appIsVisible(boolean visible);

        void brightness_change(int brightness);

        /**
         * 录屏状态回调
         *
         * @param state
         */
        void screen_state_change(StateEnum state);

        /**
         * 旋转回调
         * @param isLandscape 是否横竖屏
         * @param rotation 实际旋转 0 1 2 3
         * @param x
         * @param y
         */
        void rotation_change(boolean isLandscape,int rotation, int x, int y);

        void cmd_change(final String msg);

        /**
         * 3 灭屏
         * 4 亮屏
         * 5 锁屏
         * 6 解锁
         * @param state
         */
        void screen_change(int state);

        enum StateEnum {
            STATE_NEED_OVERLAYS,     // 需要权限
            STATE_ERROR,        // 错误
            STATE_MP4_ERROR,        // 错误
            STATE_REFUSE,       //权限拒绝
            STATE_MP4_REFUSE,       //MP4权限拒绝
            STATE_SUCCESS,     // 启动成功
            STATE_ENCODE_SUCCESS,     // 开启成功
            STATE_ENCODE_MP4_SUCCESS,     // MP4开启成功
            STATE_ENCODE_ERROR,     // 开启失败
            STATE_STOP,         // 停止录屏
            STATE_UNKNOW,
        }
    }


    /**
     * True only while a session is active; every start path clears it first.
     */
    public AtomicBoolean isScreenRecording = new AtomicBoolean(false);
    public EncodeThread encodeThread = null;

    public int screenRecordSize = 1920;//默认录制屏幕大小:1080p
    public int maxFps = 60;//默认用于编码的fps

    public Intent resultData = null;//保存给app获取的视频流数据
    public boolean isRecordAudio = false;


    public boolean isSystem = false;


    /**
     * Touch coordinates are scaled against this size; stop() resets it to 1920x1080.
     */
    public Size remoteScreenSize = new Size(1920, 1440);//远端服务屏幕尺寸，即滑动响应尺寸
    public ScreenRecordCallback screenRecordCallback;

    public Size videoSize = new Size(1920, 1080);


    public boolean exited = false;

    public boolean isExit() {
        return exited;
    }


    public int tempProfileHigh = 0;
    public int tempProfileMain = 0;
    public int tempBaseline = 0;

    public Map<Integer, MediaCodecInfo.CodecProfileLevel> tempProfilesMap = new HashMap<>();


    public int frameCounter = 0;


    public int displayId = 0;

    public int bitType = 1;

    public int mimeType = 1;

    public int rotation = 0;
    public boolean isLandscape = false;

    @SuppressLint("StaticFieldLeak")
    public static ScreenRecordManager sInstance; // 单例全局变量

    public void setContext(Context context) {

    }

    /**
     * Lazily creates the shared instance under a class lock; the second null check keeps two
     * racing callers from each building one.
     */
    public static ScreenRecordManager getInstance() {
        if (sInstance == null) {
            synchronized (ScreenRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenRecordManager();
                }
            }
        }

        return sInstance;
    }

    public String filePath ;

    public int encoderType = 0;
    public enum EncoderEnum {
        ENCODER_DEFAULT,//默认编码 Default encoding
        ENCODER_MP4,//MP4编码 MP4 encoding
    }

    public int devType = 0;

    public void setDevType(int type) {
        this.devType = type;
    }
    public int getDevType() {
        return this.devType;
    }

    /**
     * Only the uid is checked: uid 1000 is the Android system uid, and that value is what later
     * picks the *_sys services instead of the permission activity.
     */
    public ScreenRecordManager() {
        super();
        isSystem = AppConfigure.getApplicationContext().getApplicationInfo().uid == 1000;

    }


    public void setAppIsVisible(boolean visible){
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            ScreenRecordManager.getInstance().getScreenRecordCallback().appIsVisible(visible);
        }
    }

    public Size getScreenSize() {
        WindowManager wm = (WindowManager) AppConfigure.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point rtSize = new Point();
        display.getRealSize(rtSize);
        return new Size(rtSize.x, rtSize.y);
    }

    /**
     * Returns the raw SCREEN_BRIGHTNESS setting and pushes it to the callback. It returns 0
     * without a callback if the setting or the platform maximum cannot be read.
     */
    public int getBrightness() {
        try {
            int gaugeMaximum = Settings.System.getInt(AppConfigure.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

            int brightnessValueId = AppConfigure.getApplication().getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            int myBrightnessPercentage = AppConfigure.getApplication().getResources().getInteger(brightnessValueId);

            Logger2.i("ScreenRecordManager", "brightness screen_brightness=" + gaugeMaximum + " " + (float) gaugeMaximum / 2.55f + " id=" + brightnessValueId + " max=" + myBrightnessPercentage);

            Logger2.i("ScreenRecordManager", "brightness screen_brightness=" + gaugeMaximum);
            if (screenRecordCallback != null) {
                screenRecordCallback.brightness_change(gaugeMaximum);
            }
            return gaugeMaximum;

        } catch (Exception e) {

        }
        return 0;
    }



    /**
     * Steps the brightness by ten percentage points of the platform maximum. For example, a
     * setting of 128 with a maximum of 255 gives (int)(128 / 255 * 100) = 50, which becomes 60 on
     * add or 40 on subtract. The stepped percentage is returned, and 0 is returned if any lookup
     * or write throws.
     */
    public int getBrightness(boolean isAdd) {
        try {
            int gaugeMaximum = Settings.System.getInt(AppConfigure.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

            int brightnessValueId = AppConfigure.getApplication().getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            int myBrightnessPercentage = AppConfigure.getApplication().getResources().getInteger(brightnessValueId);

            Logger2.i("ScreenRecordManager", "brightness screen_brightness=" + gaugeMaximum + " " + (float) gaugeMaximum / 2.55f + " id=" + brightnessValueId + " max=" + myBrightnessPercentage);

            // The ratio is taken in float before scaling, so values below the maximum do not
            // truncate to 0.
            myBrightnessPercentage = (int) (gaugeMaximum * 1.0f / myBrightnessPercentage * 100);

            if (isAdd) {
                myBrightnessPercentage += 10;
            } else {
                myBrightnessPercentage -= 10;
            }
            Logger2.i("ScreenRecordManager", "brightness screen_brightness=" + myBrightnessPercentage);

            Settings.System.putInt(AppConfigure.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, myBrightnessPercentage * 100);
            return myBrightnessPercentage;

        } catch (Exception e) {

        }
        return 0;
    }

    //3 灭屏 4 亮屏 5 锁屏 6 解锁
    @SuppressLint("NewApi")
    public void getScreenStateChange() {
        // Nothing is queried when no callback is set, because every result goes only to the
        // callback.
        if (null == screenRecordCallback) {
            return;
        }
        PowerManager pm = (PowerManager) AppConfigure.getApplicationContext().getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = pm.isScreenOn();

        KeyguardManager keyguardManager = (KeyguardManager) AppConfigure.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean hasPwd = keyguardManager.isDeviceSecure();
        boolean isLock = keyguardManager.isDeviceLocked();

        Logger2.i("BaseService rev cmd 13->" + "isScreenOn:" + isScreenOn + " hasPwd:" + hasPwd + " isLock:" + isLock);

        if (isScreenOn) {
            screenRecordCallback.screen_change(4);
            if (hasPwd) {
                if (isLock) {
                    screenRecordCallback.screen_change(5);
                } else {
                    screenRecordCallback.screen_change(6);

                }
            } else {
                screenRecordCallback.screen_change(6);
            }
        } else {
            screenRecordCallback.screen_change(3);
        }
    }

    //设置通知栏标题和logo
    public void setNotification(String title,int logo){
        AppConfigure.getApplication().startService(new Intent(AppConfigure.getApplication(), ScreenRecordService.class).putExtra("notificationTitle", title).putExtra("notificationLogo", logo));
    }
    public void setMoon(){
        AppConfigure.getApplication().startService(new Intent(AppConfigure.getApplication(), ScreenRecordService.class).putExtra("setMoon", "setMoon"));
    }


    public Intent getResultData() {
        return resultData;
    }

    /**
     * A new projection result makes any existing virtual display stale, so that display is
     * released. Failures while releasing are ignored.
     */
    public void setResultData(Intent resultData) {
        this.resultData = resultData;
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                setVirtualDisplay(null);
            }
        } catch (Exception e) {
        }
    }

    public VirtualDisplay virtualDisplay;

    public VirtualDisplay getVirtualDisplay() {
        return virtualDisplay;
    }

    public void setVirtualDisplay(VirtualDisplay virtualDisplay) {
        this.virtualDisplay = virtualDisplay;
    }


    /**
     * Maps 1920 to bit type 1, 1280 to 2 and any other size to 3, then starts without audio.
     */
    @SuppressLint("NewApi")
    public void start(int size, int fps) {
        if (size == 1920) {
            bitType = 1;
        } else if (size == 1280) {
            bitType = 2;
        } else {
            bitType = 3;
        }
        start(size, fps, false);
    }

    @SuppressLint("NewApi")
    public void start(int size, int fps, boolean isNeedAudio) {
        if (size == 1920) {
            bitType = 1;
        } else if (size == 1280) {
            bitType = 2;
        } else {
            bitType = 3;
        }
        start(size, fps, bitType, isNeedAudio);
    }

    /**
     * Restarts capture. Any running session is stopped first so its encoder thread and display are
     * released before the new size, fps and bit type are stored. The system build starts its
     * service directly and reports STATE_SUCCESS at once. Other builds must go through
     * ScreenCaptureActivity to obtain capture permission, so success is not reported here.
     */
    @SuppressLint("NewApi")
    public void start(int size, int fps, int mbps, boolean isNeedAudio) {

        if (isScreenRecording.get()) {
            stop();
        }

        // Recording stays false until the new session is actually running, even if stop() was
        // skipped.
        ScreenRecordManager.getInstance().isScreenRecording.set(false);
        this.screenRecordSize = size;
        this.maxFps = fps;
        bitType = mbps;

        // A display left from an earlier projection would still target the old surface, so it is
        // dropped before a new one is made.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        isRecordAudio = isNeedAudio;

        if (isSystem) {
            exited = false;
            Intent intent = new Intent(AppConfigure.getApplicationContext(), ScreenRecordService_sys.class);
            AppConfigure.getApplicationContext().startService(intent);
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordCallback.StateEnum.STATE_SUCCESS);
            }

        } else {
            exited = false;
            Intent permissionIntent = new Intent(AppConfigure.getApplicationContext(), ScreenCaptureActivity.class);
            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppConfigure.getApplicationContext().startActivity(permissionIntent);
        }
    }

    /**
     * Like the four-argument start, but it also chooses between the default stream encoder and MP4
     * by ordinal. The audio flag is applied only for ENCODER_DEFAULT. The MP4 path passes
     * filePath, so that path should be set before calling. Neither MP4 branch reports a state
     * here.
     */
    @SuppressLint("NewApi")
    public void start(int type, int size, int fps, int mbps, boolean isHaveAudio) {

        if (isScreenRecording.get()) {
            stop();
        }
        setEncoderType(type);

        ScreenRecordManager.getInstance().isScreenRecording.set(false);
        this.screenRecordSize = size;
        this.maxFps = fps;
        bitType = mbps;

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }


        exited = false;
        if (type == EncoderEnum.ENCODER_DEFAULT.ordinal()) {
            isRecordAudio = isHaveAudio;

            if (!isSystem) {
                Intent permissionIntent = new Intent(AppConfigure.getApplicationContext(), ScreenCaptureActivity.class);
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AppConfigure.getApplicationContext().startActivity(permissionIntent);
            } else {
                Intent intent = new Intent(AppConfigure.getApplicationContext(), ScreenRecordService_sys.class);
                AppConfigure.getApplicationContext().startService(intent);
                if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordCallback.StateEnum.STATE_SUCCESS);
                }
            }
        } else if (type == EncoderEnum.ENCODER_MP4.ordinal()) {
            if (!isSystem) {
                Intent permissionIntent = new Intent(AppConfigure.getApplicationContext(), ScreenCaptureActivity.class);
                permissionIntent.putExtra("encoderType",type);
                permissionIntent.putExtra("filePath",filePath);
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AppConfigure.getApplicationContext().startActivity(permissionIntent);
            } else {
                Intent intent = new Intent(AppConfigure.getApplicationContext(), ScreenRecordMP4Service_sys.class);
                intent.putExtra("filePath",filePath);
                AppConfigure.getApplicationContext().startService(intent);
            }
        }
    }

    public void stop() {
        stop(0);
    }

    /**
     * 停止录屏
     *
     */
    public void stop(int screenLockStatus) {
        exited = true;
        Logger2.i("ScreenRecordManager", "ScreenRecordManager->stop------");

        if (isRecordAudio) {
            AudioHelper.setAudioMute(AppConfigure.getApplicationContext(), false);
        }
        isRecordAudio = false;

        ScreenRecordManager.getInstance().isScreenRecording.set(false);

        if (encodeThread != null) {
            encodeThread.onDestroy();

            try {
                encodeThread.join(1000);
            } catch (InterruptedException e) {

            }
            encodeThread = null;
        }

        // When a virtual display exists only the display is released and the service keeps
        // running. Without one, the service for the current mode is stopped instead.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        } else {

            Intent intent = null;
            if (isSystem) {
                intent = new Intent(AppConfigure.getApplicationContext(), ScreenRecordService_sys.class);
            } else {
                intent = new Intent(AppConfigure.getApplicationContext(), ScreenRecordService.class);
            }
            AppConfigure.getApplicationContext().stopService(intent);
        }

        // Cached codec profile data and the remote size are reset, so the next session probes
        // again and starts from 1920x1080 touch coordinates.
        ScreenRecordManager.getInstance().tempProfileHigh = 0;
        ScreenRecordManager.getInstance().tempProfileMain = 0;
        ScreenRecordManager.getInstance().tempBaseline = 0;
        ScreenRecordManager.getInstance().tempProfilesMap.clear();

        this.remoteScreenSize = new Size(1920, 1080);


        mimeType = 1;
    }

    public void encodePause(boolean isPause) {
        if (encodeThread != null) {
            encodeThread.setPause(isPause);

        }
    }

    public void setPause(boolean isPause) {
        Logger2.e("ScreenRecordManager", "ScreenRecordManager->setPause:" + isPause);
        if (encodeThread != null) {
            encodeThread.setPause(isPause);

        }
    }

    /**
     * Starts the thread built by getSurface; this does nothing before getSurface has run.
     */
    public void encodeStart() {
        if (encodeThread != null) {
            encodeThread.start();
        }
    }

    /**
     * Stored even without an encoder, so the next getSurface on a non-system build uses this bit
     * type.
     */
    public void requestBitrate(int bitRate) {
        bitType = bitRate;

        Logger2.e("ScreenRecordManager", "ScreenRecordManager->requestBitrate bitRate:" + bitRate);
        if (encodeThread != null) {
            encodeThread.requestBitrate(bitRate);
        }
    }

    public void requestKey() {

        Logger2.e("ScreenRecordManager", "ScreenRecordManager->requestKey");
        if (encodeThread != null) {
            encodeThread.requestKey();
        }
    }

    /**
     * Synchronized so two callers cannot each build an encoder. Any previous thread is destroyed,
     * interrupted and given 500 ms to exit before a new one replaces it. The system build always
     * encodes with bit type 1, and other builds use the current bitType.
     */
    public synchronized Surface getSurface(float width, float height) throws IOException {
        if (encodeThread != null) {
            encodeThread.onDestroy();
            encodeThread.interrupt();

            try {
                encodeThread.join(500);
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown unchecked, so the caller gets no surface.
                throw new RuntimeException(e);
            }
            encodeThread = null;
        }
        encodeThread = new EncodeThread();

        Logger2.i("ScreenRecordManager", "ScreenRecordService->start encode");
        encodeThread.setEncoderCallback(new RecordEncoderCallback(this, width, height));
        if (isSystem) {
            return encodeThread.prepareEncoder((int) width, (int) height, maxFps, 1, mimeType);
        } else {

            return encodeThread.prepareEncoder((int) width, (int) height, maxFps, bitType, mimeType);
        }

    }

    public Size getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(Size size) {
        this.videoSize = size;
    }

    public int getDisplayId() {
        return displayId;
    }

    /**
     * Any display other than 0 turns audio capture off.
     */
    public void setDisplayId(int displayId) {
        this.displayId = displayId;
        if (this.displayId != 0) {
            this.isRecordAudio = false;
        }


    }

    public int getBitType() {
        return bitType;
    }

    public void setMimeType(int mType) {
        mimeType = mType;
    }

    public int getEncoderType() {
        return encoderType;
    }

    public void setEncoderType(int encoderType) {
        this.encoderType = encoderType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * This assumes a callback is set. It replays the last rotation stored by rotation_change, with
     * the coordinates truncated to int.
     */
    public void getRotationChange() {
        screenRecordCallback.rotation_change(isLandscape, rotation, (int) rotationX, (int) rotationY);
    }


    public float rotationX;
    public float rotationY;
    /**
     * Stores the rotation first so getRotationChange can replay it later, and forwards it only
     * when a callback exists.
     */
    public void rotation_change(boolean isHorizontal,int rotation, int x, int y) {

        this.rotation = rotation;
        this.isLandscape = isHorizontal;
        this.rotationY = y;
        this.rotationX = x;
        if (screenRecordCallback != null) {
            screenRecordCallback.rotation_change(isHorizontal,rotation, x, y);
        }
    }

    public Size getRemoteScreenSize() {
        return remoteScreenSize;
    }

    public void setRemoteScreenSize(int width, int height) {
        this.remoteScreenSize = new Size(width, height);
    }

    public boolean isSystem() {
        return isSystem;
    }

    public ScreenRecordCallback getScreenRecordCallback() {
        return screenRecordCallback;
    }


    /**
     * The device audio is muted while audio is being recorded, and stop() undoes this by passing
     * false.
     */
    public void isNeedAudio(boolean isAudio) {
        isRecordAudio = isAudio;
        AudioHelper.setAudioMute(AppConfigure.getApplicationContext(), isRecordAudio);
    }

    public void isNeedAudio(Context context, boolean isAudio) {
        isRecordAudio = isAudio;
        AudioHelper.setAudioMute(context, isRecordAudio);
    }

    public void setScreenRecordCallback(ScreenRecordCallback callback) {
        screenRecordCallback = callback;
    }
}
