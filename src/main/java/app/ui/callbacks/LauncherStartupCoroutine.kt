package app.ui.callbacks

import androidx.compose.runtime.MutableState
import app.coroutine2.CoroutineLauncher
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.activity.LauncherActivity
import app.theme.AdState

suspend fun launcherStartupCoroutine(isFirstLaunch: Boolean, activity: LauncherActivity, agreementState: MutableState<Boolean>) {
    // A shorter 500 ms wait applies when an ad is due, otherwise 2000 ms.
    if (PreferenceUtils.getBoolean("is_show_ad", false)) {
        CoroutineLauncher.delay(500L)
    } else {
        CoroutineLauncher.delay(2000L)
    }
    // On first launch the agreement goes through local state; otherwise it goes through the view
    // model.
    if (isFirstLaunch) {
        val adState: AdState = LauncherActivity.launcherCallback
        val showAgreement = true
        agreementState.value = showAgreement
    } else {
        activity.getViewModel().setShowAgreement(true)
    }
}
