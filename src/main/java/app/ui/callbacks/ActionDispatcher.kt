/*
 * Runs one of the numbered UI actions. invoke switches on kind, casts target and arg to the types
 * that branch needs, performs the action and returns the branch's last value. That value is Unit
 * for most branches, but for kind 3 it is whatever bitmap2String returns. Target and arg are fixed
 * at construction, so any state objects among them are read when invoke runs, not when the
 * dispatcher is built. If kind does not match the types supplied, the failure is a
 * ClassCastException at invocation, and generic casts check only the outer type. Any kind other
 * than 0 to 27 falls through to the version update branch.
 */
package app.ui.callbacks

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.retain.RetainKt
import androidx.compose.runtime.retain.RetainedValueHolder
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.beltenor.base.entity.WebLinkEntity
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.omnienjoy.activity.CarQuickApplicationActivity
import com.beltenor.omnienjoy.activity.CropActivity
import com.beltenor.omnienjoy.activity.EnterVerificationActivity
import com.beltenor.omnienjoy.activity.HelpAndFeedbackActivity
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.activity.RetrievePasswordActivity
import com.beltenor.omnienjoy.activity.SetDeviceNameActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import com.beltenor.omnienjoy.view.CropToView
import com.beltenor.omnienjoy.viewmodel.CropViewModel
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import com.beltenor.omnienjoy.viewmodel.MemberViewModel
import com.beltenor.omnienjoy.viewmodel.RetrievePasswordViewModel
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel
import com.beltenor.omnienjoy.viewmodel.SetDeviceNameViewMode
import com.beltenor.omnienjoy.viewmodel.SmartControlViewModel
import com.beltenor.omnienjoy.R.string as AppStrings
import app.math.MathUtils
import app.channels.TargetChannel
import app.weblink.WebLinkAction

/**
 * Runs one of several UI callbacks, selected by [kind], on the captured [target] and [arg].
 */
