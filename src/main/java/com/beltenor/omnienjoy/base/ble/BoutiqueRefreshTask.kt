/*
 * Every 30 seconds on the given Handler, reports through onDeviceLost, with 1, each ID that was in
 * lastDeviceIds but not seen again in currentDeviceIds, then makes the current window the last
 * one. It holds operations.lock, the lock the scan callback uses.
 */
package com.beltenor.omnienjoy.base.ble

import android.os.Handler
import com.beltenor.common.Logger2

class BoutiqueRefreshTask(
    private val operations: BleOperations,
    private val mainHandler: Handler
) : Runnable {
    override fun run() {
        synchronized(operations.lock) {
            Logger2.d(
                BleOperations.TAG,
                "checkDebug----lastDeviceIds:${operations.lastDeviceIds.toString()}\n currentDeviceIds:${operations.currentDeviceIds.toString()}"
            )
            if (operations.lastDeviceIds.size != 0) {
                operations.lastDeviceIds.removeAll(operations.currentDeviceIds)
            }
            for (lostDeviceId in operations.lastDeviceIds) {
                operations.discoveryCallback?.onDeviceLost(1, lostDeviceId)
            }
            operations.lastDeviceIds.clear()
            operations.lastDeviceIds.addAll(operations.currentDeviceIds)
            operations.currentDeviceIds.clear()
        }
        // Reposts itself every time; only closeRefreshTimer removing it from this Handler ends the
        // cycle.
        mainHandler.postDelayed(this, 30000L)
    }
}
