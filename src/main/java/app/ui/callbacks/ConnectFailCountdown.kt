package app.ui.callbacks

import androidx.compose.runtime.MutableState
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.MainActivity
import kotlinx.coroutines.delay

// Counts the connection-failure message down once per second, then hides the scan error dialog.
internal class ConnectFailCountdown(
    private val activity: MainActivity,
    private val messageState: MutableState<String>
) {
    suspend fun run() {
        // Shows 5, 4, 3, 2, 1, each for one second, so the dialog closes about five seconds after
        // start.
        var countDown = 5
        while (countDown > 0) {
            messageState.value = String.format(activity.getString(StringResources.txt_connect_fail_sure), countDown)
            countDown--
            delay(1000)
        }
        // Passing null hides the dialog; this runs only after the loop ends, so cancelling the
        // coroutine leaves it open.
        activity.viewModel.setShowScanErrorDialog(null)
    }
}
