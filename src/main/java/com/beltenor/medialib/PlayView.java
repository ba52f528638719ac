/*
 * Shows decoded H.264 or H.265 video in a TextureView that is kept centred and fitted to the
 * video's aspect ratio inside this RelativeLayout. initCarView fetches the per-scid data queue
 * from VideoManage and adds the TextureView. initDecoder then either hands the Surface to the
 * listener or starts a DecodecThread_car that is given that queue and the Surface. Layout,
 * explicit layout params and orientation changes all lead to resetSurfaceSize, which fits the
 * video into the view and posts the result to a handler that applies it to the TextureView.
 * releaseView tears this down in a fixed order: drop pending layout messages, stop the render and
 * decoder threads, clear the cache entry, then detach from the parent on the main thread.
 */
package com.beltenor.medialib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.beltenor.common.Logger2;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 显示解码后视频画面的 View，支持 h264 / h265
 */
public class PlayView extends RelativeLayout {
    private static final String TAG = "PlayView";
    /**
     * Shared by every PlayView and bound to the main looper, so anything posted here from other
     * threads runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once per view and passed to each decoder thread as its callback; external size
     * changes are also routed through it.
     */
    public final PlayViewDecoderCallback decoderHelper;
    public boolean iosMode;
    public final Context context;
    public ISizeChangedListener sizeChangedListener;
    /**
     * Queue for this scid, obtained from VideoManage in initCarView and handed to the decoder
     * thread; releaseView sets it to null.
     */
    public LinkedBlockingQueue dataQueue;
    /**
     * 是否已显示 TextureView
     */
    public boolean isTextureShown = false;
    public boolean isH264 = true;
    /**
     * When true, initDecoder passes the Surface to sizeChangedListener instead of starting its own
     * decoder thread.
     */
    public boolean externalSurfaceConsumer = false;
    /**
     * Taken and cleared under this view's lock in releaseView, so the thread can be stopped
     * outside the lock.
     */
    public DecodecThread_car decoderThread;
    public EGLRenderThread renderThread;
    public SurfaceTexture surfaceTexture;
    /**
     * Current size of this view in pixels, written by onMeasure, onLayout and setLayoutParams; it
     * is the box resetSurfaceSize fits the video into.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * Video size starts at 1x1 rather than 0, so resetSurfaceSize never divides by zero before a
     * real size is known; onIosInterfaceOrientationChange treats 1 as unknown.
     */
    public int videoWidth = 1;
    public int videoHeight = 1;
    public TextureView textureView;
    /**
     * One params object shared with the TextureView: resetSurfaceSize writes the fitted size into
     * it and the handler re-applies it. It starts at 1x1 pixels.
     */
    public final RelativeLayout.LayoutParams layoutParams = new LayoutParams(1, 1);
    public String scid = "";
    /**
     * Built with SurfaceLayoutCallback on the looper of the thread that constructs the view; each
     * message re-applies layoutParams to the TextureView.
     */
    public final Handler handler;
    /**
     * Becomes true for orientation 1 or 3; a change of this flag is what makes the video width and
     * height swap.
     */
    public boolean isLandscape = false; // 是否是横屏之类的

    /**
     * Chains to the two-argument constructor, so handler and decoderHelper already exist when
     * iosMode is set.
     */
    public PlayView(Context context, boolean iosMode) {
        this(context, null);
        this.iosMode = iosMode;
    }

