/*
 * Waits 500 ms when the is_show_ad preference is set, otherwise 2000 ms. It then shows the
 * agreement through the agreementState callback on a first launch, or through the activity's view
 * model otherwise.
 */
package app.ui.callbacks

import kotlinx.coroutines.delay
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.activity.LauncherActivity

suspend fun LauncherStartupCoroutine(isFirstLaunch: Boolean, activity: LauncherActivity, agreementState: (Boolean) -> Unit) {
    if (PreferenceUtils.getBoolean("is_show_ad", false)) {
        delay(500L)
    } else {
        delay(2000L)
    }
    if (isFirstLaunch) {
        agreementState(true)
    } else {
        activity.viewModel.setShowAgreement(true)
    }
}
