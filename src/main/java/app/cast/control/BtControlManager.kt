/*
 * Mirrors the SDK's remote-control state and Bluetooth pair list into read-only StateFlows, and
 * lets callers switch control for the current device. Construction registers the instance as the
 * control callback, so SDK reports land in the mutable sources. setControlEnabled works in the
 * other direction and calls the SDK.
 */
package app.cast.control

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IControlCallback
import com.beltenor.omnienjoy.base.entity.BtPairEntity
import com.beltenor.omnienjoy.base.entity.ControlState
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class BtControlManager : IControlCallback {
  val controlStateSource = MutableStateFlow(ControlState.CONTROL_STATE_IDLE)
  val controlState: StateFlow<ControlState> = controlStateSource.asStateFlow()

  val btPairListSource = MutableStateFlow<List<BtPairEntity>>(emptyList())
  val btPairList: StateFlow<List<BtPairEntity>> = btPairListSource.asStateFlow()

  fun setControlEnabled(enabled: Boolean) {
    // Disabling sets the state to DISCONNECTED at once, before the device check, so it takes
    // effect even when no device is selected. Enabling leaves the state alone until the SDK
    // reports one.
    if (!enabled) controlStateSource.value = ControlState.CONTROL_STATE_DISCONNECTED

    val device = OMNIEnjoyCast.INSTANCE.currentDevice ?: return
    if (enabled) {
      // A stored mode of 1, which is also the default, maps to 2. Any other stored value, say 0,
      // maps to 3.
      val mode = if (PreferenceUtils.getInt("control_mode", 1) == 1) 2 else 3
      OMNIEnjoyCast.INSTANCE.enableControl(device, mode)
    } else {
      OMNIEnjoyCast.INSTANCE.disableControl(device)
    }
  }

  override fun onControlState(controlState: ControlState) {
    Logger2.d(TAG, "onControlState controlState:$controlState")
    this.controlStateSource.value = controlState
  }

  override fun onBluetoothPairList(device: OMNIEnjoyDevice, btPairEntities: List<BtPairEntity>) {
    Logger2.d(TAG, "btPairEntities size:" + btPairEntities.size)
    btPairListSource.value = btPairEntities
  }

  override fun onRequestControl(device: OMNIEnjoyDevice?) {}

  companion object {
    private const val TAG = "BtControlManager"
    /**
     * The synchronized lazy holder builds only one instance, so the registration in init runs once
     * through it.
     */
    val lazyInstance: BtControlManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BtControlManager() }
    val bluetoothAdapter: BluetoothAdapter by lazy {
      (AppConfigure.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }
  }

  init {
    OMNIEnjoyCast.INSTANCE.setControlCallback(this)
  }
}
