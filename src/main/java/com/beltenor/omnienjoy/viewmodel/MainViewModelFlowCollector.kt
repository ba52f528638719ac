/*
 * Applies a combined device result to view model state: the empty flag is written every time, the
 * list only sometimes.
 */
package com.beltenor.omnienjoy.viewmodel

import com.beltenor.omnienjoy.entity.MyDeviceEntity
import kotlinx.coroutines.flow.FlowCollector

class MainViewModelFlowCollector(private val model: MainViewModel) :
    FlowCollector<Pair<List<MyDeviceEntity>, Boolean>> {
    override suspend fun emit(value: Pair<List<MyDeviceEntity>, Boolean>) {
        val (uniqueDevices, isEmpty) = value

        model._myDevicesIsEmpty.value = isEmpty

        // An empty list never clears existing data, and a list equal to the current one skips the
        // write.
        if (uniqueDevices.isNotEmpty() && uniqueDevices != model._myDevicesData.value) {
            model._myDevicesData.value = uniqueDevices.toList()
        }
    }
}
