/*
 * Implements BleManager by forwarding each advertise and scan call to a BleOperations instance
 * that is created on first use. It also keeps its own flag recording whether a scan was started
 * through this class. closeScan stops the refresh timer and drops the instance, so the next call
 * through ensureBleOperations builds a new one.
 */
package com.beltenor.omnienjoy.base.ble

import android.annotation.SuppressLint
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback
import com.beltenor.omnienjoy.base.entity.PartnerId

class BleManagerImpl : BleManager() {
    private val tag = "BleManagerImpl"
    var bleOperations: BleOperations? = null
    private var bleScanning = false

    /**
     * Returns the current instance, or makes a new one when none exists yet or closeScan has
     * cleared it.
     */
    fun ensureBleOperations(): BleOperations {
        if (bleOperations == null) {
            bleOperations = BleOperations()
        }
        return bleOperations!!
    }

    @SuppressLint("MissingPermission")
    override fun callStartAdvertise() {
        ensureBleOperations().startAdvertise()
    }

    @SuppressLint("MissingPermission")
    override fun callStartBleScan(
        partnerId: PartnerId,
        scanBleCallback: IDiscoveryCallback
    ) {
        Logger2.d(tag, "callStartBleScan")
        ensureBleOperations().startBleScan(partnerId, scanBleCallback)
        // Set only after startBleScan returns without throwing. It reflects calls made through
        // this class and nothing else.
        bleScanning = true
    }

    @SuppressLint("MissingPermission")
    override fun callStopAdvertise() {
        ensureBleOperations().stopAdvertise()
    }

    @SuppressLint("MissingPermission")
    override fun callStopBleScan() {
        ensureBleOperations().stopBleScan()
        bleScanning = false
    }

    @SuppressLint("MissingPermission")
    override fun callUpdateAdvertise(progress: Int, partnerId: PartnerId) {
        ensureBleOperations().updateAdvertise(progress, partnerId)
    }

    /**
     * bleScanning is left unchanged here. After this, any call, including isBleEnabled, creates a
     * fresh BleOperations.
     */
    override fun closeScan() {
        ensureBleOperations().closeRefreshTimer()
        bleOperations = null
    }

    /**
     * Even this read-only check creates BleOperations if none exists.
     */
    override fun isBleEnabled(): Boolean {
        return ensureBleOperations().isBleEnabled()
    }

    override fun isBleScanning(): Boolean {
        return bleScanning
    }

    override fun resetBroadcast() {
        ensureBleOperations().resetBroadcast()
    }
}
