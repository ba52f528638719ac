/*
 * Merges a fresh device list into view model state in the new order, reusing the existing object
 * for any id already present.
 */
package com.beltenor.omnienjoy.viewmodel

import app.analytics.DeviceListListener
import com.beltenor.omnienjoy.entity.MyDeviceEntity

class MainViewModelMyDeviceListListener(private val model: MainViewModel) : DeviceListListener {
    override fun onMyDeviceList(myDeviceEntity: List<MyDeviceEntity>) {
        // 获取当前状态（不可变）
        val currentDevices = model._myDevicesData.value.orEmpty()

        // 以 id 为键建立当前设备索引
        val currentDevicesMap = currentDevices.associateBy { it.id }

        // 比较现有设备与新设备列表,按新设备列表排序,生成新的设备状态列表
        val updatedDevices = myDeviceEntity.map { newDevice ->
            currentDevicesMap[newDevice.id] ?: newDevice
        }

        // Example: current ids 1 and 2 with incoming ids 2 and 3 give the old id-2 object, then
        // the new id-3 object; id 1 drops out.
        model._myDevicesData.value = updatedDevices.toList()
        // An empty incoming list therefore sets the flag true.
        model._myDevicesIsEmpty.value = updatedDevices.isEmpty()
    }
}
