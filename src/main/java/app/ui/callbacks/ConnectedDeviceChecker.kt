/*
 * Checks the connected device each time the effect runs. It logs the device name when a device is
 * present and finishes the car remote activity when the state holds null.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import app.compose.util.ComposeHelpers
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlinx.coroutines.CoroutineScope

class ConnectedDeviceChecker(val connectedDevice: State<Any?>, val activity: CarRemoteControlActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val device = connectedDevice.value as OMNIEnjoyDevice?
        if(device != null) {
            ComposeHelpers.logValue("已连接的设备：", device.getDevName(), "CarRemote")
        } else {
            activity.finish()
        }
    }
}
