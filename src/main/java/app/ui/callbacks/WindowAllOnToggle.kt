/*
 * Flashes the window image when the flag is set: it shows car_window_all_on2, waits 200 ms, then
 * shows car_window_all_on1. The flag is reset to false in every case, so the flash runs once per
 * enabling.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.resources.DrawableRes

class WindowAllOnToggle(
    private val enabledState: MutableState<Boolean>,
    private val windowState: MutableIntState
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        if (enabledState.value) {
            windowState.intValue = DrawableRes.car_window_all_on2
            kotlinx.coroutines.delay(200)
            windowState.intValue = DrawableRes.car_window_all_on1
        }
        enabledState.value = false
    }
}
