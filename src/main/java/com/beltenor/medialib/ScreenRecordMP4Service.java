/*
 * Runs a foreground Android service that mirrors the default display into a virtual display whose
 * surface feeds a MediaRecorder, which writes H.264 video and AAC audio into an MPEG-4 file.
 * onStartCommand acts on the extras of each start intent: a projection result creates the
 * MediaProjection and starts recording through onConfigurationChanged, a width extra restarts at
 * the configured size, and other extras set the keep-screen state or rebuild the notification.
 * startRec is the only path that starts the recorder: it reconfigures the recorder, gives its
 * surface to the virtual display kept in ScreenRecordManager, and retries at smaller presets when
 * the surface cannot be obtained. State is shared with the ScreenRecordManager singleton, which
 * holds the virtual display, the recording flag, the configured size and the state callback.
 * onCreate must take its recording branch before showFloatingWindow can use the overlay parameters
 * it builds.
 */
package com.beltenor.medialib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.media.ImageBlinkCallback;
import app.media.VirtualDisplayCallback;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecordMP4Service extends Service {

    private final String TAG = "ScreenRecordMP4Service";
    /**
     * Created in onCreate when the service goes on running, reset and reconfigured by
     * setupMediaRecorder on every start, and released and set to null by cleanup.
     */
    public MediaRecorder mMediaRecorder;
    /**
     * Obtained in onStartCommand from the projection result. While it is set,
     * onConfigurationChanged and the width command can start recording; onDestroy stops it.
     */
    MediaProjection mediaProjection;
    /**
     * The recorder's input surface. startRec releases the previous one before taking a new one,
     * and onDestroy releases the last one.
     */
    Surface surface;
    VirtualDisplay virtualDisplay;
    /**
     * Set first thing in onDestroy. startRec checks it so that failures during teardown are not
     * reported as an MP4 error.
     */
    public boolean isExit = false;
    /**
     * A 2x2 overlay view added by showFloatingWindow. While it is non-null, no second view is
     * added, and setKeepScreen can set its keep-screen-on flag.
     */
    public ImageView imageView = null;
    private WindowManager windowManager = null;
    /**
     * Language of the first locale at the last configuration change; onConfigurationChanged
     * replaces it when it differs.
     */
    private String language = "zh";
    /**
     * Output path taken from the filePath extra in onStartCommand and given to the recorder on
     * each setupMediaRecorder call, so a restart writes to the same path.
     */
    public String filePath = "";
    /**
     * Created in onCreate as a FULL_WAKE_LOCK. It is held or released according to
     * AppConfigure.get_moon() there and in setKeepScreen, and onDestroy releases it if it is still
     * held.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Acquired in onCreate only when CHANGE_WIFI_MULTICAST_STATE is granted, so it can stay null.
     */
    private WifiManager.MulticastLock multicastLock;

    /**
     * 退出服务
     */
    protected Handler exitHandler = new Handler(new Mp4ServiceExitHandler(this)) ;

    /**
     * Known maximum dimensions in descending order. chooseMaxSizeFallback walks them to find the
     * first one strictly smaller than a size that failed.
     */
    private final int[] MAX_SIZE_FALLBACK = {
            1920, // 1080p
            1788,
            1600,
            1280, // 720p
            1024,
            800,  // SVGA
    };

    /**
     * Returns the first entry below the larger side of the failed size, or 0 when none is smaller.
     * For 1920x1080 the larger side is 1920, so 1788 is returned; for 1280x720 it returns 1024.
     * getScreenRecordSize maps both of those to 960x540, so the retry in startRec records at
     * 960x540.
     */
    private int chooseMaxSizeFallback(Size failedSize) {
        int currentWidth = failedSize.getWidth();
        int currentHeight = failedSize.getHeight();
        int currentMaxSize = Math.max(currentWidth, currentHeight);
        for (int fallbackMaxSize : MAX_SIZE_FALLBACK) {
            if (fallbackMaxSize < currentMaxSize) {
                // We found a smaller known size, give it another chance
                return fallbackMaxSize;
            }
        }
        // Reached only when the larger side is 800 or less; getScreenRecordSize treats 0 as 1920.
        return 0;
    }

    /**
     * Stops, resets and releases the recorder, then drops the reference. Every exception is
     * swallowed; if stop throws, the following calls are skipped and the field is left as it was.
     */
    final void cleanup() {
        try {
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        }catch ( Exception e ){}
    }

    /**
     * Real display size from onCreate, swapped so that width is the shorter side: a 2400x1080
     * display gives width 1080 and height 2400.
     */
    private int width, height;
    // The size the recorder is recording at, or null while it is not recording.
    private Size recordingSize;
    /**
     * Guards the orientation fields, which onConfigurationChanged writes together.
     */
    private final Object Lock_orientationChanged = new Object();
    private boolean ORIENTATION_PORTRAIT = false;
    /**
     * Orientation from the last configuration change that happened while a projection was present;
     * onConfigurationChanged only logs it and overwrites it.
     */
    private int OLDER_ORIENTATION = Configuration.ORIENTATION_UNDEFINED;
    private int ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Maps a maximum size to a fixed 16:9 landscape recording size: 1280 gives 1280x720, 1920 or 0
     * gives 1920x1080, and any other value, such as 960 or a fallback like 1788, gives 960x540.
     * The display's real size is read only for the log line, so the result does not follow
     * rotation or the screen's aspect ratio.
     */
    private Size getScreenRecordSize(int maxSize) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display dev = wm.getDefaultDisplay();
        Point point = new Point();
        dev.getRealSize(point);
        int width = point.x;
        int height = point.y;
        Logger2.i(TAG, "ScreenRecordService onConfigurationChanged maxSize=" + maxSize+" width="+width+",height="+height);
        int finalHeight = 0;
        int WIDTH = 0;
        // 0, which chooseMaxSizeFallback returns when no smaller size is known, selects the 1920
        // preset.
        if (maxSize == 0){
            maxSize = 1920;
        }
        switch ( maxSize ) {
            case 1280:
                WIDTH = 1280;
                finalHeight = 720;
                break;
            case 1920:
                WIDTH = 1920;
                finalHeight = 1080;
                break;
            case 960:
            default:
                WIDTH = 960;
                finalHeight = 540;
                break;
        }
        return new Size(WIDTH, finalHeight );
    }

    /**
     * Configures the recorder for one recording: voice recognition audio source, surface video
     * source, MPEG-4 container, and H.264 at the given size with 4*1024*1024 = 4,194,304 bit/s at
     * 30 fps. Audio is AAC stereo at 44,100 Hz and 128,000 bit/s, and prepare comes last. The
     * float sizes are truncated to int.
     */
    private void setupMediaRecorder(float width, float height) {

        // Reset returns the recorder to its initial state, so it can be configured again on each
        // call, such as after a retry.
        mMediaRecorder.reset();

        Logger2.d(TAG, "filePath:" + filePath );
        mMediaRecorder.setOutputFile(filePath);
        // MediaRecorder needs the sources set before setOutputFormat, and the encoders, size and
        // rates set after it.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoSize((int)width, (int)height);
        mMediaRecorder.setVideoEncodingBitRate(4*1024*1024);
        mMediaRecorder.setVideoFrameRate(30);

        //Audio 通道
        mMediaRecorder.setAudioSamplingRate(44100);
        mMediaRecorder.setAudioEncodingBitRate(128*1000);
        mMediaRecorder.setAudioChannels(2);

        // On an IOException the error is logged, and cleanup releases the recorder and sets the
        // field to null.
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "MediaRecorder prepare failed", e);
            cleanup();
            return;
        }
    }

    /**
     * Adds a 2x2-pixel overlay ImageView using the layout parameters from onCreate, but only when
     * the app may draw overlays and no view is showing yet, so repeated calls add at most one
     * view. It then sends message 0 to handler. windowManager and layoutParams are set only in
     * onCreate's recording branch.
     */
    @SuppressLint("NewApi")
    private void showFloatingWindow() {
        Logger2.i(TAG,
                "ScreenRecordService->showFloatingWindow  canDrawOverlays:" + Settings.canDrawOverlays(this));
        if (Settings.canDrawOverlays(this)) {
            if ( null== imageView ){
                Display dev = windowManager.getDefaultDisplay();
                Logger2.i(TAG, "ScreenRecordService->showFloatingWindow init width:" + dev.getWidth() + " height:" + dev.getHeight());

                imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.ic_ul_desk);

                layoutParams.width = 2;
                layoutParams.height = 2;
                windowManager.addView(imageView, layoutParams);

                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Passed to createVirtualDisplay in startRec together with handler.
     */
    VirtualDisplay.Callback mVirtualDisplayCallback = new VirtualDisplayCallback( this, 2 ) ;

    //投屏时会调用
    private void startRec(float w, float h) {
        // Restarts recording at w by h. It reconfigures the recorder, detaches the stored virtual
        // display from the old surface and takes the recorder's new surface. It then either
        // creates the virtual display on that surface, or points the existing display at it and
        // resizes it, before starting the recorder. Any later exception is reported as
        // STATE_MP4_ERROR unless the service is exiting.
        Logger2.i(TAG, "startRec->width:" + w + " height:" + h+" mediaProjection is null="+(mediaProjection == null));
        // A recording already running at this size goes on: resetting the recorder would start
        // the same file again from its beginning and lose what was recorded.
        if (new Size((int) w, (int) h).equals(recordingSize)) return;
        // Cleared before reconfiguring, so a failed attempt leaves no size recorded, and the next
        // call, including the retry below, reconfigures the recorder.
        recordingSize = null;
        setupMediaRecorder( w, h);

        // The recorder has already been reset and prepared here; a zero or negative size stops
        // before any display or surface is touched.
        if (w <=0 || h <= 0) return;
        // The display is kept in the ScreenRecordManager singleton, so a later start can find it
        // and reuse it.
        virtualDisplay =  ScreenRecordManager.getInstance().getVirtualDisplay();
        if (virtualDisplay != null) {
            try {
                // Detaching first means the display no longer draws into the surface that is
                // released next.
                virtualDisplay.setSurface(null);
            } catch (Exception e) {
                Logger2.e(TAG, "310 Exception "+e.getMessage());
                e.printStackTrace();
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (mediaProjection != null) {
            try {

                try {
                    // Any exception while taking the surface starts the fallback retry below.
                    surface = mMediaRecorder.getSurface();
                } catch (Exception e) {
                    // Retry with the next smaller known size
                    Size failedSize = new Size( (int) w, (int) h );
                    int retrySize = chooseMaxSizeFallback( failedSize  );
                    Size realSize = getScreenRecordSize(retrySize);
                    Logger2.i(TAG, "----startRec err retry " + retrySize + " e:" + e.toString() +"\nfailedSize:"+w+"x"+h +" retrySize:" + realSize.getWidth()+"x"+realSize.getHeight() );
                    // The recursive call does its own setup and start, so this call returns
                    // straight after it. A failure at 1920x1080 retries at 960x540.
                    startRec(realSize.getWidth(), realSize.getHeight());
                    return;
                }

                // A virtual display kept in ScreenRecordManager is reused by resizing it, so a
                // restart keeps one display. The callback is registered only when a
                // new display is created.
                if ( null == virtualDisplay ) {
                    // Registered before the display is created, so projection events reach
                    // callback on handler's thread from the start.
                    mediaProjection.registerCallback(callback, handler);

                    Logger2.i(TAG, "----startRec--start--createVirtualDisplay");
                    // Density 1 with VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR lets the display show a
                    // mirror of the default display, rendered into the recorder's surface.
                    virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", (int) w, (int) h, 1,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR
                            , surface, mVirtualDisplayCallback, handler );
                    // Stored even when null, which replaces any earlier reference held by the
                    // manager.
                    ScreenRecordManager.getInstance().setVirtualDisplay(virtualDisplay);
                    if ( null == virtualDisplay ){
                        Logger2.i(TAG, "----startRec--end--createVirtualDisplay virtualDisplay is null " );
                        // A display that could not be created ends the projection session.
                        mediaProjection.stop();
                    }else{
                        Logger2.i(TAG, "----startRec--end--createVirtualDisplay");
                    }

                    Logger2.i(TAG, "virtualDisplay info:" + virtualDisplay.toString() );
                }else {
                    // When the display is reused, it is pointed at the new surface before it is
                    // resized to the new recording size.
                    virtualDisplay.setSurface(surface);
                    Logger2.i(TAG, "----startRec--start--resize");
                    virtualDisplay.resize((int) w, (int) h, 1);
                    Logger2.i(TAG, "----startRec--end--resize");
                }

                // recordingSize is set only after start succeeds, so the early return at the top
                // applies only to a recording that is running.
                mMediaRecorder.start();
                recordingSize = new Size((int) w, (int) h);

            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(TAG, ">startRec->e:" + e.toString() );
                Logger2.i(TAG, "--cmd 15-->exitHandler "+hashCode());
                // isExit is set at the start of onDestroy, so errors after teardown begins are not
                // passed to the state callback.
                if ( !isExit && ScreenRecordManager.getInstance().getScreenRecordCallback()!=null ) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_MP4_ERROR);
                }

            }
        } else {
            Logger2.e(TAG, ">startRec->e: mediaProjection is null break" );
        }
    }

    //创建通知服务
    @SuppressLint("NewApi")
    public void createNotificationChannel(Service context, String notificationTitle, int notificationLogo) {
        // Puts the given service in the foreground with an ongoing notification that shows the
        // title and icon; tapping it opens the app's launch activity in a new or reset task. It
        // creates the low-importance channel "110" on each call and uses 110 as the notification
        // id, so a later call replaces the notification. Any exception, including a null launch
        // intent, is printed and ignored, and the service is then not in the foreground.
        try {
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
            Intent nfIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            builder.setContentIntent(PendingIntent.getActivity(context, 0, nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), PendingIntent.FLAG_IMMUTABLE)) // 设置PendingIntent
                    .setSmallIcon(notificationLogo)
                    .setContentText(notificationTitle) // 设置上下文内容
                    .setOngoing(true)
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
            String id = "110";
            String name = "screencapture";
            builder.setChannelId(id);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
            context.startForeground(110, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binding is not supported; the service is driven only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Called by the system on configuration changes, and by onStartCommand once a projection
     * exists, which is how recording first starts. It clears the manager's cached profiles, stores
     * the orientation under the lock, restarts at the manager's screenRecordSize when a projection
     * exists, and tracks the locale's language.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenRecordManager.getInstance().tempProfilesMap.clear();
        synchronized (Lock_orientationChanged) {
            final int o = newConfig.orientation;
            // Orientations other than landscape and portrait, such as undefined, leave the fields
            // unchanged.
            if (o == Configuration.ORIENTATION_LANDSCAPE) {
                Logger2.e(TAG, "ORIENTATION_LANDSCAPE");
                ORIENTATION_PORTRAIT = false;
                ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;
            } else if (o == Configuration.ORIENTATION_PORTRAIT) {
                Logger2.e(TAG, "ORIENTATION_PORTRAIT");
                ORIENTATION_PORTRAIT = true;
                ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
            }
        }
        // A rotation asks startRec for the configured size, which is the size already being
        // recorded, so a running recording goes on into its file. The cached profiles in
        // ScreenRecordManager are cleared first on every configuration change.
        if (mediaProjection != null ) {
            int maxSize = ScreenRecordManager.getInstance().screenRecordSize;
            Logger2.e(TAG, "ScreenRecordService ORIENTATION_PORTRAIT=" + OLDER_ORIENTATION);
                OLDER_ORIENTATION = ORIENTATION;
                Size newSize = getScreenRecordSize(maxSize);
                startRec((float) newSize.getWidth(), (float) newSize.getHeight());

        }
        // Only the first locale in the list is used.
        Locale locale = newConfig.getLocales().get(0);
        final String change = locale.getLanguage();
        Logger2.i(TAG, "ScreenRecordService changeLanguage="+change );
        if (!language.equals(change)) {
            language = change;
        }
    }

    /**
     * Registered on the projection in startRec just before the virtual display is created, and
     * unregistered in onDestroy.
     */
    MediaProjection.Callback callback = new Mp4ProjectionCallback( this ) ;

    /**
     * Bound to the Looper of the thread that constructs the service. It carries the overlay
     * message, the projection callback and the virtual display callback.
     */
    public final Handler handler = new Handler(new ImageBlinkCallback( this, 2 )) ;

    /**
     * Enters the foreground first, then refuses a second session: when the manager reports exit or
     * a recording in progress, the service stops itself. Otherwise it creates the recorder,
     * reports STATE_ENCODE_MP4_SUCCESS, takes the multicast lock if permitted, creates the wake
     * lock, and marks recording as active. It also builds the overlay layout parameters that
     * showFloatingWindow needs and records the screen size in portrait order.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Called before the stop check, so the service enters the foreground on both branches.
        createNotificationChannel(this, "投屏中...", R.drawable.ic_ul_desk );
        if ( ScreenRecordManager.getInstance().isExit() || ScreenRecordManager.getInstance().isScreenRecording.get()){
        Logger2.e(TAG, "ScreenRecordService->onCreate sc isExit stopSelf "+hashCode());
        stopSelf();
        }else {
            mMediaRecorder = new MediaRecorder();
            if (ScreenRecordManager.getInstance().getScreenRecordCallback()!=null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_MP4_SUCCESS);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE) == PackageManager.PERMISSION_GRANTED) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                multicastLock = wifiManager.createMulticastLock("ScreenRecordMP4Service");
                // A reference-counted lock needs one release for each acquire; only one acquire is
                // made here.
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
            }

            //电源管理器为保持屏幕常亮 设置
            PowerManager pManager = ((PowerManager) getSystemService(POWER_SERVICE));
            wakeLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "tag:ScreenRunning");
            // Set here and cleared in onDestroy; a later onCreate that sees it set stops itself.
            ScreenRecordManager.getInstance().isScreenRecording.set( true ) ;

            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.LEFT| Gravity.TOP;
            // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows below it.
            layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL   ;
            //     注意flag的值，当FLAG_NOT_FOCUSABLE启用时，对话框窗口将不会获得焦点和拦截触摸事件，
            //     其他窗口将可以获得焦点所以activity禁用焦点事件，Home键盘仍然可以操作，
            //      默认情况下，flag没有FLAG_NOT_FOCUSABLE属性，它的叠加层窗口将获取焦点，
            //      所以该flag只在你需要访问你的窗口后面的其他违规行为时才启用
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Lets the overlay be placed against the whole screen, ignoring the screen
            // decorations.
            layoutParams.flags|= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display dev = windowManager.getDefaultDisplay();
            Point curSize = new Point();
            dev .getRealSize(curSize);
            width = curSize.x;
            height = curSize.y;
            // Swaps so that width holds the shorter side whatever the current rotation.
            if ( width > height ) {
                width = height;
                height = curSize.x;
            }
            Logger2.i(TAG, "ScreenRecordService----------onCreate  dev:"+width+"x"+height);

            {
                // The wake lock is held only when AppConfigure.get_moon() is true. The release
                // branch swallows the exception thrown when an unheld lock is released, as it is
                // right after creation.
                if ( AppConfigure.get_moon() ) {
                    if ( null!= wakeLock )
                        wakeLock.acquire();
                }else {
                    if ( null!= wakeLock )
                        try { wakeLock.release(); }catch ( Exception ex ){}
                }
            }

        }
    }

    /**
     * Reapplies the AppConfigure.get_moon() setting after a setMoon command. It sets
     * keep-screen-on on the overlay view if one is shown, and holds or releases the wake lock. The
     * isHeld check keeps the reference-counted lock at one acquire, so one release frees it.
     */
    public void setKeepScreen(){
        Logger2.i(TAG, "ScreenRecordService setKeepScreen");
        if (imageView != null) {
            imageView.setKeepScreenOn(AppConfigure.get_moon());
        }
        {
            if ( AppConfigure.get_moon() ) {
                if ( null!= wakeLock && !wakeLock.isHeld() )
                    wakeLock.acquire();
            }else {
                if ( null!= wakeLock )
                    try { wakeLock.release(); }catch ( Exception ex ){}
            }
        }
    }

    /**
     * Tears down in this order: mark exit, stop the recorder, clear handler messages, clear the
     * manager's recording flag, remove the overlay and leave the foreground. It then releases the
     * virtual display, the surface, the projection and the locks. Most release steps catch their
     * own exceptions so the later steps still run.
     */
    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        Logger2.i(TAG, "ScreenRecordService->" + "onDestroy start exitHandler "+hashCode() );
        isExit = true;
        cleanup();
        // Drops all pending messages for handler, including the one sent by showFloatingWindow.
        handler.removeCallbacksAndMessages(null);
        ScreenRecordManager.getInstance().isScreenRecording.set( false ) ;
        if (windowManager != null) {
            if( imageView != null ) {
                Logger2.i(TAG, "ScreenRecordService->onDestroy  windowManager_displayView");
                windowManager.removeView(imageView);
                // windowManager is cleared only when an overlay view was shown.
                windowManager = null;
                imageView = null;
            }
        }
        try {
            // STOP_FOREGROUND_REMOVE also removes the notification.
            stopForeground(STOP_FOREGROUND_REMOVE);
        }catch ( Exception ex ){};
        // Pending exit messages, such as the delayed message 1 from a failed onStartCommand, are
        // dropped too.
        exitHandler.removeCallbacksAndMessages(null);
        try {
            Logger2.i(TAG, "ScreenRecordService->onDestroy  virtualDisplay is null "+(virtualDisplay == null) );
            if (virtualDisplay != null) {
                Logger2.i(TAG, "ScreenRecordService->onDestroy  virtualDisplay info:"+virtualDisplay.toString() );
                virtualDisplay.release();
                virtualDisplay = null;
                Logger2.i(TAG, "ScreenRecordService->onDestroy  virtualDisplay release" );
                // The remaining presentation displays are listed in the log after the release.
                DisplayManager dM = (DisplayManager)getSystemService(Context.DISPLAY_SERVICE);
                Display display2[] = dM.getDisplays( DisplayManager.DISPLAY_CATEGORY_PRESENTATION) ;
                Log.e( "ScreenRecordMP4Service", "----Display Count--- " +" " + display2.length ) ;
                for (Display display : display2){
                    Log.e( "ScreenRecordMP4Service", "----startRec-- Display name: " + display.getName() + " Display id: " + display.getDisplayId()) ;
                }
            }
        }catch (Exception e){
            Logger2.e(TAG, "ScreenRecordService->onDestroy  virtualDisplay e:"+e.getMessage() );
            e.printStackTrace();
        }
        try {
            if (surface != null) {
                surface.release();
                surface = null;
                Logger2.i(TAG, "ScreenRecordService->onDestroy  surface ");
            }
        }catch (Exception e){
            Logger2.e(TAG, "ScreenRecordService->onDestroy  surface e:"+e.getMessage() );
            e.printStackTrace();
        }
        try {
            if (mediaProjection != null) {
                // Stopping ends the capture session; the callback registered in startRec is then
                // removed.
                mediaProjection.stop();
                mediaProjection.unregisterCallback(callback);
                mediaProjection = null;
                Logger2.i(TAG, "ScreenRecordService->onDestroy  mediaProjection ");
            }
        }catch (Exception e){
            Logger2.e(TAG, "ScreenRecordService->onDestroy  mediaProjection e:"+e.getMessage() );
            e.printStackTrace();
        }
        // Released only when held, since releasing an unheld multicast lock throws.
        if ( null!= multicastLock && multicastLock.isHeld())
            multicastLock.release();
        if ( null!= wakeLock && wakeLock.isHeld())
            wakeLock.release();
        super.onDestroy();
        Logger2.i(TAG, "ScreenRecordMP4Service->" + "onDestroy end\n" );
    }

    private WindowManager.LayoutParams layoutParams;

    /**
     * Reads filePath from any intent first; after that, only the first match among resultData,
     * width, setMoon and notificationTitle is handled. START_NOT_STICKY means the system does not
     * recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.hasExtra("filePath")) {
            filePath = intent.getStringExtra("filePath");
        }

        Intent resultData = null;
        if (intent.hasExtra("resultData")) {

            resultData = intent.getParcelableExtra("resultData");
            Logger2.i(TAG, "onStartCommand->resultData:" + resultData);
            try {
                // RESULT_OK is passed without the real result code, so resultData must come from
                // an approved screen-capture request.
                mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(Activity.RESULT_OK, resultData);

                // Starts recording through the configuration path with the current configuration,
                // so the first start and later rotations share one code path.
                onConfigurationChanged(getResources().getConfiguration());
                showFloatingWindow();
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(TAG, "onStartCommand->e:" + e.toString() +hashCode() );
                ScreenRecordManager.getInstance().setResultData(null);
                // The stored result data is cleared, and the failure goes to exitHandler as
                // message 1 after 200 ms.
                exitHandler.sendEmptyMessageDelayed( 1 ,200);
            }
       } else if ( intent.hasExtra("width") ) {
            if (mediaProjection == null ) {
                ScreenRecordManager.getInstance().setResultData(null);
                if ( ScreenRecordManager.getInstance().getScreenRecordCallback()!=null ) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_MP4_ERROR);
                }
            }else {
                // The width and height extras are only logged, with defaults of 720 and 1280; the
                // recording size comes from the manager's screenRecordSize.
                Logger2.i(TAG, "exception width=" + intent.getFloatExtra("width", 720) + ",height=" + intent.getFloatExtra("height", 1280));
                Size newSize = getScreenRecordSize( ScreenRecordManager.getInstance().screenRecordSize );
                startRec((float)newSize.getWidth(), (float)newSize.getHeight());
            }
        }else if ( intent.hasExtra("setMoon")){
            setKeepScreen();
        }else if ( intent.hasExtra("notificationTitle") ) {
            // A missing notificationLogo extra gives icon 0.
            createNotificationChannel(this, intent.getStringExtra("notificationTitle"), intent.getIntExtra("notificationLogo", 0));
        }

        return START_NOT_STICKY;
    }
}
