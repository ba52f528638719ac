/*
 * Shows a launch ad before opening the main screen. onCreate reads the "slotId" extra. If it is
 * missing, the main screen opens. If it is "0", a locally cached ad is used. Otherwise a
 * SplashAdManager is built with the frame and lenovoSplashAdListener, whose callbacks show the
 * loaded view, fall back to the local ad on error, or move on when the ad is closed or skipped. A
 * shown local ad starts a five-second countdown that ends in goNext. onPause and onResume pass the
 * paused state to the manager.
 */
package com.beltenor.omnienjoy.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import adlistener.SplashAdListener
import adview.SplashAdView
import com.bumptech.glide.Glide
import com.beltenor.common.DateUtil
import com.beltenor.common.L
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.entity.LocalAdEntity
import com.beltenor.omnienjoy.utils.ADCacheUtil
import com.beltenor.omnienjoy.utils.AppManager
import com.beltenor.omnienjoy.utils.CollectUtil
import splashad.SplashAdManager
import splashad.SplashAdRunnable
import splashad.SplashAdTimerTask
import java.sql.Date
import java.util.Timer

class SplashAdActivity : BaseActivity() {

    private val TAG = "tag_SplashAdActivity"

    /**
     * Unlike the other views this lookup has no !!, so it may be null and is used with safe calls.
     */
    private val splashView by lazy {
        findViewById<FrameLayout>(R.id.splashView)
    }
    private val rlLocalAd by lazy { findViewById<RelativeLayout>(R.id.rlLocalAd)!! }

    private val ivLocalAD by lazy {
        findViewById<ImageView>(R.id.ivLocalAD)!!
    }

    private val tvCountDown by lazy {
        findViewById<AppCompatTextView>(R.id.tvCountDown)!!
    }

    private var linkWeb = ""
    /**
     * Must stay declared above countDownTimer, because property initializers run in declaration
     * order and the timer reads this value when it is constructed.
     */
    val countDownInterval: Long = 1000

    private var splashAd: SplashAdManager? = null

    /**
     * Besides this screen, any LauncherActivity still tracked by AppManager is finished.
     */
    override fun onBackPressed() {
        AppManager.get().finishActivity(LauncherActivity::class.java)
        finish()
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        L.e(TAG, "finish")
    }

    private val lenovoSplashAdListener = object :SplashAdListener{
        override fun onLoadAd() {
            L.e(TAG,"onLoadAd")
            splashView?.setBackgroundColor(getColor(R.color.white))
            // Looks up the manager's view for its slotId and shows it. An empty slotId or a
            // missing view is reported and a SplashAdRunnable is posted to the UI thread, with
            // code 1 or 2 depending on which check failed.
            splashAd?.let {
                val slotId = it.slotId
                val adViewMap = it.adViewMap
                val activity = it.activity
                if (!TextUtils.isEmpty(slotId)) {
                    val splashAdView = adViewMap[slotId] as SplashAdView?
                    if (adViewMap != null && splashAdView != null) {
                        splashAdView.show()
                    } else {
                        it.reportError("开屏广告load失败:", -1, "广告源", null)
                        activity.runOnUiThread(SplashAdRunnable(it, 1))
                    }
                } else {
                    it.reportError("开屏广告load失败:", -1, "广告源", null)
                    activity.runOnUiThread(SplashAdRunnable(it, 2))
                }
            }
        }

        override fun onAdError(p0: String?, p1: Int) {
            CollectUtil.getInstance().ADTrack("show", "AD1002")
            L.e(TAG, "onAdError  p0=$p0")
            // A failed network ad falls back to the cached local ad.
            getLocalAd()
        }

        override fun onDisplayAd() {
            L.e(TAG,"onDisplayAd")
        }

        override fun onClickAd() {
            L.e(TAG,"onClickAd")
            CollectUtil.getInstance().ADTrack("show", "AD1004")

        }

        override fun onCloseAd() {
            L.e(TAG,"onCloseAd")
            // Closing and skipping both lead to the main screen.
            goNext()
        }

        override fun onAdSkip() {
            L.e(TAG,"onAdSkip")
            CollectUtil.getInstance().ADTrack("show", "AD1005")
            goNext()
        }

    }

