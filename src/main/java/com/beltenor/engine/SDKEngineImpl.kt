package com.beltenor.engine

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.engine.entity.Device
import com.beltenor.medialib.ScreenRecordManager
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.entity.BtPairEntity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The older engine facade, run over the app's casting core (OMNIEnjoyCast.INSTANCE).
 */
internal class SDKEngineImpl : SDKEngine() {

    val TAG = "SDKEngineImpl"

    var context: Context? = null
    var device: Device? = null
    var msgCallBack: MsgCallBack? = null
        private set
    private var btPairCallBack: BtPairMsgCallBack? = null
    var smartControlCallBack: ISmartControlCallBack? = null

    private val cast: OMNIEnjoyCast get() = OMNIEnjoyCast.INSTANCE

    override fun setMsgCallBack(callBack: MsgCallBack) {
        msgCallBack = callBack
    }

    override fun init(context: Context, SCREEN_RECORD_BIT_TYPE: Int) {
        this.context = context.applicationContext
        SDKEngine.SCREEN_RECORD_BIT_TYPE = SCREEN_RECORD_BIT_TYPE
    }

    override fun getCurrentDevice(): Device? = device

    override fun setBtPairMsgCallBack(callBack: BtPairMsgCallBack) {
        btPairCallBack = callBack
    }

    override fun connect(device: Device) {
        L.d(TAG, "connect $device")
        this.device = device
        remoteIp = device.devIp
        cast.connectDevice(toCastDevice(device))
    }

    override fun isBleEnabled(): Boolean = cast.isBleEnabled()

    override fun startSearch() {
        cast.discoverDevice()
    }

    override fun stopSearch() {
        cast.stopDiscover()
    }

    override fun scanRefresh() {
        stopSearch()
        startSearch()
    }

    override fun updateDeviceName() {
        cast.setDeviceName(AppConfigure.getBtName().toString())
    }

    override fun destroy() {
        msgCallBack = null
        btPairCallBack = null
        smartControlCallBack = null
        device = null
    }

    override fun setAllowControl(allow: Boolean) {
        if (allow) cast.allowControl() else cast.refuseControl()
    }

    @SuppressLint("MissingPermission")
    override fun btSwitch() {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        if (adapter.isEnabled) adapter.disable() else adapter.enable()
    }

    /**
     * Hands the HID pair list to the pair callback as a JSON list of BtPairEntity.
     */
    override fun checkBtPair() {
        val hid = cast.iHid ?: return
        hid.getPairList { list ->
            val entities = list.map { (mac, name) ->
                BtPairEntity().apply {
                    this.mac = mac
                    deviceName = name
                }
            }
            btPairCallBack?.onBtPairList(Gson().toJson(entities), device ?: Device())
        }
    }

    override fun onSendTouchMessage(data: ByteArray) {
        cast.onSendTouchMessage(data)
    }

    override fun setOnSmartControlCallBack(callBack: ISmartControlCallBack) {
        smartControlCallBack = callBack
    }

    override fun isScreenRecording(): Boolean =
        ScreenRecordManager.getInstance().isScreenRecording.get()

    override fun onStartScreenRecord(isFirstRecord: Boolean) {
        CoroutineScope(Dispatchers.Main).launch { StartScreenCoroutine(this@SDKEngineImpl).run() }
    }

    override fun onSendClipboardContent(cantens: String) {
        cast.onSendExchange(cantens)
    }

    override fun onStopScreenRecord() {
        cast.stopCast(cast.currentDevice)
    }

    override fun onStopScreenRecordWindow() {
        ScreenRecordManager.getInstance().stop()
    }

    override fun onSendSmartRemoteControl(dent: Int) {
        cast.onMultiTask(dent)
    }

    override fun setEncodeQuality(width: Int, height: Int) {
        SCREEN_RECORD_MAX_SIZE = maxOf(width, height)
    }

    override fun disconnect() {
        cast.disconnectDevice(cast.currentDevice)
        device?.isConnected = false
        device = null
    }

    override fun disconnectAP() {
        cast.stopBroadcast()
    }

    override fun disconnectHid() {
        cast.iHid?.disConnect()
    }

    private fun toCastDevice(device: Device): OMNIEnjoyDevice = OMNIEnjoyDevice().apply {
        devId = device.devId
        devName = device.btName
        host = device.devIp
        port = device.devPort
        devMac = device.btMac
        devP2PMac = device.p2pMac
        devType = device.devType
        verCode = device.verCode
        fileControlPort = device.fileControlPort
        fileDataPort = device.fileDataPort
        udpPort = device.udpPort
        connectType = device.connectType
        devSsid = device.devSsid
        pwd = device.pwd
    }
}
