package app.ui.callbacks

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.PlayCastActivity
import kotlinx.coroutines.delay

/**
 * One step of the screen recording countdown for [PlayCastActivity].
 */
internal class ScreenRecordCountdownCoroutine(
    private val activity: PlayCastActivity,
    private val recordingState: State<Boolean?>,
    private val countdown: MutableIntState,
) {
    /**
     * If recording is requested and the countdown is positive, waits one second, then starts
     * screen recording when the countdown is at 1 or else decrements it.
     */
    suspend fun run() {
        // Each run does one step; it is expected to rerun as the countdown changes. A countdown at
        // 0 or below, or recording off, does nothing.
        if (recordingState.value == true && countdown.intValue > 0) {
            delay(1000L)
            // At 1 recording starts without decrementing, so 3 gives three one-second waits before
            // starting.
            if (countdown.intValue == 1) {
                activity.viewModel.onStartScreenRecord()
            } else {
                val i = countdown.intValue
                countdown.intValue = i - 1
            }
        }
    }
}
