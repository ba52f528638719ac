/*
 * Two composable dialog bodies built on showCommonDialog for the current device. The first keeps a
 * hint message state and restarts RemainingTimeToast whenever the view model's remainingTime
 * changes, so the message follows the countdown. The second has no state and shows the given
 * message. Each remembers a MainDialogActions listener keyed on the activity and device state. The
 * two calls pass their arguments in opposite order with different numbers.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialog.showCommonDialog
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

// Connection dialog whose hint text follows the remaining connection time, with a cancel action.
internal class ConnectionDialogContent(
    private val activity: MainActivity,
    private val context: Context,
    private val style: Int,
    private val cancellable: Boolean,
    private val deviceState: State<OMNIEnjoyDevice?>,
) {
    @Composable
    operator fun invoke() {
        // Before any remaining time arrives, the hint is the string formatted with 30; remember
        // keeps the state, and RemainingTimeToast writes later values into it.
        val hintMsg = remember { mutableStateOf(String.format(context.getString(StringResources.txt_toast_hint), 30)) }
        val remainingTime = activity.viewModel.remainingTime.collectAsState()
        // Keyed on the current value, so each new remaining time cancels the previous effect and
        // starts a fresh one with this effect's scope.
        LaunchedEffect(remainingTime.value) {
            RemainingTimeToast(context, hintMsg, remainingTime, activity).invoke(this)
        }
        // Background taps close this dialog (bgClose true), while the go-connect dialog below sets
        // it false.
        showCommonDialog(
            title = deviceState.value?.devName.toString(),
            content = hintMsg.value,
            desc = stringResource(StringResources.txt_cancel),
            sureBtn = null,
            confirmType = style,
            bgClose = true,
            needTimeToClose = cancellable,
            needCancel = false,
            needSubmit = false,
            listener = remember(deviceState, activity) { MainDialogActions(deviceState, activity, 0) },
        )
    }
}

// Connection dialog showing the given message with a go-connect action.
internal class ConnectionRequestContent(
    private val message: String,
    private val style: Int,
    private val cancellable: Boolean,
    private val activity: MainActivity,
    private val deviceState: State<OMNIEnjoyDevice?>,
) {
    @Composable
    operator fun invoke() {
        // Content is the caller's message as given; only the title depends on device state.
        showCommonDialog(
            title = deviceState.value?.devName.toString(),
            content = message,
            desc = stringResource(StringResources.txt_go_connect),
            sureBtn = null,
            confirmType = style,
            bgClose = false,
            needTimeToClose = cancellable,
            needCancel = false,
            needSubmit = false,
            listener = remember(activity, deviceState) { MainDialogActions(activity, deviceState, 1) },
        )
    }
}
