/*
 * Routes the cast-control screen's callbacks by actionId into the PlayCastActivity view model and
 * the OMNIEnjoyCast singleton. Ids 0 and 2 end casting. Ids 6 and 7 open the brightness or volume
 * seek bar by first asking the peer for its current value, and 14 sends the chosen value back and
 * hides the bar. The other ids forward single view-model calls, and any id outside 0 to 14 behaves
 * like 8 and hides loading. Id 14 reads the isVolume flag that 6 or 7 last set to choose which
 * setting to send.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import app.analytics.AnalyticsReporter
import com.beltenor.omnienjoy.R.string as AppStrings

internal class PlayCastAction(
    private val actionId: Int,
    private val activity: PlayCastActivity,
) : () -> Unit {
    override fun invoke() {
        val castActivity = activity
        when (actionId) {
            0 -> {
                // Stops casting in the view model and closes the screen. If a device is still
                // current, it also tells the cast service to stop that device and logs event
                // "T1008" with the device type.
                castActivity.viewModel.stopCast()
                castActivity.finish()
                val device = OMNIEnjoyCast.INSTANCE.currentDevice
                // With no current device, only the view model and the screen are torn down.
                if (device != null) {
                    OMNIEnjoyCast.INSTANCE.stopCast(device)
                    val type = device.devType
                    AnalyticsReporter.trackDeviceError(type, "T1008", "")
                }
            }
            1 -> {
                castActivity.viewModel.onBack()
            }
            2 -> {
                castActivity.viewModel.stopCast()
                castActivity.finish()
                val device = OMNIEnjoyCast.INSTANCE.currentDevice
                if (device != null) {
                    OMNIEnjoyCast.INSTANCE.stopCast(device)
                    val type = device.devType
                    AnalyticsReporter.trackDeviceError(type, "T1008", "")
                }
            }
            3 -> {
                castActivity.viewModel.onHome()
            }
            4 -> {
                castActivity.viewModel.onMultiTaskingWin()
            }
            5 -> {
                castActivity.viewModel.onScreenCap()
            }
            6 -> {
                val device = OMNIEnjoyCast.INSTANCE.currentDevice
                // Peers below a minimum version code get the low-version toast: PC under 300, TV
                // under 230, Mac under 35. For example, a TV with verCode 229 is refused while 230
                // proceeds. A null device and other device types always proceed.
                if (device != null && ((device.devType == DeviceType.DEV_PC.type && device.verCode < 300) || ((device.devType == DeviceType.DEV_TV.type && device.verCode < 230) || (device.devType == DeviceType.DEV_MAC.type && device.verCode < 35)))) {
                    castActivity.viewModel.showToast(AppStrings.txt_rmote_version_low)
                } else {
                    // setVolume(false) marks the bar as brightness before the peer is asked for
                    // its current brightness value.
                    castActivity.viewModel.setVolume(false)
                    OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_GET_BRIGHTNESS_VALUE.type)
                }
            }
            7 -> {
                val device = OMNIEnjoyCast.INSTANCE.currentDevice
                if (device != null && ((device.devType == DeviceType.DEV_PC.type && device.verCode < 300) || ((device.devType == DeviceType.DEV_TV.type && device.verCode < 230) || (device.devType == DeviceType.DEV_MAC.type && device.verCode < 35)))) {
                    castActivity.viewModel.showToast(AppStrings.txt_rmote_version_low)
                } else {
                    // setVolume(true) marks the bar as volume before the peer is asked for its
                    // current volume value.
                    castActivity.viewModel.setVolume(true)
                    OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_GET_VOLUME_VALUE.type)
                }
            }
            8 -> {
                castActivity.viewModel.hideLoading()
            }
            9 -> {
                castActivity.viewModel.showToast(AppStrings.txt_nonsupport_control)
            }
            10 -> {
                castActivity.viewModel.onScreenCap()
            }
            11 -> {
                // Ids 11 to 13 close the general dialog, close the audio-source dialog, and clear
                // the captured bitmap.
                castActivity.viewModel.showDialog(false)
            }
            12 -> {
                castActivity.viewModel.showAudioSourceDialog(false)
            }
            13 -> {
                castActivity.viewModel.setBitmapCap(null)
            }
            14 -> {
                // The seek bar's position when the user lets go is sent as the peer's volume or
                // brightness, whichever the seek bar was opened for.
                val type = if (castActivity.viewModel.isVolume.value) SmartControlTypeEnum.SMART_CONTROL_SET_VOLUME_VALUE.type else SmartControlTypeEnum.SMART_CONTROL_SET_BRIGHTNESS_VALUE.type
                // The current progress value is sent with an empty second argument, and the seek
                // bar is hidden only after the command is issued.
                OMNIEnjoyCast.INSTANCE.onSmartControl(type, "", castActivity.viewModel.progress.value)
                castActivity.viewModel.showSeekBar(false)
            }
            else -> {
                castActivity.viewModel.hideLoading()
            }
        }
    }
}
