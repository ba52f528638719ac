package app.ui.callbacks

import androidx.compose.runtime.MutableState
import app.resources.DrawableRes

// Briefly shows the all-windows image in its pressed state, then switches back and clears the trigger.
internal class CarWindowToggleJob(
    private val triggerState: MutableState<Boolean>,
    private val windowState: MutableState<Int>
) {
    suspend fun run() {
        if (triggerState.value) {
            windowState.value = DrawableRes.car_window_all_on2
            // The pressed image stays for 200 ms before switching back.
            kotlinx.coroutines.delay(200)
            windowState.value = DrawableRes.car_window_all_off1
        }
        // The trigger is cleared whether or not it was set, so the pressed image only shows when
        // the trigger was true at entry.
        triggerState.value = false
    }
}