    /**
     * May be called from any thread. Pending layout messages are removed first, so none re-applies
     * params to a TextureView that is about to be removed. Detaching from the parent runs on the
     * main thread; when called from elsewhere this blocks for up to 5 seconds while that finishes.
     */
    public void releaseView() {
        Logger2.i(TAG, "scid:" + this.scid + " releaseView \n" + Log.getStackTraceString(new Exception("test")));
        // 1) 所有后续 resetSurfaceSize 等回调一律不再执行
        handler.removeCallbacksAndMessages(null);
        // 2) iOS 模式下释放 EGL 渲染线程
        if (iosMode) {
            // A failed release is logged and the field is still cleared, so the rest of the
            // teardown always runs.
            if (renderThread != null) {
                try {
                    renderThread.release();
                } catch (Exception e) {
                    Logger2.e(TAG, "releaseView iosRenderThread e:" + e);
                }
                renderThread = null;
            }
        }

        DecodecThread_car dec ;
        // 3) 只在锁内摘引用（不在锁内做 IO/等待）
        synchronized (this) {
            // Only the reference swap happens under the lock; onDestroy is called outside it so a
            // slow stop cannot block other code synchronized on this view.
            dec = decoderThread;
            decoderThread = null;
            surfaceTexture = null;
        }

        // 4) 锁外执行停止
        if (dec != null) {
            dec.onDestroy();
        }

        // 5) 再处理缓存与自身 View 的移除（同样只断引用，不重活）
        if (this.scid != null && this.scid.length() > 0) {
            // Clears the VideoManage entry for this scid; skipped when scid is empty, as it is if
            // initCarView never ran.
            VideoManage.getInstance().clean(this.scid);
        }
        // initDecoder needs this queue, so initCarView has to run again before another decoder can
        // be started.
        dataQueue = null; // 只断引用，不 clear()

        // 6) 主线程里从父容器移除
        runOnMainThread(() -> {
            try {
                // A failure removing the view from its parent is logged, and the children are
                // still removed afterwards.
                ViewParent vp = getParent();
                if (vp != null) {
                    ((ViewGroup) vp).removeView(this);
                }
            } catch (Exception e) {
                Logger2.e(TAG, "releaseView removeView e:" + e);
            }
            if (getChildCount() > 0) {
                removeAllViews();
            }
        });
    }