internal class ActionDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val arg: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val state = arg as MutableState<Boolean>
            @Suppress("UNCHECKED_CAST")
            val launcher = target as ManagedActivityResultLauncher<String, *>
            // The state is set to false before the permission request is launched, so it is
            // already false by the time the launcher's result arrives.
            state.value = false
            launcher.launch(Manifest.permission.QUERY_ALL_PACKAGES)
        }
        1 -> {
            val state = arg as MutableState<Boolean>
            val activity = target as CarQuickApplicationActivity
            // The Compose flag is cleared first, then the activity's window is hidden; kind 7
            // follows the same order with the file progress view.
            state.value = false
            activity.screenConfig.setShowWindow(false)
        }
        2 -> {
            val function = target as (RemoteControlItem) -> Unit
            val item = arg as RemoteControlItem
            function(item)
        }
        3 -> {
            val activity = target as CropActivity
            val state = arg as MutableState<CropToView?>
            // If state holds null, clipRectImage is null and that null is passed on; the branch
            // returns bitmap2String's result.
            val clipRectImage = state.value?.clipRectImage
            (activity.viewModel.value as CropViewModel).bitmap2String(clipRectImage)
        }
        4 -> {
            val requester = arg as FocusRequester
            val controller = target as SoftwareKeyboardController?
            controller?.show()
            requester.requestFocus()
            Unit
        }
        5 -> {
            val activity = target as HelpAndFeedbackActivity
            val state = arg as MutableState<String>
            // Logs may be uploaded at most once every 30 seconds
            if (System.currentTimeMillis() - MathUtils.lastUploadTime < 30_000L) {
                activity.screenConfig.showToast(AppStrings.txt_upload_again)
            } else {
                activity.screenConfig.uploadLog(LogUploadCallback(state, activity))
            }
        }
        6 -> {
            val content = target as String
            val action = arg as () -> Unit
            // The action runs only when content is empty or whitespace, such as "  "; any visible
            // character skips it.
            if (content.isBlank()) {
                action()
            }
            Unit
        }
        7 -> {
            @Suppress("UNCHECKED_CAST")
            val state = arg as MutableState<Boolean>
            val activity = target as MainActivity
            state.value = false
            activity.screenConfig.showFileProgressView(false)
        }
        8 -> {
            val state = arg as State<Boolean>
            val model = target as MemberViewModel
            // Toggles agreement: a current true is sent as false, and a false as true.
            model.setAgree(!state.value)
        }
        9 -> {
            val function = target as (MyDeviceEntity) -> Unit
            val device = arg as MyDeviceEntity
            function(device)
        }
        10 -> {
            val bitmap = arg as Bitmap
            val activity = target as PlayCastActivity
            activity.screenConfig.onSaveImg(bitmap)
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            val phone = arg as State<String>
            val activity = target as RetrievePasswordActivity
            // A valid number opens the verification screen with the number under the "phoneNumber"
            // extra, then finishes this activity so it is not left on the back stack. An invalid
            // number only shows an error toast through the view model.
            if (AndroidUtil.isPhoneNumber(phone.value)) {
                activity.startActivity(
                    Intent(activity, EnterVerificationActivity::class.java)
                        .putExtra("phoneNumber", phone.value)
                )
                activity.finish()
            } else {
                (activity.viewModel.value as RetrievePasswordViewModel)
                    .showToast(AppStrings.txt_input_phone_num_error)
            }
        }
        12 -> {
            val controller = target as SoftwareKeyboardController?
            val model = arg as ScanQrCodeViewModel
            // The keyboard is hidden first when a controller exists, then scanning is switched on;
            // a null controller skips only the hide.
            controller?.hide()
            model.setScan(true)
        }
        13 -> {
            @Suppress("UNCHECKED_CAST")
            val state = arg as MutableState<String>
            val activity = target as SetDeviceNameActivity
            // Blank names are ignored. Otherwise the name is stored with AppConfigure.setBtName
            // before the view model's saveDeviceName runs.
            if (state.value.isNotBlank()) {
                L.d("saveDeviceName", "保存名称")
                AppConfigure.setBtName(state.value)
                (activity.viewModel.value as SetDeviceNameViewMode).saveDeviceName()
            }
            Unit
        }
        14 -> {
            val discoverHelper = target as P2PDiscoverHelper
            val item = arg as String
            P2PDiscoverHelper.onDiscoverAction(discoverHelper, item)
        }
        15 -> {
            val host = target as TargetChannel
            val node = arg
            // Kinds 15 to 20 only cast target and arg and hand both, unchanged, to a helper; the
            // helper's result becomes the branch's value.
            AnimateAsStateKt.a(host, node)
        }
        16 -> {
            val state = target as State<*>
            val gridState = arg as LazyStaggeredGridState
            LazyStaggeredGridItemProviderKt.a(state, gridState)
        }
        17 -> {
            val manager = target as SelectionManager
            val selectionLayout = arg as MutableState<*>
            SelectionManager_androidKt.f(manager, selectionLayout)
        }
        18 -> {
            val manager = target as TextFieldSelectionManager
            val selectionLayout = arg as MutableState<*>
            TextFieldSelectionManager_androidKt.k(manager, selectionLayout)
        }
        19 -> {
            val valueHolder = target as RetainedValueHolder
            val store = arg as RetainedValuesStore
            RetainKt.a(valueHolder, store)
        }
        20 -> {
            val errorContext = target as CompositionErrorContextImpl
            val continuation = arg
            CompositionErrorContextImpl.a(errorContext, continuation)
        }
        21 -> {
            @Suppress("UNCHECKED_CAST")
            val function = target as (String) -> Unit
            val state = arg as MutableState<String>
            // The string is read from state when the callback runs, so later edits to the state
            // are included.
            function(state.value)
        }
        22 -> {
            val context = target as Context
            val model = arg as SmartControlViewModel
            // Opens the system Bluetooth settings screen, then calls setShowPairDialog(false) on
            // the view model.
            context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            model.setShowPairDialog(false)
        }
        23 -> {
            val continuation = target as WebLinkAction
            val entity = arg as WebLinkEntity
            continuation.invoke(entity)
            Unit
        }
        24 -> {
            val device = arg as OMNIEnjoyDevice
            val model = target as MainViewModel
            // The nearby devices value is set to 0f first. A device whose connectState is
            // STATE_CODE3, STATE_CODE4 or STATE_CODE5 then has its connection cancelled; any other
            // state starts a connection.
            model.setShowNearbyDevices(0f)
            if (device.connectState == OMNIEnjoyDevice.STATE_CODE3 ||
                device.connectState == OMNIEnjoyDevice.STATE_CODE4 ||
                device.connectState == OMNIEnjoyDevice.STATE_CODE5
            ) {
                model.cancelConnect(device)
            } else {
                model.onConnect(device)
            }
        }
        25 -> {
            @Suppress("UNCHECKED_CAST")
            val function = target as (String) -> Unit
            val version = arg as String
            function(version)
        }
        26 -> {
            val function = target as () -> Unit
            val lastClickTime = arg as MutableState<Long>
            val now = System.currentTimeMillis()
            // Ignore clicks that come within 800 ms of the previous one
            if (now - lastClickTime.value >= 800L) {
                lastClickTime.value = now
                function()
            }
            Unit
        }
        27 -> {
            val state = arg as MutableState<Number>
            val model = target as MainViewModel
            // Any Number is converted to Float, so an Int 1 becomes 1f.
            model.setShowNearbyDevices(state.value.toFloat())
        }
        else -> {
            // Reached for every kind outside 0 to 27, including negative values; calls
            // updateVersion with true.
            val context = arg as Context
            val model = target as MainViewModel
            model.updateVersion(context, true)
        }
    }
}
