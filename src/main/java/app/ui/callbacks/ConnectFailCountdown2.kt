/*
 * Counts down five seconds, putting the formatted fail message with the seconds left (5, 4, 3, 2,
 * 1) into messageState, then reports an analytics event and cancels the connection. It must run in
 * a coroutine; if that coroutine is cancelled during a delay, nothing is reported or cancelled.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.analytics.AnalyticsReporter
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlinx.coroutines.delay

internal class ConnectFailCountdown2(
    private val context: Context,
    private val messageState: MutableState<String>,
    private val deviceState: State<OMNIEnjoyDevice?>,
    private val activity: MainActivity,
) {
    suspend fun countdown() {
        for (i in 5 downTo 1) {
            messageState.value =
                String.format(context.getString(StringResources.txt_connect_fail_sure), i)
            delay(1000L)
        }
        // With no device at the end of the count, the method returns without reporting or
        // cancelling.
        deviceState.value?.let { device ->
            AnalyticsReporter.trackDeviceEvent(
                device.devType, "L1001", device.connectType.toString(), "",
            )
            activity.viewModel.cancelConnect(device)
        }
    }
}
