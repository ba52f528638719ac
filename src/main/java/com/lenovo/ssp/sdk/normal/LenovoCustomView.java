/*
 * A full-screen reward video player built on BaseVideoPlayer. It lays volume, close, ad label and
 * ad image controls, plus an optional banner, over the video and reports tracker events as
 * playback moves on. The ad is taken from the shared reward video manager in onStatePreparing,
 * which also starts the optional countdown. The banner is inflated on the first onStatePlaying
 * that finds bannerView null. Player callbacks feed reportTracker and the RewardVideoListener
 * captured at construction. The static VideoStateChangeListener set by startFullscreen is fired
 * and then cleared in onCompletion, and firing it sets videoClose, which decides what the close
 * button does.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.ssp.base.core.dialog.TipsDialog;
import com.lenovo.ssp.base.media.video.player.BaseVideoPlayer;
import com.lenovo.ssp.base.media.video.player.PlayerHolder;
import com.lenovo.ssp.base.media.video.player.PlayerManager;
import com.lenovo.ssp.base.media.video.player.ResourceHelper;
import com.lenovo.ssp.base.media.video.player.SubToolClickListener;
import com.lenovo.ssp.base.utils.LenovoRewardVideoManager;
import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.listener.RewardVideoListener;
import adcontrol.AdController;
import admodel.AdInfo;
import clickstate.ClickAdStateListener;
import controller.RewardAdController;
import errors.ErrorReporter;
import imageloader.ImageLoader2;
import resources.ResourceStyles;
import sdkinit.SdkInitializer;
import tracking.TrackerReporter;

public class LenovoCustomView extends BaseVideoPlayer {
    /**
     * The constructor's context cast to Activity. It is used to finish on close, run ad callbacks
     * on the UI thread and own the tips dialog.
     */
    Activity mContext;
    ImageView mIvVolumn;
    View bannerView;
    ProgressBar mProgressBar;
    private RelativeLayout relative_small;
    private RelativeLayout relative_big;
    private RelativeLayout relative_center;

    /**
     * True while the volume button is in its unmuted state; each volume click flips it and sets
     * the player volume to match.
     */
    private boolean isVolumn = true;
    TextView mTvTime;
    TextView mTvClose;
    private final TextView mTvAd;
    private final ImageView mImageAd;
    AdInfo mAd;
    AdController mAdController;
    RewardVideoListener mRewardVideoListener;
    /**
     * Limits onAdShow to one call per view, although onStatePlaying runs again on every resume or
     * restart.
     */
    private boolean isCallOnAdShow;
    /**
     * Static so that startFullscreen can set it before the playing instance exists; onCompletion
     * fires it and then sets it back to null.
     */
    private static VideoStateChangeListener mVideoStateChangeListener;
    /**
     * Set only when onCompletion fires the state listener; until then the close button opens the
     * tips dialog instead of closing.
     */
    private boolean videoClose = false;
    private CountDownTimer timer = null;
    /**
     * Handed to the reward controller in the constructor so that ad click state changes reach a
     * ClickAdStateHandler bound to this view.
     */
    private ClickAdStateListener mClickAdStateChangListener = new ClickAdStateHandler(this);

    public LenovoCustomView(Context context) {
        super(context);
        // The context must be an Activity; any other Context fails these casts with a
        // ClassCastException.
        SdkInitializer.init((Activity) context);
        mContext = (Activity) context;
        mAdController = new RewardAdController(mContext);
        ((RewardAdController) mAdController).clickAdStateListener = mClickAdStateChangListener;
        // View ids are resolved by name at runtime through ResourceHelper rather than through
        // compiled id constants.
        mIvVolumn = findViewById(ResourceHelper.getResourceId("hj_iv_volume", "id"));
        mProgressBar = findViewById(ResourceHelper.getResourceId("hj_progress", "id"));
        mTvTime = findViewById(ResourceHelper.getResourceId("tv_time", "id"));
        mTvClose = findViewById(ResourceHelper.getResourceId("tv_close", "id"));
        mTvAd = findViewById(ResourceHelper.getResourceId("tv_ad", "id"));
        mImageAd = findViewById(ResourceHelper.getResourceId("image_ad", "id"));


        mIvVolumn.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        // The listener is read once here, so a listener set on the manager after construction is
        // not seen by this view.
        mRewardVideoListener = LenovoRewardVideoManager.getInstance().getListener();
    }

    public interface VideoStateChangeListener {
        void videoClose();
    }

    /**
     * The url is wrapped in a SubToolClickListener for the base class. The state listener goes
     * into the static field so that whichever instance completes playback can fire it.
     */
    public static void startFullscreen(Context context, Class _class, String url, String title, String tag, VideoStateChangeListener videoStateChangeListener) {
        LenovoCustomView.mVideoStateChangeListener = videoStateChangeListener;
        BaseVideoPlayer.startFullscreen(context, _class, new SubToolClickListener(url), tag);
    }


    @Override
    public int getLayoutId() {
        return ResourceHelper.getResourceId("custom_video", "layout");
    }

    /**
     * Reports tracker types 33 and 34, then switches the banner to its end state. For displayType
     * 2 the small panel hides and the big one shows; otherwise the center panel shows. The null
     * checks skip this when initBanner returned early or never ran. onPlayEnd is sent before the
     * base class handles completion.
     */
    @Override
    public void onAutoCompletion() {
        LogUtils.e("fza" + "onAutoCompletion");
        reportTracker(33);
        reportTracker(34);
        if (mAd != null && relative_small != null && relative_big != null && relative_center != null) {
            if (mAd.displayType == 2) {
                relative_small.setVisibility(GONE);
                relative_big.setVisibility(VISIBLE);

            } else {
                relative_center.setVisibility(VISIBLE);
            }
        }
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onPlayEnd();
        }

        super.onAutoCompletion();
    }


    /**
     * Builds the banner only when bannerInfo has a title. Orientation "1" uses banner_layout at
     * full screen width with a 120 px bottom margin. Any other value uses banner_orien_layout at
     * half width with 60 px, so a 1080 px wide screen gives 1080 or 540. All three detail buttons
     * route their clicks through onClick to onclickDetail.
     */
    private void initBanner() {
        if (mAd.bannerInfo == null || TextUtils.isEmpty(mAd.bannerInfo.title)) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        if ("1".equals(mAd.bannerInfo.orientation)) {
            bannerView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResourceId("banner_layout", "layout"), null);

            //屏幕宽度
            layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
            layoutParams.bottomMargin = 120;
        } else {
            bannerView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResourceId("banner_orien_layout", "layout"), null);
            layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels / 2;

            layoutParams.bottomMargin = 60;
        }
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        relative_small = bannerView.findViewById(ResourceHelper.getResourceId("relative_small_banner", "id"));
        ImageView icon = bannerView.findViewById(ResourceHelper.getResourceId("hj_iv_icon", "id"));
        TextView title = bannerView.findViewById(ResourceHelper.getResourceId("hj_tv_title", "id"));
        TextView subTitle = bannerView.findViewById(ResourceHelper.getResourceId("hj_tv_sub_title", "id"));
        TextView tvDetail = bannerView.findViewById(ResourceHelper.getResourceId("hj_tv_detail", "id"));
        tvDetail.setOnClickListener(this);

        relative_big = bannerView.findViewById(ResourceHelper.getResourceId("relative_big_banner", "id"));
        ImageView icon2 = bannerView.findViewById(ResourceHelper.getResourceId("hj_por_iv_icon", "id"));
        TextView title2 = bannerView.findViewById(ResourceHelper.getResourceId("hj_por_tv_title", "id"));
        TextView subTitle2 = bannerView.findViewById(ResourceHelper.getResourceId("hj_por_tv_sub_title", "id"));
        TextView tvDetail2 = bannerView.findViewById(ResourceHelper.getResourceId("hj_por_tv_detail", "id"));
        tvDetail2.setOnClickListener(this);

        relative_center = bannerView.findViewById(ResourceHelper.getResourceId("relative_center_banner", "id"));
        TextView tvDetail3 = bannerView.findViewById(ResourceHelper.getResourceId("hj_tv_sub_detail", "id"));
        tvDetail3.setOnClickListener(this);

        if (!TextUtils.isEmpty(mAd.bannerInfo.title)) {
            title.setText(mAd.bannerInfo.title);
            title2.setText(mAd.bannerInfo.title);
        }

        if (!TextUtils.isEmpty(mAd.bannerInfo.subTitle)) {
            subTitle.setText(mAd.bannerInfo.subTitle);
            subTitle2.setText(mAd.bannerInfo.subTitle);

        }

        if (!TextUtils.isEmpty(mAd.bannerInfo.imageUrl)) {
            ImageLoader2.load(icon, mAd.bannerInfo.imageUrl);
            ImageLoader2.load(icon2, mAd.bannerInfo.imageUrl);
        }


        // For downloads the small panel starts visible and the big panel's detail button gets a
        // download label. onAutoCompletion and onCompletion later swap the small panel for the big
        // one.
        if (mAd.displayType == 2) { // download
            relative_small.setVisibility(VISIBLE);
            tvDetail2.setText("立即下载");
        }

        addView(bannerView, layoutParams);
    }

    /**
     * Dropping the ad makes reportTracker and onProgress do nothing from then on.
     */
    private void onDestroy() {
        mAd = null;
    }

    /**
     * Needs the controller, the ad and the activity; the AdCallbackTask with code 5 runs on the UI
     * thread.
     */
    private void onclickDetail() {
        if (mAdController != null && mAd != null && mContext != null) {
            mContext.runOnUiThread(new AdCallbackTask(this, 5));
        }
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved by name on every click and compared in order, so a view that matches
        // none of them is ignored.
        if (v.getId() == ResourceHelper.getResourceId("hj_iv_volume", "id")) {

            // Muting reports type 16 and unmuting reports type 17, each with the matching icon.
            if (isVolumn) {
                ((PlayerHolder) (PlayerManager.getInstance().playerHolder)).player.setVolume(0, 0);
                reportTracker(16);
                ((ImageView) v).setImageResource(ResourceHelper.getResourceId("hj_mute", "drawable"));
                isVolumn = false;
            } else {
                ((PlayerHolder) (PlayerManager.getInstance().playerHolder)).player.setVolume(1, 1);
                reportTracker(17);
                ((ImageView) v).setImageResource(ResourceHelper.getResourceId("hj_unmute", "drawable"));
                isVolumn = true;
            }
        } else if (v.getId() == ResourceHelper.getResourceId("hj_iv_start", "id")) {
            // Does nothing until the data source has a current URL. State 0 starts playback and 3
            // pauses. State 5 resumes the player directly and reruns onStatePlaying. State 6,
            // which onStateAutoComplete sets, starts the video again.
            if (jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                return;
            }
            if (currentState == 0) {
                startVideo();
                onEvent(0);
            } else if (currentState == 3) {
                onEvent(3);
                Log.d("RewardVideo:JZVD", "pauseVideo [" + this.hashCode() + "] ");
                PlayerManager.pause();
            } else if (currentState == 5) {
                onEvent(4);
                ((PlayerHolder) (PlayerManager.getInstance().playerHolder)).player.start();
                onStatePlaying();
            } else if (currentState == 6) {
                onEvent(2);
                startVideo();
            }
        } else if (v.getId() == ResourceHelper.getResourceId("tv_close", "id")) {
            // Before the state listener has fired, closing asks for confirmation through the tips
            // dialog. Afterwards it notifies onAdClose and finishes the activity.
            if (videoClose) {
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onAdClose();
                }
                mContext.finish();
            } else {
                showTipsDialog();
            }
        } else if (v.getId() == ResourceHelper.getResourceId("hj_tv_detail", "id") || v.getId() == ResourceHelper.getResourceId("hj_por_tv_detail", "id") || v.getId() == ResourceHelper.getResourceId("hj_tv_sub_detail", "id")) {
            onclickDetail();
        }
    }

    /**
     * Fires the static listener at most once per startFullscreen, because the field is cleared
     * after the base class runs. A later call, such as the one onStateError makes, leaves
     * videoClose unchanged and only switches the banner.
     */
    @Override
    public void onCompletion() {
        LogUtils.e("fza" + "onCompletion:  mVideoStateChangeListener" + (mVideoStateChangeListener == null));
        if (mVideoStateChangeListener != null) {
            mVideoStateChangeListener.videoClose();
            videoClose = true;
        }
        if (mAd != null && relative_small != null && relative_big != null && relative_center != null) {
            if (mAd.displayType == 2) {
                relative_small.setVisibility(GONE);
                relative_big.setVisibility(VISIBLE);
            } else {
                relative_center.setVisibility(VISIBLE);
            }
        }
        super.onCompletion();
        mVideoStateChangeListener = null;
    }

    /**
     * Progress is checked against fixed windows. Type 18 is reported whenever progress is 0, and
     * type 21 on every call at 99 or more. Types 24, 25 and 32 go out once each, on the first call
     * inside 23–27, 48–52 and 73–77, guarded by flags stored on the ad. For example, progress 25
     * reports 24, and a later 26 matches no branch.
     */
    @Override
    public void onProgress(int progress, long position, long duration) {

        if (mAd == null) {
            return;
        }

        if (progress == 0) {
            reportTracker(18);
        } else if (!mAd.reported25 && progress > 22 && progress < 28) {
            mAd.reported25 = true;
            reportTracker(24);
        } else if (!mAd.reported50 && progress > 47 && progress < 53) {
            mAd.reported50 = true;
            reportTracker(25);
        } else if (!mAd.reported75 && progress > 72 && progress < 78) {
            mAd.reported75 = true;
            reportTracker(32);
        } else if (progress >= 99) {
            reportTracker(21);
        }
    }

    /**
     * Both of these overrides are empty, so buffer progress updates and progress or time resets do
     * nothing in this view.
     */
    @Override
    public void setBufferProgress(int bufferProgress) {
    }

    @Override
    public void resetProgressAndTime() {
    }

    /**
     * Type 20 is reported before the base class handles the pause.
     */
    @Override
    public void onStatePause() {
        LogUtils.e("fza" + "onStatePause: ");
        reportTracker(20);
        super.onStatePause();
    }


    /**
     * Runs onCompletion first so the state listener fires and the end banner shows. It then passes
     * code 1026 and the built message to the listener before the base class handles the error.
     */
    @Override
    public void onStateError(int what, int extra) {

        String msg = "激励视频播放失败:onStateError " + " what:" + what + " extra:" + extra;
        LogUtils.e("fza" + msg);
        ErrorReporter.report();
        onCompletion();
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onError(1026, msg);
        }
        super.onStateError(what, extra);
    }

    @Override
    public void onStatePreparing() {
        LogUtils.e("fza" + "onStatePreparing: ");
        // The ad is taken from the shared manager at preparing time. startCountDown skips the
        // countdown when it, or its bannerInfo, is null.
        this.mAd = LenovoRewardVideoManager.getInstance().mAd;

        startCountDown();
        // The ad label shows adSource only when isTextShown is set and the source is not "gdt".
        if (mAd != null && mAd.isTextShown) {
            if (!"gdt".equals(mAd.adSource)) {
                mTvAd.setText(mAd.adSource);
            }
        }

        if (mAd != null && !TextUtils.isEmpty(mAd.imageUrl)) {
            ImageLoader2.load(mImageAd, mAd.imageUrl);
        }
        super.onStatePreparing();
    }

    /**
     * Sets state 6 and stops the progress timer without calling the base class, so a later start
     * click takes the restart branch in onClick.
     */
    @Override
    public void onStateAutoComplete() {
        currentState = 6;
        cancelProgressTimer();
    }

    /**
     * Any ACTION_UP opens the ad detail; returning false leaves the event unconsumed for other
     * handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Utils.getScreenSize(true);
            event.getY();
            onclickDetail();
        }

        return false;
    }

    @Override
    public void setUp(SubToolClickListener subToolClickListener, int displayObjectState) {
        super.setUp(subToolClickListener, displayObjectState);
    }

    /**
     * 显示tipsdialog
     */
    private void showTipsDialog() {
        // A new ClickAdStateHandler bound to this view receives the user's choice from the dialog.
        TipsDialog tipsDialog = new TipsDialog(mContext, ResourceStyles.lenovo_dialog);
        tipsDialog.setListener(new ClickAdStateHandler(this));
        tipsDialog.show();
    }

    /**
     * countDown holds a whole number of seconds as a string, so "5" gives a 5000 ms timer. A
     * non-numeric value makes parseInt throw a NumberFormatException.
     */
    private void startCountDown() {
        if (mAd == null || mAd.bannerInfo == null) return;
        String countDown = mAd.bannerInfo.countDown;
        if (TextUtils.isEmpty(countDown)) return;
        timer = new AdCountDownTimer(this, Integer.parseInt(countDown) * 1000, countDown);
        timer.start();
    }

    /**
     * Does nothing when no countdown was started.
     */
    public void releaseTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 上报
     *
     * @param type
     */
    final void reportTracker(int type) {

        // Initializes the reporter before sending the ad's tracker for this type. Any exception is
        // printed and swallowed so that tracking cannot break playback.
        try {
            if (mAd != null) {
                TrackerReporter.init();
                TrackerReporter.report(mAd.getTracker(type));
                mAd.trackers.remove(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base class runs first. The banner is built while bannerView is null, so if initBanner
     * returned early it is tried again on the next play. Volume is forced back to full on every
     * entry, onAdShow fires once, and types 0 and 23 are reported each time.
     */
    @Override
    public void onStatePlaying() {
        LogUtils.e("fza" + "onStatePlaying: ");
        super.onStatePlaying();
        if (bannerView == null) {
            initBanner();
        }
        ((PlayerHolder) (PlayerManager.getInstance().playerHolder)).player.setVolume(1, 1);
        if (mRewardVideoListener != null && !isCallOnAdShow) {
            mRewardVideoListener.onAdShow();
            isCallOnAdShow = true;
        }
        reportTracker(0);
        reportTracker(23);
        mProgressBar.setVisibility(GONE);
    }
}
