/*
 * Handles a dialog result for the main activity. Here flag is the user's choice and ruleId names
 * the dialog. The dialog state holds a device for rules 0 to 3 and a file progress state for any
 * other rule, and each branch casts it to match. The two constructors build the same object,
 * taking their arguments in either order.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.compose.runtime.State
import app.analytics.AnalyticsReporter
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.common.ClipboardManagerUtil
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.entity.FileProgressState

class MainDialogActions(val mainDialog: State<Any?>, val activity: MainActivity, val ruleId: Int) : (Boolean) -> Unit {

    constructor(activity: MainActivity, mainDialog: State<Any?>, ruleId: Int) : this(mainDialog, activity, ruleId)

    override fun invoke(flag: Boolean) {
        val refDevice = mainDialog
        when(ruleId) {
            // Rules 0 and 2 only cancel a pending connection and ignore flag.
            0 -> {
                val device = refDevice.value as OMNIEnjoyDevice?
                if(device != null) {
                    activity.viewModel.cancelConnect(device)
                }
            }
            1 -> {
                if(flag) {
                    val hotPwd = (refDevice.value as OMNIEnjoyDevice?)?.pwd
                    // On confirm, the dialog state must hold a device with a non-null password,
                    // which is copied to the clipboard.
                    ClipboardManagerUtil.setClipboard(activity, hotPwd!!, activity.getString(StringResources.txt_copied_hot_pwd))
                    // Open Wi-Fi settings, falling back to the general settings screen
                    val intent = Intent("android.settings.WIFI_SETTINGS")
                    // The action is resolved before it is started, because starting an intent that
                    // no app can handle throws ActivityNotFoundException.
                    if(intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    } else {
                        activity.startActivity(Intent("android.settings.SETTINGS"))
                    }
                }
                // The connection is cancelled whether or not flag is set.
                val device = refDevice.value as OMNIEnjoyDevice?
                if(device != null) {
                    activity.viewModel.cancelConnect(device)
                }
            }
            2 -> {
                val device = refDevice.value as OMNIEnjoyDevice?
                if(device != null) {
                    activity.viewModel.cancelConnect(device)
                }
            }
            3 -> {
                // The dialog closes in every case. Disconnecting and the tracked event happen only
                // when flag is true, and the event uses device type 0 when no device is present.
                activity.viewModel.showDisconnectDialog(false)
                if(flag) {
                    activity.viewModel.disconnect()
                    val devType = (refDevice.value as OMNIEnjoyDevice?)?.devType ?: 0
                    AnalyticsReporter.trackDeviceEvent(devType, "L1004", "", "")
                }
            }
            else -> {
                activity.viewModel.showCancelSendDialog(false)
                if(flag) {
                    // Cancels the file task by its id and then hides the progress view.
                    activity.viewModel.cancelFile((refDevice.value as FileProgressState).fileTaskId)
                    activity.viewModel.showFileProgressView(false)
                }
            }
        }
    }
}
