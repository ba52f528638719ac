/*
 * Shows a full-screen splash ad, closes it on a timer, and on close can switch the app to a
 * follow-up activity. Once the view is shown, a countdown task or a single delayed close task is
 * scheduled, and click-state callbacks reschedule or cancel those same task objects. For ads whose
 * type is 1, the view also listens to the accelerometer, and a strong shake counts as a click.
 * That listener is removed on error, close, click or the first shake. The isLoop flag is set by
 * the first qualifying close, and after that no timer is scheduled and no jump happens again.
 */
package com.lenovo.ssp.sdk.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import clickstate.ClickAdStateListener;
import com.lenovo.ssp.base.core.common.ConstantPool.AdType;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.listener.AdListener;
import controller.RewardAdController;
import initializer.SdkInitializer;

/**
 * 开屏广告
 */
public class LenovoSplashAd extends AbsNormalAd implements ClickAdStateListener, SensorEventListener {
    /**
     * Display time in whole seconds. It is multiplied by 1000 when the close task is posted and is
     * drawn next to the skip text when the countdown is on; the default is 3 seconds.
     */
    long showAdTime = 3;
    private boolean isShowCountDown;
    private boolean isLoop;
    private boolean isJumpTargetWhenFail = true;
    boolean isClick;
    private boolean isShake;
    /**
     * Activity started when the ad closes. It is built from the constructor's class or replaced
     * through setIntent, and if it is null, closing only sets isLoop.
     */
    private Intent loopIntent;
    private long autoCloseTime = 3 * 1000;
    private Context mContext;

    /**
     * Builds the follow-up intent only for a non-null class and registers itself for click-state
     * callbacks. It fetches the sensor manager here because loadSense, which runs when the view is
     * created, needs it.
     */
    public LenovoSplashAd(Activity context, Class loopActivity, String adUnitId) {
        super(context, adUnitId, AdType.SPLASH);
        if (loopActivity != null) {
            this.loopIntent = new Intent(context, loopActivity);
        }
        Utils.putSpInt(2);
        setClickAdListener(this);
        this.mContext = context;
        initSensor();
    }

