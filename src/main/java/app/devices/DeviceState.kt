/*
 * Holds the process-wide device session as state flows: the selected device, the transfer and
 * control codes, the connection state, the device name and the discovered device list. Setters
 * write the flows directly. connect clears the manual-disconnect flag before asking OMNIEnjoyCast
 * to connect. updateDeviceList rebuilds every list entry with a new connectState and uses the
 * device saved under device_connected to mark the remembered one.
 */
package app.devices

import app.cast.control.ConnectManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.google.gson.Gson
import com.beltenor.base.entity.AllConnectState
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import org.apache.commons.lang3.StringUtils

abstract class DeviceState {

    companion object {
        // 默认选择连接的设备信息
        val selectedDevice = MutableStateFlow<OMNIEnjoyDevice?>(null)
        val selectedDeviceFlow = selectedDevice.asStateFlow()

        // 传屏状态
        val transferCode = MutableStateFlow(0)
        val transferCodeFlow = transferCode.asStateFlow()

        // 连接状态
        val connectState = MutableStateFlow(AllConnectState.IDLE.state)
        val connectStateFlow = connectState.asStateFlow()

        // 投控码
        val controlCode = MutableStateFlow(0)
        val controlCodeFlow = controlCode.asStateFlow()

        // 设备名称
        val deviceName = MutableStateFlow("")
        val deviceNameFlow = deviceName.asStateFlow()

        // 设备列表
        val deviceList = MutableStateFlow(emptyList<OMNIEnjoyDevice>())
        val deviceListFlow = deviceList.asStateFlow()


        /**
         * 是否同一个设备
         */
        fun isSameDevice(a: OMNIEnjoyDevice, down: OMNIEnjoyDevice): Boolean {
            // Only the type of down picks the branch. For PC and Mac, macs are compared with
            // colons stripped, so "AA:BB" equals "AABB". Ids are tried only when either mac is
            // empty, and the result is false when both are empty.
            return if (down.devType == DeviceType.DEV_PC.type || down.devType == DeviceType.DEV_MAC.type) {
                if (a.devMac.isNotEmpty() && down.devMac.isNotEmpty()) {
                    a.devMac.replace(":", "") == down.devMac.replace(":", "")
                } else if (a.devId.isNotEmpty() && down.devId.isNotEmpty()) {
                    a.devId == down.devId
                } else {
                    false
                }
            } else {
                // For other types the id wins, with a fallback to stripped macs, so two devices
                // with empty ids and empty macs count as the same.
                if (a.devId.isNotEmpty() && down.devId.isNotEmpty()) {
                    a.devId == down.devId
                } else a.devMac.replace(":", "") == down.devMac.replace(":", "")
            }

        }

        /**
         * 连接设备
         */
        fun connect(d: OMNIEnjoyDevice?) {
            // The flag is reset even when d is null, because the elvis return runs only after this
            // line.
            ConnectManager.instance.isManualDisconnect = false
            OMNIEnjoyCast.INSTANCE.connectDevice(d ?: return)
        }

        /**
         * 保存投控码
         */
        fun setControlCode(controlCode: Int) {
            this.controlCode.value = controlCode
        }


        /**
         * 选择的设备
         */
        fun setSelectedDevice(selectedDevice: OMNIEnjoyDevice?) {
            if (selectedDevice != null) {
                // With a device already selected, only the model, HID status, permission flag,
                // file ports and screen size from the argument go onto a copy of the current
                // device, and its id and mac are kept. With nothing selected, the argument is
                // stored as it is.
                DeviceState.selectedDevice.value = DeviceState.selectedDevice.value?.copy()?.also {
                    it.devModel = selectedDevice.devModel
                    it.hidStatus = selectedDevice.hidStatus
                    it.isSysPermission = selectedDevice.isSysPermission
                    it.fileDataPort = selectedDevice.fileDataPort
                    it.fileControlPort = selectedDevice.fileControlPort
                    it.screenWidth = selectedDevice.screenWidth
                    it.screenHeight = selectedDevice.screenHeight
                } ?: selectedDevice
            } else {
                DeviceState.selectedDevice.value = null
            }
        }

        /**
         * 连接状态
         */
        fun setConnectState(connectState: Int) {
            DeviceState.connectState.value = connectState
        }

        fun setDeviceName(deviceName: String) {
            this.deviceName.value = deviceName
        }

        fun setTransferCode(transferCode: Int) {
            this.transferCode.value = transferCode
        }

        /**
         * 设置连接状态
         */
        fun updateDeviceList(device: OMNIEnjoyDevice, state: Int) {
            Logger2.d("ConnectState", "item:$device")
            // The saved device is parsed from JSON on each call. An empty preference leaves it
            // null, which skips the override below.
            var connectedDeviceStr =
                PreferenceUtils.getString("device_connected", "")
            var connectedDevice: OMNIEnjoyDevice? = null
            if (connectedDeviceStr.isNotEmpty()) {
                connectedDevice =
                    Gson().fromJson(connectedDeviceStr, OMNIEnjoyDevice::class.java)
            }

            //没有id的设备使用mac判断
            deviceList.value = deviceList.value.map {
                val check = it.copy().also { device1 ->
                    if (StringUtils.isEmpty(device.devId)) {
                        device1.connectState = if (device.devMac == it.devMac) {
                            state
                        } else{
                            OMNIEnjoyDevice.STATE_CODE1
                        }
                    } else if (it.devId != device.devId) {
                        if (StringUtils.isEmpty(it.devMac) || it.devMac != device.devMac) {
                            device1.connectState = OMNIEnjoyDevice.STATE_CODE1
                        } else {
                            device1.connectState = state
                        }
                    } else {
                        device1.connectState = state
                    }
                    // 已保存的连接设备
                    if(null != connectedDevice && ((!StringUtils.isEmpty(it.devId) && it.devId == connectedDevice.devId) ||
                                (!StringUtils.isEmpty(it.devMac) && it.devMac == connectedDevice.devMac))) {
                        if(state == 0 || state == OMNIEnjoyDevice.STATE_CODE1) {
                            device1.connectState = OMNIEnjoyDevice.STATE_CODE2
                        }
                    }
                }
                check

            }.toList()

        }
    }
}
