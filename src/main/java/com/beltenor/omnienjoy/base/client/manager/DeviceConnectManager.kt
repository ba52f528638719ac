/*
 * Relays the SDK's device connect-state callbacks to an optional OnDeviceConnectListener.
 * Constructing the manager registers it with OMNIEnjoyCast.INSTANCE. Connecting, failure and
 * disconnect events are forwarded at once on the calling thread, while a successful connection is
 * handed to DeviceConnectedNotifier on an IO coroutine together with this manager. Start,
 * hot-connect, auth and info-change events are ignored.
 */
package com.beltenor.omnienjoy.base.client.manager

import com.beltenor.cast.base.DeviceConnectedNotifier
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IDeviceConnectStateCallback
import com.beltenor.omnienjoy.base.client.callback.OnDeviceConnectListener
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceConnectManager : IDeviceConnectStateCallback {

    /**
     * Internal, so other code in this module can read or replace it as well as
     * setOnDeviceConnectListener; while it is null, forwarded events are dropped.
     */
    internal var connectListener: OnDeviceConnectListener? = null

    init {
        OMNIEnjoyCast.INSTANCE.setDeviceConnectStateCallback(this)
    }

    override fun onDeviceStartConnect(device: OMNIEnjoyDevice) {

    }

    override fun onDeviceConnecting(device: OMNIEnjoyDevice, type: Int, time: Int) {
        connectListener?.onDeviceConnecting(device, type, time)
    }

    override fun onDeviceConnected(device: OMNIEnjoyDevice, type: Int): Boolean {
        // The listener is notified from a coroutine
        CoroutineScope(Dispatchers.IO).launch {
            DeviceConnectedNotifier(this@DeviceConnectManager, device, type)()
        }
        // Returns true at once, without waiting for the launched work to run.
        return true
    }

    override fun onDeviceConnectFail(code: Int, desc: String) {
        connectListener?.onDeviceConnectFail(code, desc)
    }

    override fun onDeviceDisconnect(device: OMNIEnjoyDevice?) {
        connectListener?.onDeviceDisconnect(device)
    }

    override fun onToConnectHot(device: OMNIEnjoyDevice, code: Int, desc: String) {
    }

    override fun onAuthResultNotify(code: Int, desc: String) {
    }

    override fun onDeviceInfoChange(device: OMNIEnjoyDevice) {

    }

    fun setOnDeviceConnectListener(listener: OnDeviceConnectListener?) {
        connectListener = listener
    }
}
