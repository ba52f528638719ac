/*
 * Turns one click into a device action chosen by an integer kind that is fixed at construction,
 * reading the current value from a Compose State on each invocation. Kind 0 toggles the cast
 * receiver, and kind 1 opens remote control or casting for the connected device. Any other kind
 * opens a screen once a device is present and otherwise shows a connect-device toast.
 */
package app.buttons

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.State
import app.analytics.AnalyticsReporter
import app.cast.control2.CastingStateManager
import com.beltenor.omnienjoy.R.string as AppStrings
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.activity.ShareSpaceActivity
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity
import com.beltenor.omnienjoy.activity.WallPictureActivity
import com.beltenor.omnienjoy.activity.WebpageActivity
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.viewmodel.MainViewModel

/**
 * kind selects the branch in invoke; deviceState must hold a Boolean for kind 0 and an
 * OMNIEnjoyDevice or null for every other kind.
 */
class DeviceActionClick(
    private val kind: Int,
    private val context: Context,
    private val viewModel: MainViewModel,
    private val deviceState: State<Any?>,
) : () -> Unit {
    /**
     * The overloads differ only in parameter order: putting context first gives kind 0.
     */
    constructor(context: Context, viewModel: MainViewModel, deviceState: State<Any?>) : this(0, context, viewModel, deviceState)
    /**
     * The order viewModel, context, state, kind passes the kind through unchanged.
     */
    constructor(viewModel: MainViewModel, context: Context, deviceState: State<Any?>, kind: Int) : this(kind, context, viewModel, deviceState)
    /**
     * The order viewModel, state, context gives kind 1.
     */
    constructor(viewModel: MainViewModel, deviceState: State<Any?>, context: Context) : this(1, context, viewModel, deviceState)
    override operator fun invoke() {
        when (kind) {
            0 -> {
                // A true value closes the receiver; a null or non-Boolean value makes this cast
                // throw.
                if (deviceState.value as Boolean) {
                    CastingStateManager.instance.closeReceiver()
                } else {
                    // The receiver starts only if overlay drawing is allowed or the
                    // keep_alive_over_permission_dialog preference is true; otherwise the view
                    // model is asked to show the permission dialog.
                    if (!Settings.canDrawOverlays(context) && !PreferenceUtils.getBoolean("keep_alive_over_permission_dialog", false)) {
                        viewModel.showOverPermissionDialog(true)
                    } else {
                        CastingStateManager.instance.startReceiver(0, context)
                    }
                }
            }
            1 -> {
                val omniDevice = deviceState.value as OMNIEnjoyDevice?
                if (omniDevice != null) {
                    // For example, a TV with verCode 249 only gets the low-version toast, while
                    // 250 continues; other device types skip this check.
                    if (omniDevice.devType == DeviceType.DEV_TV.type && omniDevice.verCode < 250) {
                        viewModel.showToast(AppStrings.txt_rmote_version_low)
                    } else {
                        // The event is recorded before routing, so it fires for every device that
                        // passes the version check.
                        AnalyticsReporter.trackDeviceError(omniDevice.devType, "T1005", "")
                        // Only devices with isSysPermission 1 that are neither PC nor Mac can open
                        // the remote control; all others cast.
                        if (omniDevice.isSysPermission == 1 && omniDevice.devType != DeviceType.DEV_PC.type && omniDevice.devType != DeviceType.DEV_MAC.type) {
                            // A TV reaching this line already has a verCode of at least 250, so
                            // any such TV or a car opens SmartRemoteControlActivity.
                            if ((omniDevice.devType == DeviceType.DEV_TV.type && omniDevice.verCode >= 250) || omniDevice.devType == DeviceType.DEV_CAR.type) {
                                context.startActivity(Intent(context, SmartRemoteControlActivity::class.java))
                            } else {
                                viewModel.receiveCast(omniDevice)
                            }
                        } else {
                            viewModel.receiveCast(omniDevice)
                        }
                    }
                } else {
                    viewModel.showToast(AppStrings.txt_connect_device_tips)
                }
            }
            2 -> {
                // Kinds 2 and 3 share this null check and differ only in their analytics event and
                // target activity.
                if ((deviceState.value as OMNIEnjoyDevice?) == null) {
                    viewModel.showToast(AppStrings.txt_connect_device_tips)
                } else {
                    AnalyticsReporter.trackSimpleEvent("C1003")
                    context.startActivity(Intent(context, ShareSpaceActivity::class.java))
                }
            }
            3 -> {
                if ((deviceState.value as OMNIEnjoyDevice?) == null) {
                    viewModel.showToast(AppStrings.txt_connect_device_tips)
                } else {
                    AnalyticsReporter.trackSimpleEvent("C1004")
                    context.startActivity(Intent(context, WallPictureActivity::class.java))
                }
            }
            else -> {
                // Any kind other than 0 to 3 lands here and opens WebpageActivity.
                if ((deviceState.value as OMNIEnjoyDevice?) == null) {
                    viewModel.showToast(AppStrings.txt_connect_device_tips)
                } else {
                    // Reads the state again for the device type, which the check above found
                    // non-null.
                    val devType = (deviceState.value as OMNIEnjoyDevice?)?.devType!!
                    AnalyticsReporter.trackDeviceError(devType, "T1012", "")
                    context.startActivity(Intent(context, WebpageActivity::class.java))
                }
            }
        }
    }
}
