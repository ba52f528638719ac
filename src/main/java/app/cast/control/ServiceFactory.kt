/*
 * Acts as a no-argument function that builds or fetches a value chosen by kind, so one class can
 * back many lazy initializers. Each invoke runs its branch again: constructor kinds yield a fresh
 * object every time, while the createInstance and helper kinds return whatever those calls give.
 * Kind 2 is the fully wired cast-state listener, which ties cast results to DeviceControlService.
 */
package app.cast.control

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.UiApplication
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.ble.BleOperations
import com.beltenor.omnienjoy.base.client.SDKEngine
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import com.beltenor.omnienjoy.base.server.DeviceDiscoveryManager
import com.beltenor.omnienjoy.base.server.OEServerManager
import com.beltenor.omnienjoy.base.utils.ShareSpaceUtil
import com.beltenor.omnienjoy.base.utils.SmartControlUtil
import com.beltenor.omnienjoy.base.utils.TouchEventUtil
import crypto.PbkdfHelper
import phone.PhoneManager
import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt
import androidx.compose.foundation.text.selection.SelectionContainerKt

// Produces lazily created values and callbacks; the value is chosen by kind.
internal class ServiceFactory(val kind: Int) : () -> Any? {
  override fun invoke(): Any? = when (kind) {
    // Each instance calls setControlCallback in its init, so invoking this kind twice registers
    // twice.
    0 -> BtControlManager()
    1 -> (AppConfigure.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    2 -> CastStateListener().apply {
      OMNIEnjoyCast.INSTANCE.setOECastStateStateCallback(this)
      // A started cast starts the control service and a failed one stops it, both using the
      // context from AppConfigure.
      onCastResult = { started ->
        Logger2.d("CastControl", "onCastStart is:$started")
        if (started) {
          DeviceControlService.start(AppConfigure.getContext())
        } else {
          DeviceControlService.stop(AppConfigure.getContext())
        }
      }
      onCastQueue = { position, desc ->
        Logger2.d("CastControl", "onCastFila position:$position desc:$desc")
      }
      onVipExpired = {
        VipState.setValue(false)
        Handler(Looper.getMainLooper()).post {
          PromptDialog.Builder(VipState.TEXT)
            .setTitle(VipState.TITLE).setOneButton()
            .setCanceledOnTouchOutside(false)
            .setOnDialogClickListener {
              NavigationHolder.back()
              LoginActivity.startLogin()
            }
            .setPositiveButtonText(VipState.BUTTON)
            .build().show()
        }
      }
      // Only a mirror with system permission passes its size to the service; otherwise the size is
      // dropped and a line is logged.
      onMirrorStart = { enabled, width, height ->
        if (enabled) DeviceControlService.updateScreenSize(width, height)
        else Logger2.d("CastControl", "onMirrorStart is: not ok ")
      }
    }
    3 -> Preferences()
    4 -> VipInterface()
    // Always throws IllegalStateException, so this kind can't supply a value.
    5 -> error("No ThemeViewModel provided")
    6 -> PbkdfHelper.create()
    7 -> PhoneManager()
    8 -> UiApplication()
    // These kinds yield Unit and build nothing.
    9, 10, 11, 12, 13 -> Unit
    14 -> OMNIEnjoyCast.createInstance()
    15 -> BleOperations.createBluetoothAdapter()
    16 -> BleOperations.createBluetoothManager()
    17 -> SDKEngine.createInstance()
    18 -> P2PDiscoverHelper.createInstance()
    19 -> DeviceDiscoveryManager.createInstance()
    20 -> OEServerManager.createInstance()
    21 -> ShareSpaceUtil.createInstance()
    22 -> SmartControlUtil.createInstance()
    23 -> TouchEventUtil.createInstance()
    24 -> ReceiveContentConfigurationKt.a()
    25 -> ContextMenuAreaKt.a()
    26 -> TextContextMenuProviderKt.a()
    27 -> TextContextMenuProviderKt.b()
    // Kind 28. Any kind above it, or a negative one, falls through to the final
    // SelectionContainerKt branch.
    28 -> PlatformSelectionBehaviors_androidKt.a()
    else -> SelectionContainerKt.e()
  }
}
