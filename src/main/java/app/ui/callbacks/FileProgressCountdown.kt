/*
 * Runs a five-second countdown while isRunning stays true, lowering countdown by one each second.
 * When the count reaches zero, it clears isRunning and hides the file progress view.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import com.beltenor.omnienjoy.activity.MainActivity
import kotlinx.coroutines.delay

internal class FileProgressCountdown(
    private val activity: MainActivity,
    private val isRunning: MutableState<Boolean>,
    private val countdown: MutableState<Int>,
) {
    suspend fun countdown() {
        // If the countdown is not running, the method returns before resetting the count.
        if (!isRunning.value) return
        countdown.value = 5
        // When other code clears isRunning mid-count, the loop stops with the count above zero.
        while (countdown.value > 0 && isRunning.value) {
            delay(1000L)
            countdown.value -= 1
        }
        // Testing zero rather than isRunning means a run stopped early leaves the progress view
        // shown.
        if (countdown.value == 0) {
            isRunning.value = false
            activity.viewModel.showFileProgressView(false)
        }
    }
}