    /**
     * Asks ADCacheUtil for the cached ads. A null or empty list goes straight to the main screen.
     */
    private fun getLocalAd() {
        ADCacheUtil.getInstance().getLocalAd(this, object : ADCacheUtil.OnAdListCallback {
            @SuppressLint("CheckResult")
            override fun adList(localAdEntities: ArrayList<LocalAdEntity>?) {
                if (localAdEntities == null) {
                    L.d(TAG, "localAdEntities is null. ")
                    goNext()
                    return
                } else L.d(TAG, "localAdEntities.size:" + localAdEntities.size)
                if (localAdEntities.size == 0) {
                    goNext()
                    return
                }
                for (localAdEntity in localAdEntities) {
                    // Only the first entry with adType 1 is used; the loop breaks after it whether
                    // it is shown or expired, and if none match, the main screen opens.
                    if (localAdEntity.adType.toInt() == 1) {
                        val endData = Date.valueOf(localAdEntity.endTime)
                        // The end date is parsed as local midnight, so adding 86,400,000 ms minus
                        // 1 makes the ad valid until 23:59:59.999 of that day.
                        val endTime = endData.time + 1000 * 60 * 60 * 24 - 1
                        val endDate = DateUtil.getDifferenceMinutes(endTime, System.currentTimeMillis())
                        // A positive minute difference shows the ad; zero or less moves on.
                        if (endDate > 0) {
                            if (TextUtils.isEmpty(localAdEntity.adImg)) {
                                goNext()
                                return
                            }
                            rlLocalAd.visibility = View.VISIBLE
                            Glide.with(this@SplashAdActivity).load(localAdEntity.adImg)
                                .placeholder(R.mipmap.ic_empty_ad)
                                .into(ivLocalAD)
                            linkWeb = localAdEntity.jumpUrl
                            // The countdown starts only here, so goNext from onFinish fires only
                            // for a shown local ad.
                            countDownTimer.start()
                        } else {
                            goNext()
                        }
                        return
                    }
                }
                goNext()
            }
        })
    }




    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives a white status bar with dark icons.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(android.R.color.white)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        onImBar(false)
        setContentView(R.layout.activity_splash_ad)
        CollectUtil.getInstance().ADTrack("show", "AD1003")

        try {
            L.e(TAG, "slotId in null   splashView is null $splashView")

            // No intent or no slotId extra means there is no ad to show.
            if (intent == null || !intent.hasExtra("slotId")) {
                goNext()
            } else {
                val slotId = intent.getStringExtra("slotId")
                L.e(TAG, "slotId=$slotId")
                if (slotId == "0"){
                    getLocalAd()
                } else {
                    // From here on, progress arrives only through lenovoSplashAdListener's
                    // callbacks.
                    splashAd = SplashAdManager(this, slotId, splashView, lenovoSplashAdListener)
                }
                L.e(TAG, "------slotId=$slotId")
            }
        } catch (e: Exception) {
            // Any exception during setup sends the user to the main screen rather than leaving a
            // blank splash.
            goNext()
        }

        ivLocalAD.setOnClickListener {

            val intent = Intent(this@SplashAdActivity, WebViewFullActivity::class.java).putExtra(
                "splash",
                1
            ).putExtra("url", linkWeb)
            startActivity(intent)
            // The countdown is cancelled so its onFinish cannot also start MainActivity after the
            // web page opens.
            countDownTimer.cancel()
            finish()
        }
        tvCountDown.setOnClickListener{

            goNext()
        }

    }

    private fun goNext() {
        L.e(TAG,"goNext")
        // Cancelling first keeps a pending onFinish from calling goNext a second time.
        countDownTimer.cancel()
        startActivity(Intent(this@SplashAdActivity, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        splashAd =null
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        // The manager is told it is paused, so onResume can tell whether a resume is pending.
        splashAd?.paused = true
        super.onPause()
    }

    override fun onResume() {
        splashAd?.let {
            // When a resume was deferred while paused, the old timer is cancelled and a new
            // SplashAdTimerTask is scheduled one second later on a fresh Timer.
            if (it.paused && it.pendingResume) {
                it.pendingResume = false
                val timer = it.timer
                if (timer != null) {
                    timer.cancel()
                    it.timer = null
                }
                val timer2 = Timer()
                timer2.schedule(SplashAdTimerTask(it, timer2, 1), 1000)
            }
            it.paused = false
        }

        super.onResume()
    }

    override fun onStop() {
        AppManager.get().finishActivity(LauncherActivity::class.java)
        super.onStop()
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, 0);
        //不给切换activity添加特效
    }

    /**
     * Counts down 5000 ms in 1000 ms steps.
     */
    val countDownTimer: CountDownTimer = object : CountDownTimer(5000, countDownInterval) {
        override fun onTick(p0: Long) {

            // The remaining milliseconds are rounded up to whole seconds. For example, 4999 gives
            // 4 + 1 = 5 and 3990 gives 3 + 1 = 4.
            val time = p0 / 1000 + 1
            tvCountDown.text = String.format(getString(R.string.txt_skip_hint), time)
        }

        override fun onFinish() {
            goNext()
        }

    }
}
