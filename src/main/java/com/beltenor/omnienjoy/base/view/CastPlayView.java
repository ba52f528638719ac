/*
 * Shows a cast video stream in an inner touch container holding either a SurfaceView or a
 * TextureView, and sizes it to fit this layout while keeping the video's aspect ratio. Attaching
 * builds the views, whose surface listeners are given this view. initDecoder takes a Surface and
 * feeds it either to the KCP network object or to a decoder thread it starts. After a size report,
 * onConfigurationChanged refits the view and recomputes the scale factors against the remote
 * screen size.
 */
package com.beltenor.omnienjoy.base.view;

import app.ble.CastTouchHandler;
import app.ble.SizeChangeHandler;
import app.ble.SurfaceHolderHandler;
import app.ble.SurfaceTextureHandler;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.BaseDecodecThread;
import com.beltenor.medialib.DecodecThread_TV;
import com.beltenor.medialib.VideoManage;
import com.beltenor.omnienjoy.base.OMNIEnjoyCast;

public class CastPlayView extends RelativeLayout {

    public Context context;
    public static String TAG = "CastPlayView";

    /**
     * Created only on the non-KCP path of initDecoder; stays null when KCP handles decoding.
     */
    public BaseDecodecThread decodecThread;

    private SurfaceView mPlayViewSurface;
    private TextureView mPlayViewTexture;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Layout size from onLayout or setSize, which onConfigurationChanged fits the video into;
     * before either runs it is 0, giving a 0 x 0 fit.
     */
    private int l_width = 0;
    private int l_height = 0;
    /**
     * Decoded size written by CastDecoderCallback; starting at 1 keeps the aspect ratio defined
     * before the first report.
     */
    public int video_width = 1;
    public int video_height = 1;
    public float width_scale = 1f;
    public float height_scale = 1f;

    /**
     * Shared by whichever video view exists and changed in place by onConfigurationChanged; the
     * video view stays 1 x 1 until the first fit.
     */
    private LayoutParams layoutParams = new LayoutParams(1, 1);
    private boolean isH264 = true;
    private boolean isShowTextureView = false;

    OnLoadingCallback onLoadingCallback;

    // 承载触摸事件的view
    private RelativeLayout touchView;

    private int remoteScreenWidth = 1920;
    private int remoteScreenHeight = 1080;

    public CastPlayView(Context context) {
        this(context, null);
    }

