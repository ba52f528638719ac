/*
 * Finishes the webpage control activity when, at the moment of the call, no device is held or the
 * connected flag is false; otherwise nothing happens.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.WebpageControlActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlinx.coroutines.CoroutineScope

/**
 * 设备为空或未连接时结束界面
 */
class FinishIfDeviceMissing(
    private val activity: WebpageControlActivity,
    private val deviceState: State<OMNIEnjoyDevice?>,
    private val connectedState: State<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Automatically finish the activity
        if (deviceState.value==null||!connectedState.value){
            activity.finish()
        }
    }
}
