/*
 * Suspending callback that asks the activity's screen config to load the device list, but only
 * while the connected state reads true.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.MainActivity

internal class DeviceRefreshCoroutine(
    private val activity: MainActivity,
    private val isConnectedState: State<Boolean>
) {
    suspend operator fun invoke() {
        if (isConnectedState.value) {
            activity.getScreenConfig().getMyDevices()
        }
    }
}
