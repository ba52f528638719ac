/*
 * Adapts the cast SDK's state callbacks to an optional OnCastListener. Constructing the manager
 * registers it with OMNIEnjoyCast.INSTANCE, so callbacks can arrive before setOnCastListener is
 * called, and the null-safe calls then drop them. Only cast failure, cast start and cast success
 * reach the listener, and the device is not passed on; screen, lock, overlay and VIP events are
 * ignored.
 */
package com.beltenor.omnienjoy.base.client.manager

import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IOECastStateCallback
import com.beltenor.omnienjoy.base.client.callback.OnCastListener
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

class DeviceCastManager : IOECastStateCallback {

    private var castListener: OnCastListener? = null

    init {
        OMNIEnjoyCast.INSTANCE.setOECastStateStateCallback(this)
    }

    override fun onScreenOn() {
    }

    override fun onScreenOff() {
    }

    override fun onScreenVisible(state: Int) {
    }

    /**
     * Reports no A2DP sink for every device.
     */
    override fun hasA2dpSink(): Boolean {
        return false
    }

    override fun onScreenLock() {
    }

    override fun onScreenUnlock() {
    }

    override fun onCastFila(device: OMNIEnjoyDevice?, code: Int, desc: String) {
        castListener?.onCastFila(code, desc)
    }

    override fun onOpenDrawOverlays(device: OMNIEnjoyDevice?) {
    }

    override fun onCastStart(
        device: OMNIEnjoyDevice?,
        mirrorCastEntity: MirrorCastEntity?
    ) {
        // Only type 0 or a missing entity stops the cast
        mirrorCastEntity?.let {
            // A type of 1 makes the let block yield Unit, so nothing is stopped. The elvis also
            // runs when the block yields null, which happens only when type is 0 and no listener
            // is set, so that second call does nothing.
            when (it.type) {
                0 -> {
                    castListener?.onCastStop()
                }

                else -> {
                }
            }
        } ?: castListener?.onCastStop()

    }

    override fun onCastSuccess(device: OMNIEnjoyDevice?) {
        castListener?.onCastSuccess()
    }

    override fun onVipExpires(state: Int) {
    }

    fun setOnCastListener(listener: OnCastListener?) {
        castListener = listener
    }
}
