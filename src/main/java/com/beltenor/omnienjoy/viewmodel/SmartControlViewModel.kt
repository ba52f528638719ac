package com.beltenor.omnienjoy.viewmodel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.beltenor.common.AppConfigure
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Smart control (Bluetooth HID): the screening screen's pairing and control state, plus the
 * "not controllable" tip and the switch that says the phone is paired with the device.
 */
class SmartControlViewModel : ScreeningViewModel() {

    //是否显示不可控制提示
    private val _isShowHitDialog = MutableStateFlow(false)
    val isShowHitDialog = _isShowHitDialog.asStateFlow()

    //手机是否已与设备蓝牙配对
    private val _isChecked = MutableStateFlow(isBonded())
    val isChecked = _isChecked.asStateFlow()

    fun setShowHitDialog(b: Boolean) {
        _isShowHitDialog.value = b
    }

    fun setChecked(b: Boolean) {
        _isChecked.value = b
    }

    /** Whether the device's Bluetooth address that the control link bound is among the phone's bonded devices. */
    private fun isBonded(): Boolean {
        val mac = AppConfigure.getBtMac()
        if (mac.isEmpty()) return false
        return try {
            val adapter: BluetoothAdapter = (AppConfigure.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter ?: return false
            adapter.bondedDevices.any { it.address.equals(mac, ignoreCase = true) }
        } catch (e: SecurityException) {
            false
        }
    }
}
