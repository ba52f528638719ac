/*
 * Runs the launch screen: it shows the start view, an agreement dialog while the view model
 * requests it, and then either a full-screen ad or direct navigation. LauncherStartupCoroutine
 * reaches the ad stage by setting isAdShow. Two flags then choose the ad or direct navigation. The
 * ad path waits on the companion flags before navigateToMain picks the next screen and finishes
 * this activity.
 */
package com.beltenor.omnienjoy.activity

import app.theme.AdState
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.analytics.AnalyticsHolder
import app.analytics.AnalyticsReporter
import app.analytics.SessionState
import app.ui.callbacks.launcherAdView
import app.util.ListUtils
import app.math.MathUtils
import app.ui.callbacks.ShowAgreement
import app.ui.callbacks.ShowStartView
import app.ui.callbacks.LauncherStartupCoroutine
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.viewmodel.LauncherViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.delay

class LauncherActivity : BaseComponentActivity(){
    val viewModel: LauncherViewModel by viewModels()

    /**
     * The view model doubles as this screen's configuration for the base activity.
     */
    override fun getScreenConfig() = viewModel


    /**
     * Static state shared with the ad view that outlives this activity instance, which is why
     * ShowAD clears isAdLoaded when it leaves composition.
     */
    companion object {
        @JvmField
        var launcherCallback: AdState? = null
        var isAdLoaded: Boolean = false
        var isAdClosed: Boolean = false
        /**
         * Ad start time in milliseconds; zero means unset, and then the minimum display wait is
         * skipped.
         */
        var splashStartTime: Long = 0
    }

    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    @Composable
    fun ShowAD() {
        Logger2.d("_LauncherActivity", "ShowAD")
        AndroidView(
            factory = { launcherAdView(this, it) },
            modifier = Modifier.fillMaxSize(),
            update = {}
        )

        // After a load the ad stays on screen for 2000 ms before leaving.
        LaunchedEffect(isAdLoaded) {
            if (isAdLoaded) {
                delay(2000)
                navigateToMain()
            }
        }


        // On close, pads the display time to 2000 ms after splashStartTime: a close at 1500 ms
        // waits another 500 ms, while a close at 2500 ms leaves at once.
        LaunchedEffect(isAdClosed) {
            if (isAdClosed) {
                var elapsedTime: Long
                if (splashStartTime > 0) {
                    elapsedTime = System.currentTimeMillis() - splashStartTime
                    if (elapsedTime < 2000) {
                        delay(2000 - elapsedTime)
                    }
                }

                navigateToMain()
            }
        }

        DisposableEffect(Unit) {
            onDispose {
              isAdLoaded=false
            }
        }
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        ShowStartView(viewModel)
        // Stays false until the startup coroutine's callback sets it, so nothing beyond the start
        // view and dialog appears before then.
        var isAdShow by remember { mutableStateOf(false) }
        val agreementDialog = viewModel.showAgreement.collectAsState()
        if(agreementDialog.value){
            ShowAgreement(this@LauncherActivity, viewModel)
        }

        // Keyed on the stored flag, so startup runs again if a recomposition reads a different
        // value.
        val agreementShown = PreferenceUtils.getBoolean("is_show_Agreement", false)
        LaunchedEffect(agreementShown) {
            LauncherStartupCoroutine(agreementShown, this@LauncherActivity, {isAdShow = it})
        }
        if(isAdShow){
            val showAdState = viewModel.isShowAd.collectAsState()
            // The ad shows only when the stored preference and the view model both allow it; if
            // either is false, the user goes straight on.
            if(PreferenceUtils.getBoolean("is_show_ad",false) && showAdState.value) {
                ShowAD()
            } else {

                navigateToMain()
            }
        }
    }

    /**
     * Logged-in users and users with is_show_OOBE set go to MainActivity; the rest go to
     * LoginActivity with splash_into set to 1. The launcher finishes in every case, so Back does
     * not return to it.
     */
    fun navigateToMain() {
        // 触发类初始化
        SessionState.instance
        if(AnalyticsHolder.session().isLoggedIn()) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } else {
            if (PreferenceUtils.getBoolean("is_show_OOBE", false)) {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, LoginActivity::class.java).apply {
                    putExtra("splash_into", 1)
                }
                startActivity(intent)
            }
        }
         finish()

    }


    /**
     * Ignores the requested animations and passes 0, 0, which means no transition animation.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //统计
        AnalyticsReporter.instance
        // Reading these instances initializes the analytics singletons before the launch event is
        // sent.
        AnalyticsHolder.instance()
        val eventParams = HashMap<String?, Any?>()
        eventParams.put("versionName", "2.0.9.296")
        MobclickAgent.onEventObject(AppConfigure.getContext(), "F1002", eventParams)
        Logger2.d("_LauncherActivity", "onCreate")
        ListUtils.enabled = false
        MathUtils.enabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
