/*
 * Combines cloud and local device lists into a list plus an empty flag, the pair shape
 * MainViewModelFlowCollector consumes.
 */
package com.beltenor.omnienjoy.viewmodel

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.entity.MyDeviceEntity

class MainViewModelDeviceCombiner(private val model: MainViewModel) {
    suspend operator fun invoke(
        cloudDevices: List<MyDeviceEntity>,
        localDevices: List<OMNIEnjoyDevice>
    ): Pair<List<MyDeviceEntity>, Boolean> = if (cloudDevices.isEmpty()) {
        // No cloud devices yields an empty list flagged true, whatever local devices exist.
        Pair(emptyList(), true)
    } else {
        val merged = model.updateDeviceStatuses(cloudDevices, localDevices)
        Pair(merged, false)
    }
}
