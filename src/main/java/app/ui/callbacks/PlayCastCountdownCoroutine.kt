package app.ui.callbacks

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.PlayCastActivity

/**
 * Sets the countdown of [PlayCastActivity] to 3 once the recording state is `true`.
 */
internal class PlayCastCountdownCoroutine(
    private val recordingState: State<Boolean?>,
    private val countdown: MutableIntState,
) {
    /**
     * Sets the countdown value to 3 if the recording state is `true`.
     */
    suspend fun run() {
        // Arms a 3-step countdown; ScreenRecordCountdownCoroutine then counts it down each second.
        // A null state is ignored.
        if (recordingState.value == true) {
            countdown.intValue = 3
        }
    }
}
