/*
 * Closes the webpage screen when deviceState holds no device; when a device is present it does
 * nothing.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.WebpageActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

suspend fun webpageFinishCoroutine(
    activity: WebpageActivity,
    deviceState: State<OMNIEnjoyDevice?>
) {
    if (deviceState.value == null) {
        activity.finish()
    }
}