    public CastPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CastPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Does nothing without a current device. The KCP path needs no AirPlay and a support value of
     * 1 from both the device and OMNIEnjoyCast. Otherwise a DecodecThread_TV starts with
     * "video/avc" or "video/hevc" according to isH264, so setDecoderConfig must come first.
     */
    public final void initDecoder(Surface surface) {
        OMNIEnjoyCast.Companion companion = OMNIEnjoyCast.Companion;
        if (companion.getINSTANCE().getCurrentDevice() != null) {
            if (!companion.isAirPlay() && (companion.getINSTANCE().getCurrentDevice().getSupportKCP() == 1) && (companion.getSupportKCP() == 1)) {
                companion.getINSTANCE().getKcpNet().setOnChangeSizeCallback(new SizeChangeHandler(this));
                companion.getINSTANCE().getKcpNet().setDecoderSurface(surface);
            } else {
                decodecThread = new DecodecThread_TV(surface, isH264 ? "video/avc" : "video/hevc", VideoManage.getInstance()
                        .getDataQueue(String.valueOf(10002)), new CastDecoderCallback(this));
                decodecThread.start();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        Logger2.i(TAG, "-----initView->");
        touchView = new RelativeLayout(context);
        touchView.setGravity(Gravity.CENTER);
        addView(touchView);
        if (isShowTextureView) {
            mPlayViewTexture = new TextureView(context);
            layoutParams.addRule(END_OF);
            mPlayViewTexture.setLayoutParams(layoutParams);
            touchView.addView(mPlayViewTexture, 0);
            mPlayViewTexture.setSurfaceTextureListener(new SurfaceTextureHandler(this));
        } else {
            mPlayViewSurface = new SurfaceView(context);
            layoutParams.addRule(END_OF);
            mPlayViewSurface.setLayoutParams(layoutParams);
            touchView.addView(mPlayViewSurface, 0);
            mSurfaceHolder = mPlayViewSurface.getHolder();
            mSurfaceHolder.addCallback(new SurfaceHolderHandler(this));
        }
    }

    public SurfaceView getmPlayViewSurface() {
        return mPlayViewSurface;
    }

    public TextureView getmPlayViewTexture() {
        return mPlayViewTexture;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
        if (null != onLoadingCallback) {
            onLoadingCallback.onLoading();
        }
    }

    /**
     * Fits the video into l_width x l_height keeping its aspect ratio. For a wider-than-tall video
     * the full-width height is tried first: a 2400 x 1000 layout with 1920 x 1080 video gives
     * 2400*1080/1920 = 1350 > 1000, so it falls back to 1000 high and 1000*1920/1080 = 1777 wide.
     * A 1080 x 1920 layout gives 607, so the fit is 1080 x 607. Other videos mirror this, trying
     * the full-height width first. initView must have run, as the result goes to the active video
     * view.
     */
    public void onConfigurationChanged() {
        int scale_l_width;
        int scale_l_height;
        Logger2.d(TAG, "onConfigurationChanged");
        if (video_width > video_height) {
            scale_l_width = (int) (l_width * 1.0f * video_height / video_width);
            if (scale_l_width > l_height) {
                scale_l_height = l_height;
                scale_l_width = (int) (l_height * 1.0f * video_width / video_height);
            } else {
                scale_l_height = scale_l_width;
                scale_l_width = l_width;
            }
        } else {
            scale_l_height = (int) (l_height * 1.0f * video_width / video_height);
            if (scale_l_height > l_width) {
                scale_l_width = l_width;
                scale_l_height = (int) (l_width * 1.0f * video_height / video_width);
            } else { scale_l_width = scale_l_height;
                scale_l_height = l_height;
            }
        }
        // For example 1920 / 1080 = 1.78 for a 1080-wide fit; a zero fit gives Infinity rather
        // than an exception, as this is float division.
        width_scale = remoteScreenWidth * 1.0f / scale_l_width;
        height_scale = remoteScreenHeight * 1.0f / scale_l_height;
        Logger2.i(TAG, "l_width:" + l_width + "----l_height:" + l_height + "-----layoutParams->" + scale_l_width + " x " + scale_l_height);
        layoutParams.width = scale_l_width;
        layoutParams.height = scale_l_height;
        layoutParams.addRule(END_OF);
        if (isShowTextureView) {
            mPlayViewTexture.setLayoutParams(layoutParams);
        } else {
            mPlayViewSurface.setLayoutParams(layoutParams);
        }
        // Reports the fitted size to OMNIEnjoyCast only on devices with a Bluetooth adapter.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            OMNIEnjoyCast.Companion.getINSTANCE().onViewChangeSize(layoutParams.width, layoutParams.height);
        }
        onTouchEvent();
        if (null != onLoadingCallback) {
            onLoadingCallback.onSurfaceSize(scale_l_width, scale_l_height);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * right and bottom are in parent coordinates, so the available size is right - left by
     * bottom - top.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger2.d(TAG, "onLayout l_width:" + (right - left) + ",l_height:" + (bottom - top));
        l_width = right - left;
        l_height = bottom - top;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Not an override of View.onTouchEvent(MotionEvent): it sets a new CastTouchHandler on the
     * inner container, which exists only after initView.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void onTouchEvent() {
        touchView.setOnTouchListener(new CastTouchHandler(this));
    }

    public void setDecoderConfig(boolean isH264) {
        this.isH264 = isH264;
    }

    public void setOnLoadingCallback(OnLoadingCallback onLoadingCallback) {
        this.onLoadingCallback = onLoadingCallback;
    }

    public void setRemoteScreenSize(int width, int height) {
        this.remoteScreenWidth = 1920;
        this.remoteScreenHeight = 1080;
    }

    /**
     * Read by initView and by onConfigurationChanged to pick the view, so set it before the view
     * is attached.
     */
    public void setShowTextureView(boolean showTextureView) {
        Logger2.i(TAG, "-----showTextureView:" + showTextureView);
        isShowTextureView = showTextureView;
    }

    public void setSize(int l_width, int l_height) {
        Logger2.d(TAG, "setSize");
        this.l_width = l_width;
        this.l_height = l_height;
    }

    /**
     * onLoading fires on attach, onPoorNetwork on decoder message 3, onLoadingComplete from
     * SizeChangeRunnable and LoadingCompleteRunnable, and onSurfaceSize with the fitted size at
     * the end of onConfigurationChanged.
     */
    public interface OnLoadingCallback {

        void onPoorNetwork();

        void onLoading();

        void onLoadingComplete();

        void onSurfaceSize(int width, int height);
    }
}