    private SensorManager mSensorManager;
    private void initSensor()
    {
        mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public NormalAdView createAdView(Context context) {
        return new SplashAdView(context);
    }

    @Override
    public void onStart() {
    }

    /**
     * Runs only before the first close. Any pending close is removed first, so showing the view
     * again does not leave two close callbacks queued. With the countdown on, the first tick is
     * posted after 1000 ms; otherwise the ad closes after showAdTime seconds, which is 3000 ms by
     * default.
     */
    @Override
    public void onAdViewShow() {
        if (!isLoop){
            Utils.removeCallbacks(closeTask);

            if (isShowCountDown) {
                Utils.postDelayed(downCountTask, 1000);
            } else {
                closeTask.count = 0;
                Utils.postDelayed(closeTask, showAdTime * 1000);
            }
        }
        super.onAdViewShow();
    }

    /**
     * Stops shake detection for type 1 ads so a shake cannot click a failed ad, and cancels any
     * pending close before the base class reports the error.
     */
    @Override
    public void onAdError(String msg, int code) {
        if (mAd != null && mAd.type == 1) {
            unRegisterListener();
        }

        Utils.removeCallbacks(closeTask);
        super.onAdError(msg, code);
    }

    /**
     * The jump needs the jump flag on and no earlier close. The activity is started only when the
     * current activity's class differs from the intent's target, so the splash never relaunches
     * itself. The splash activity is then finished with a fade. isLoop is set even when no jump
     * happens, so later shows schedule nothing.
     */
    @Override
    public void onAdClose(int closeType) {
        if (isJumpTargetWhenFail && !isLoop) {
            if (loopIntent != null) {
                if(mContext != null)
                {
                    if(mContext instanceof Activity)
                    {
                        Activity activity = (Activity)mContext;
                        if(!TextUtils.equals(activity.getClass().getName(),loopIntent.getComponent().getClassName()))
                        {
                            activity.startActivity(loopIntent);
                            activity.finish();
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            isLoop = true;
                        }
                    }
                }

            }
            isLoop = true;
        }

        if (mAd != null && mAd.type == 1) {
            unRegisterListener();
        }
    }

    /**
     * States 2, 33 and 34 close the ad after 500 ms, and count is reset as in onAdViewShow. States
     * 1 and 32 cancel both timers so the ad stays open. State 5 only records the click, so the
     * view restarts the countdown when it becomes visible again. Other states are ignored.
     */
    @Override
    public void onClickAdStateChang(int state) {
        switch (state) {
            case 2:
                Utils.removeCallbacks(closeTask);
                closeTask.count = 0;
                Utils.postDelayed(closeTask, 500);
                break;
            case 1:
                Utils.removeCallbacks(closeTask);
                Utils.removeCallbacks(downCountTask);
                break;

            case 32:
                Utils.removeCallbacks(closeTask);
                Utils.removeCallbacks(downCountTask);
                break;
            case 33:
            case 34:
                Utils.removeCallbacks(closeTask);
                closeTask.count = 0;
                Utils.postDelayed(closeTask, 500);
                break;
            case 5:
                isClick = true;
                break;
            default:
                break;
        }
    }

    /**
     * 获得开屏广告的ecpm，未返回广告时为0
     * @return ecpm
     */
    public int getEcpm() {
        if (mAd == null)
            return 0;
        return mAd.price;
    }

    /**
     * 跳过按钮是否显示倒计时
     */
    public void showCountDown(boolean open) {
        this.isShowCountDown = open;
    }

    /**
     * 设置自动关闭的时间，最小3000毫秒
     * @param milliseconds 毫秒
     */
    public void setAutoCloseTime(long milliseconds) {
        // Values under 3000 are raised to it: 1000 becomes 3000, and 5000 stays 5000.
        autoCloseTime = Math.max(milliseconds, 3000);
    }

    /**
     * closeTask and downCountTask are kept as fields so that removeCallbacks cancels the exact
     * runnable posted earlier.
     */
    CloseAdTask closeTask = new CloseAdTask(this);

    DownCountTask downCountTask = new DownCountTask(this);

    /**
     * Only values strictly between 3000 and 100000 ms are accepted, and they are truncated to
     * seconds: 5500 gives 5. A value of 3000 or 100000 is ignored and the old value is kept.
     */
    public void setShowAdTime(long timeout) {
        if (timeout > 3*1000 && timeout < 100*1000) {
            showAdTime = timeout / 1000;
        }
    }

    /**
     * fail 时是否跳 loopIntent的Activity
     * @param flag true:默认fail时跳 activity false:fail不跳
     */
    public void setIsJumpTargetWhenFail(boolean flag){
        this.isJumpTargetWhenFail = flag;
    }

    public void setIntent(Intent loopIntent) {
        this.loopIntent = loopIntent;
    }

    /**
     * Covers the whole screen. The accelerometer is registered when the view is built, so mAd must
     * already hold the ad by then.
     */
    public final class SplashAdView extends NormalAdView {

        public SplashAdView(Context context) {
            super(LenovoSplashAd.this, context);
            screenSizes = Utils.getScreenSize(true);
            if(mAd != null && mAd.type == 1)
            {
                loadSense(context);
            }
        }

        @Override
        public final int[] getViewSize() {
            return new int[]{screenSizes[0], screenSizes[1]};
        }

        @Override
        public final void drawView(Canvas canvas) {
            // The label shows the ad's source only when showSource is set, otherwise the fixed
            // text. The skip text gets the seconds appended only in countdown mode.
            String label = mAd != null && mAd.showSource ? mAd.source : "广告";
            drawSplashCloseView(canvas, getSmartSize(24), "跳过广告 " + (isShowCountDown ? showAdTime : ""), getSmartSize(60));
            drawLenovoLogo(canvas, getSmartSize(18), label, getSmartSize(15), getSmartSize(10), Gravity.START | Gravity.BOTTOM);
        }

        /**
         * Forwards the click to the listener and ends shake detection for type 1 ads so a later
         * shake cannot click again.
         */
        @Override
        public final void onClickAd(int action) {
            if (mAdListener != null) {
                mAdListener.onClickAd();
            }
            if (mAd != null && mAd.type == 1) {
                unRegisterListener();
            }
        }

        @Override
        public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);

            /*下行app 交互广告，在应用商店返回后继续显示跳过倒计时*/
            if (visibility == View.VISIBLE && isClick) {
                // Clearing the flag makes the countdown be reposted once per click, not on every
                // later visibility change.
                isClick = false;
                Utils.postDelayed(downCountTask, 1000);
            }
        }
    }


    /**
     * 打开sensor
     */
    private void loadSense(Context pContext)
    {
        // Does nothing when the device has no accelerometer. Events arrive at the UI rate and go
        // to onSensorChanged.
        if(mSensorManager != null)
        {
            Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(mSensor !=null)
            {
                mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * 关闭 sensor
     *
     */
    private void unRegisterListener()
    {
        // Safe to call repeatedly, because close, error, click and shake may each call it.
        if(mSensorManager != null)
        {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Fires when any axis exceeds 15 m/s². Gravity alone is about 9.8, so a device lying still
     * does not trigger it. isShake allows only one shake click. The click runs through an
     * initialized SDK and a RewardAdController, and the listener is removed even when no ad is
     * loaded.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            float[] mValues = event.values;
            float x = mValues[0];
            float y = mValues[1];
            float z = mValues[2];

            if ((Math.abs(x) > 15 || Math.abs(y) > 15 || Math.abs(z) > 15) && !isShake) {
                if(mAd != null)
                {
                    isShake = true;
                    SdkInitializer.init(this.mContext);
                    Context context = this.mContext;
                    RewardAdController controller = new RewardAdController(context);
                    controller.prepare(mAd, 1);
                    controller.handleClick(mAd);
                    if(mAdListener != null)
                    {
                        mAdListener.onClickAd();
                    }
                }
                unRegisterListener();
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private long getDelayTime() {
        return 500;
    }
}
