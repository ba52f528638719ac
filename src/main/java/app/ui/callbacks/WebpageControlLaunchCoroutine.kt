/*
 * Opens the webpage control screen only while controlEnabledState is true. The state is read once
 * per call, so a later change needs another run of this coroutine.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.WebpageActivity
import com.beltenor.omnienjoy.activity.WebpageControlActivity

suspend fun webpageControlLaunchCoroutine(
    activity: WebpageActivity,
    controlEnabledState: State<Boolean>
) {
    if (controlEnabledState.value) {
        activity.startActivity(Intent(activity, WebpageControlActivity::class.java))
    }
}