    public PlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance gets its own layout handler and decoder
     * callback.
     */
    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(new SurfaceLayoutCallback(this));
        decoderHelper = new PlayViewDecoderCallback(this);
        this.context = context;
    }

    /**
     * 创建一个Android正常的view渲染
     *
     * @param scid
     * @param isH264
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public void initCarView(String scid, boolean isH264, @Nullable View.OnTouchListener cb) {
        this.scid = scid;
        // The queue is looked up by scid; the decoder started later is given this same queue.
        dataQueue = VideoManage.getInstance().getDataQueue(scid);
        Logger2.i(TAG, "initCarView scid:" + scid + "-----mH264DataQueue:" + dataQueue);
        Logger2.i(TAG, "scid:" + this.scid + "-----initView->isShowTextureView:" + true + " isH264:" + isH264 + " getChildCount:" + getChildCount());
        // Children from an earlier call, such as a previous TextureView, are removed so repeated
        // calls don't stack TextureViews.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        this.isH264 = isH264;
        isTextureShown = true;

        getLayoutParams();
        textureView = new TextureView(context);
        setGravity(Gravity.CENTER);
        addView(textureView, 0);
        // The TextureView shares layoutParams, so it starts at the last fitted size (1x1 before
        // any fit) and follows every later resetSurfaceSize.
        textureView.setLayoutParams(layoutParams);
        if (cb != null) {
            textureView.setOnTouchListener(cb);
        }
        Logger2.i(TAG, "scid:" + this.scid + "-----" + "new mPlayViewTexture");

        // Surface availability is handled by a PlayViewTextureListener that is given this view.
        textureView.setSurfaceTextureListener(new PlayViewTextureListener(this));
    }

    @UiThread
    public static void initDecoder(PlayView timeViewClone, Surface surface) {
        // With an external consumer no decoder thread is started here; only the listener, if set,
        // receives the Surface.
        if (timeViewClone.externalSurfaceConsumer) {
            Logger2.i(TAG, "scid:" + timeViewClone.scid + " initDecoder skipped — externalSurfaceConsumer, notify surface");
            if (timeViewClone.sizeChangedListener != null) {
                timeViewClone.sizeChangedListener.onSurfaceAvailable(surface);
            }
            return;
        }
        // dataQueue must be non-null here, so initCarView has to have run and releaseView must not
        // have run since.
        Logger2.i(TAG, "scid:" + timeViewClone.scid + " initDecoder "
                + " isH264:" + timeViewClone.isH264 + " isValid:" + surface.isValid() + " this.has:" + timeViewClone.dataQueue.hashCode());
        // isH264 selects AVC; otherwise HEVC is used.
        String mimeType = timeViewClone.isH264 ? MediaFormat.MIMETYPE_VIDEO_AVC : MediaFormat.MIMETYPE_VIDEO_HEVC;
        DecodecThread_car decoder = new DecodecThread_car(surface, mimeType, timeViewClone.dataQueue, timeViewClone.decoderHelper);
        // Stored before start so releaseView can find and stop it.
        timeViewClone.decoderThread = decoder;
        decoder.start();
    }

    public Surface getSurface() {
        // Each call creates a new Surface around the current surfaceTexture.
        return new Surface(surfaceTexture);
    }

    public boolean isAvailable() {
        // False until initCarView has created the TextureView.
        if (textureView == null) {
            return false;
        }
        return textureView.isAvailable();
    }

    /**
     * 注册侧接管 SurfaceTexture。置 true 后 onSurfaceTextureAvailable 不再创建解码线程，
     * 由 sizeChangedListener.onSurfaceAvailable() 通知外部完成绑定。
     */
    public void setExternalSurfaceConsumer(boolean external) {
        this.externalSurfaceConsumer = external;
    }

    /**
     * 是否由外部接管 Surface
     */
    public boolean isExternalSurfaceConsumer() {
        return externalSurfaceConsumer;
    }

    public void onDestroy() {
        Logger2.i(TAG, "scid:" + this.scid + "onDestroy");
        releaseView();
    }

    public void onExternalVideoSizeChanged(int width, int height) {
        // Non-positive sizes are ignored; valid ones go to decoderHelper on the main thread with a
        // null third argument.
        if (width <= 0 || height <= 0) {
            return;
        }
        Logger2.i(TAG, "scid:" + this.scid + " onExternalVideoSizeChanged: " + width + " x " + height);
        mainHandler.post(() -> decoderHelper.decoderSizeChage(width, height, null));
    }

    /**
     * 设备方向改变了
     * orientation 1 / 2 / 3 分别对应 90° / 180° / -90°，其余为 0°
     * 手机旋转后，根据width height和控制方向判断，如果是(上,下 或者 左,右 已被处理过了)就跳过，否则调整方向
     * 把角度转换成EGL的角度来旋转
     * <p>
     * width height 也要调整
     * <p>
     */
    public void onIosInterfaceOrientationChange(int orientation, int width, int height) {
        if (width == 0 || height == 0) {
            Logger2.e(TAG, "scid:" + this.scid + "-----" + "onIosInterfaceOrientationChange->width or height is 0");
            return;  // 防止除以零
        }
        // Maps 1 to 90, 2 to 180, 3 to -90 and anything else to 0 degrees; the render thread, when
        // set, gets the angle on every call, even when the landscape flag does not change.
        int angle = (orientation == 1) ? 90 : (orientation == 2) ? 180 : (orientation == 3) ? -90 : 0;
        Logger2.i(TAG, "scid:" + this.scid + "-----onIosInterfaceOrientationChange->angle: " + angle);
        if (this.renderThread != null) {
            this.renderThread.setRotationAngle(angle);
        }
        // Example: with video 1920x1080 and isLandscape false, orientation 1 sets isLandscape true
        // and swaps to 1080x1920; a following orientation 3 keeps it landscape, so only the angle
        // changes. Orientation 2 never flips the flag.
        boolean current = (orientation == 1 || orientation == 3);
        if (current != isLandscape) {
            isLandscape = current;

            // 根据控制方向调整视频宽高
            if (this.videoWidth > 1 && this.videoHeight > 1) {
                int tempWidth = this.videoWidth;
                this.videoWidth = videoHeight;
                this.videoHeight = tempWidth;
            } else {
                // Before a real video size is known, the passed size is used swapped: width 1080
                // and height 1920 give a 1920x1080 video.
                this.videoWidth = height;
                this.videoHeight = width;
            }
            Logger2.i(TAG, "scid:" + this.scid + "-----onIosInterfaceOrientationChange->video size: " + this.videoWidth + " x " + this.videoHeight);
            if (sizeChangedListener != null) {
                sizeChangedListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
            resetSurfaceSize();
        }
    }

    /**
     * The finally block counts the latch down even when the action throws, so the waiting thread
     * is released at once instead of after the timeout.
     */
    public static void runAndCountDown(Runnable action, CountDownLatch latch) {
        try {
            action.run();
        } finally {
            latch.countDown();
        }
    }

    /**
     * Runs the action inline on the main thread; from any other thread it posts the action and
     * waits up to 5 seconds. On timeout it only logs and returns while the action may still run
     * later; on interrupt it restores the flag and returns.
     */
    public static void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            mainHandler.post(() -> runAndCountDown(action, latch));
            try {
                if (!latch.await(5, TimeUnit.SECONDS)) {
                    Logger2.e(TAG, "releaseView main thread detach timeout");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // right and bottom are in parent coordinates, so the view's size is right - left by
        // bottom - top.
        int width = right - left;
        int height = bottom - top;
        // Recomputes only when the frame changed or the stored size differs; this also stops the
        // handler's re-applied TextureView params from cycling back through here with the same
        // size.
        if (changed || (viewWidth != width) || (viewHeight != height)) {
            viewWidth = width;
            viewHeight = height;
            Logger2.i(TAG, "scid:" + this.scid + " -----onLayout->view size:" + viewWidth + " x " + viewHeight);
            resetSurfaceSize();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the spec sizes, which for an AT_MOST or UNSPECIFIED spec are limits rather than
        // the final size; onLayout overwrites them with the real frame size when they differ.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Fits the video aspect ratio into viewWidth by viewHeight. Wider video first fills the width,
     * then switches to the full height if it comes out too tall; other video fills the height
     * first, then the width. Example: view 1080x1920 with video 1920x1080 gives 1080x607 (607.5
     * truncated); view 1920x1000 with the same video gives 1000 high and 1777 wide.
     */
    public void resetSurfaceSize() {
        // Pending applies are dropped so only the newest size reaches the TextureView.
        handler.removeCallbacksAndMessages(null);
        int width=0, height=0;
        if (videoWidth > videoHeight) {
            width = viewWidth;
            height = (int) (width * 1f * videoHeight / videoWidth);
            if (height > viewHeight) {
                height = viewHeight;
                width = (int) (height * 1f * videoWidth / videoHeight);
            }
        } else {
            // Square video, including the initial 1x1, also takes this branch.
            height = viewHeight;
            width = (int) (height * 1f * videoWidth / videoHeight);
            if (width > viewWidth) {
                width = viewWidth;
                height = (int) (width * 1f * videoHeight / videoWidth);
            }
        }
        Logger2.i(TAG, "scid:" + this.scid + " " + "----resetSurfaceSize->" + width + " x " + height);
        layoutParams.width = width;
        layoutParams.height = height;
        // The size is applied through the handler rather than directly, which defers it to the
        // handler's looper.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        try {
            int width = params.width;
            int height = params.height;
            // Only explicit pixel sizes update the stored view size at once; MATCH_PARENT or
            // WRAP_CONTENT leave it to onMeasure and onLayout.
            if (width != LayoutParams.MATCH_PARENT&&width != LayoutParams.WRAP_CONTENT  &&
                    height != LayoutParams.MATCH_PARENT && height != LayoutParams.WRAP_CONTENT){
                viewWidth = width;
                viewHeight = height;
                resetSurfaceSize();
            }
        } catch (Exception e) {

        }
    }

    public void setSizeChangedListener(ISizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    // 把计算好的尺寸应用到 TextureView
    private static class SurfaceLayoutCallback implements Handler.Callback {
        /**
         * Weak reference so a pending message does not keep a released view alive; a cleared view
         * or missing TextureView just ignores the message.
         */
        private final WeakReference<PlayView> playViewWeakReference;

        public SurfaceLayoutCallback(PlayView playView) {
            playViewWeakReference = new WeakReference<>(playView);
        }

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            PlayView playView = playViewWeakReference.get();
            if (playView != null && playView.textureView != null) {
                playView.textureView.setLayoutParams(playView.layoutParams);
            }
            return true;
        }
    }

    /**
     * 对外接口回调
     */
    public interface ISizeChangedListener {
        // 解析得到分辨率大小
        void onVideoSizeChanged(int w, int h);

        void requestKey();

        /**
         * 外部接管 Surface 时，Surface 可用后通知外部。
         * 内部解码线程不会启动。
         */
        void onSurfaceAvailable(Surface surface);

        void onSurfaceDestroyed();

        void onSurfaceSizeChanged(View view, int width, int height);
    }

}
