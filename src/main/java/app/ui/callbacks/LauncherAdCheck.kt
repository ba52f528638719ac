/*
 * After a ten-second wait, logs the launcher's ad-loaded flag and moves to the main screen if no
 * ad has loaded by then.
 */
package app.ui.callbacks

import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LauncherActivity
import kotlinx.coroutines.delay

suspend fun LauncherAdCheck(activity: LauncherActivity) {
    delay(10000)
    Logger2.d("_LauncherActivity", "isDisplayAd:${LauncherActivity.isAdLoaded}")
    if (!LauncherActivity.isAdLoaded) {
        activity.navigateToMain()
    }
}
