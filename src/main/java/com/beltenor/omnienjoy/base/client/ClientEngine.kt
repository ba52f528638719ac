/*
 * Implements SDKEngine as a thin forwarder. Every connect, discover, cast, encoder and lifecycle
 * call goes straight to OMNIEnjoyCast.INSTANCE. The three listener setters go instead to this
 * engine's own discover, connect and cast managers. unInit clears each manager's listener, sets
 * the managers to null and then uninitialises the shared instance, while init rebuilds only the
 * managers that are null.
 */
package com.beltenor.omnienjoy.base.client

import android.content.Context
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.client.callback.OnCastListener
import com.beltenor.omnienjoy.base.client.callback.OnDeviceConnectListener
import com.beltenor.omnienjoy.base.client.callback.OnDeviceDiscoverListener
import com.beltenor.omnienjoy.base.client.manager.DeviceCastManager
import com.beltenor.omnienjoy.base.client.manager.DeviceConnectManager
import com.beltenor.omnienjoy.base.client.manager.DeviceDiscoverManager
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

internal class ClientEngine: SDKEngine() {
    private var deviceDiscoverManager: DeviceDiscoverManager? = null
    private var deviceConnectManager: DeviceConnectManager? = null
    private var deviceCastManager: DeviceCastManager? = null

    /**
     * Managers are created with the engine and created again by init after unInit.
     */
    init {
        deviceDiscoverManager = DeviceDiscoverManager()
        deviceConnectManager = DeviceConnectManager()
        deviceCastManager = DeviceCastManager()
    }

    /**
     * The callback is passed on unchanged; ClientEngine never calls it itself.
     */
    override fun connectByPinCode(pinCode: String, callback: (code: Int, message: String) -> Unit) {
        OMNIEnjoyCast.INSTANCE.connectByPinCode(pinCode, callback)
    }

    override fun connectByQRCode(qrcode: String, callback: (code: Int, message: String) -> Unit) {
        OMNIEnjoyCast.INSTANCE.connectByQRCode(qrcode, callback)
    }

    /**
     * Callers holding an SDKEngine get the base default connectType of 0 when they omit it.
     */
    override fun connectDevice(device: OMNIEnjoyDevice, connectMode: Int) {
        OMNIEnjoyCast.INSTANCE.connectDevice(device, connectMode)
    }

    override fun disconnectDevice(device: OMNIEnjoyDevice?) {
        OMNIEnjoyCast.INSTANCE.disconnectDevice(device)
    }

    /**
     * An omitted mode falls back to the WLAN_MODE default declared in SDKEngine.
     */
    override fun discoverDevice(mOEModeEnum: OEModeEnum) {
        OMNIEnjoyCast.INSTANCE.discoverDevice(mOEModeEnum)
    }

    /**
     * The elvis checks keep managers, and their listeners, from an earlier init; only managers
     * nulled by unInit are replaced, with fresh ones that have no listener.
     */
    override fun init(context: Context, oeConfig: OEConfig) {
        deviceDiscoverManager = deviceDiscoverManager ?: DeviceDiscoverManager()
        deviceConnectManager = deviceConnectManager ?: DeviceConnectManager()
        deviceCastManager = deviceCastManager ?: DeviceCastManager()
        OMNIEnjoyCast.INSTANCE.init(context, oeConfig)
    }

    /**
     * Omitted arguments take the SDKEngine defaults of 2, 1 and 1.
     */
    override fun setEncoderParameter(qp: Int, position: Int, transcode: Int) {
        OMNIEnjoyCast.INSTANCE.setEncoderParameter(qp, position, transcode)
    }

    override fun setOnCastListener(onCastListener: OnCastListener?) {
        // Between unInit and the next init the managers are null, so listener setters do nothing
        // silently; INSTANCE is not rebuilt.
        deviceCastManager?.setOnCastListener(onCastListener)
    }

    override fun setOnDeviceConnectListener(onDeviceConnectListener: OnDeviceConnectListener?) {
        deviceConnectManager?.setOnDeviceConnectListener(onDeviceConnectListener)
    }

    override fun setOnDeviceDiscoverListener(onDeviceDiscoverListener: OnDeviceDiscoverListener?) {
        deviceDiscoverManager?.setOnDeviceDiscoverListener(onDeviceDiscoverListener)
    }

    override fun startCast(device: OMNIEnjoyDevice) {
        OMNIEnjoyCast.INSTANCE.startCast(device)
    }

    /**
     * Per the SDKEngine contract, null stops casting to all devices.
     */
    override fun stopCast(device: OMNIEnjoyDevice?) {
        OMNIEnjoyCast.INSTANCE.stopCast(device)
    }

    override fun stopDiscover() {
        OMNIEnjoyCast.INSTANCE.stopDiscover()
    }

    /**
     * Listeners are cleared before the managers are dropped, so those manager objects no longer
     * point at the caller's listeners.
     */
    override fun unInit() {
        deviceDiscoverManager?.setOnDeviceDiscoverListener(null)
        deviceConnectManager?.setOnDeviceConnectListener(null)
        deviceCastManager?.setOnCastListener(null)

        deviceDiscoverManager = null
        deviceConnectManager = null
        deviceCastManager = null

        // The shared instance is uninitialised last, after this engine's listeners and managers
        // are gone.
        OMNIEnjoyCast.INSTANCE.unInit()
    }

}
