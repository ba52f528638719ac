package app.ui.callbacks

import androidx.compose.runtime.MutableState
import app.resources.DrawableRes

// Briefly shows the vent image in its pressed state, then switches back and clears the trigger.
internal class CarVentToggleJob(
    private val triggerState: MutableState<Boolean>,
    private val ventState: androidx.compose.runtime.MutableIntState
) {
    suspend fun run() {
        if (triggerState.value) {
            ventState.intValue = DrawableRes.car_window_vent2
            // The pressed image stays for 200 ms before switching back.
            kotlinx.coroutines.delay(200)
            ventState.intValue = DrawableRes.car_window_vent1
        }
        // The trigger is cleared whether or not it was set, so the pressed image only shows when
        // the trigger was true at entry.
        triggerState.value = false
    }
}
