/*
 * After a ten-second wait, logs the launcher's ad-closed flag and moves to the main screen unless
 * the ad was already closed.
 */
package app.ui.callbacks

import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LauncherActivity
import kotlinx.coroutines.delay

suspend fun LauncherCloseAdCheck(activity: LauncherActivity) {
    delay(10000)
    Logger2.d("_LauncherActivity", "isCloseAD:${LauncherActivity.isAdClosed}")
    if (!LauncherActivity.isAdClosed) {
        activity.navigateToMain()
    }
}
