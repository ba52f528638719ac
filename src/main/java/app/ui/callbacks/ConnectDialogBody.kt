/*
 * Shows the connection dialog for the current device, titled with its name, and, when no
 * connection is in progress, runs a countdown that rewrites the dialog's lower text each second
 * and then cancels the connection. The countdown writes into the remembered desc state, so every
 * tick recomposes the dialog with the new text.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.dialog.showCommonDialog
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

internal class ConnectDialogBody(
    private val isConnecting: Boolean,
    private val autoDismiss: Boolean,
    private val context: Context,
    private val deviceState: State<OMNIEnjoyDevice?>,
    private val activity: MainActivity,
    private val label: String,
    private val style: Int,
) {
    @Composable
    operator fun invoke() {
        // Starts with the cancel-connect text and is remembered, so countdown updates survive
        // recomposition instead of being reset.
        val desc = remember { mutableStateOf(activity.getString(StringResources.txt_cancel_connect)) }
        if (!isConnecting) {
            // Keyed on autoDismiss: a change cancels the running countdown and starts it again
            // from five.
            LaunchedEffect(autoDismiss) {
                ConnectFailCountdown2(context, desc, deviceState, activity).countdown()
            }
        }
        showCommonDialog(
            title = deviceState.value?.devName.toString(),
            content = label,
            desc = desc.value,
            sureBtn = null,
            confirmType = style,
            bgClose = true,
            needTimeToClose = isConnecting,
            needCancel = false,
            needSubmit = false,
            listener = remember(deviceState, activity) {
                // Remembered against deviceState and activity, so recomposition reuses one
                // listener until either changes.
                MainDialogActions(deviceState, activity, 2)
            },
        )
    }
}
