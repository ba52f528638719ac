/*
 * Keeps the shared device list and connect state in DeviceState in step with the casting SDK,
 * which calls this singleton for device discovery, loss and every stage of a connect. Found
 * devices are filtered by type and merged into the list, and the last device saved as JSON under
 * "device_connected" decides which entry is shown as connected when nothing is mid-connect. A
 * successful connect saves that device and advert counters in preferences. A disconnect or a
 * failed connect resets the codes and may reconnect to the saved device, with isRetry letting only
 * one such attempt run at a time.
 */
package app.cast.control

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.cast.control2.CastingStateManager
import app.devices.DeviceState
import app.text.PhoneNumberFormatter
import app.util.ListUtils
import com.beltenor.common.AppConfigure
import com.google.gson.Gson
import com.beltenor.base.entity.AllConnectState
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IDeviceConnectStateCallback
import com.beltenor.omnienjoy.base.callback.IDeviceDiscoverCallback
import com.beltenor.omnienjoy.base.entity.ConnectError
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlin.LazyThreadSafetyMode

/**
 * 设备发现、连接状态控制
 */
class ConnectManager: IDeviceDiscoverCallback, IDeviceConnectStateCallback {

    companion object {
        // 是否显示广告
        const val showAd = true
        // 设备列表中显示的设备类型
        private val cdList = setOf(
            DeviceType.DEV_PC.type,DeviceType.DEV_TV.type,DeviceType.DEV_MAC.type,DeviceType.DEV_CAR.type
        )
        /**
         * The SYNCHRONIZED lazy builds the object and registers it with the SDK once, even when
         * several threads touch instance first.
         */
        val instance: ConnectManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // It is the SDK's discovery and connect-state listener from its first use on.
            ConnectManager().also {
                OMNIEnjoyCast.INSTANCE.setDeviceDiscoverCallback(it)
                OMNIEnjoyCast.INSTANCE.setDeviceConnectStateCallback(it)
                // The cast-state listener registers with them (this class reached it as CastStateListener.instance).
                CastStateListener.lazyInstance
            }
        }
        /**
         * When true, onDeviceConnecting returns early and onDeviceConnected leaves the control
         * code alone; a connecting callback with state 0 and any failed connect reset it to false.
         */
        var isConnect = false
        /**
         * Set by startRetry and cleared only in onDeviceConnected, so until a device connects,
         * further startRetry calls do nothing.
         */
        private var isRetry = false
        // Set once a device has connected, cleared by a failed connect; the car hint waits for it.
        private var hasConnected = false
    }
    /**
     * Posts work to the main thread's queue, whatever thread the caller is on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 连接失败回调，由设备连接界面设置。
     */
    var connectFailCallback: (Int,String) -> Unit = {
        code, desc ->
    }

    /** Set when the user cancels a connect, so no retry follows; cleared by a disconnect. */
    var disabled = false

    var isManualDisconnect = false

    /**
     * Posts a ConnectRunnable for this manager with 1, and cancelRetry posts one with 0; both run
     * in posting order after main-thread work already queued.
     */
    fun scheduleRetry() {
        mainHandler.post(ConnectRunnable(this, 1))
    }

    fun cancelRetry() {
        mainHandler.post(ConnectRunnable(this, 0))
    }

    /**
     * 断开或连接失败后重连，重连未结束前不重复发起
     */
    fun startRetry() {
        // A user cancel (disabled) blocks retries.
        if(!isRetry && !disabled){
            isRetry = true
            mainHandler.post {
                // The reconnect runs only while ListUtils.isForeground is false when the posted
                // block runs. If it is skipped, isRetry stays true.
                if(!ListUtils.isForeground){
                    Logger2.d("ConnectManager","run retry to permission granted and connect last device")
                    // This is the JSON onDeviceConnected saves; an empty string means no device
                    // has connected yet, so nothing is reconnected.
                    val last = PreferenceUtils.getString("device_connected","")
                    if(last.isNotEmpty()){
                        DeviceState.connect(Gson().fromJson(last, OMNIEnjoyDevice::class.java))
                    }
                }
            }
        }
    }

    override fun onAuthResultNotify(i: Int, desc: String) {

    }

    /**
     * The codes, connect state and selection are reset before startRetry, so a reconnect starts
     * from IDLE.
     */
    override fun onDeviceDisconnect(omniEnjoyDevice: OMNIEnjoyDevice?) {
        DeviceState.setTransferCode(0)
        DeviceState.setControlCode(0)
        DeviceState.setConnectState(AllConnectState.IDLE.state)
        DeviceState.setSelectedDevice(null)
        CastingStateManager.instance.updateConnectState(false)
        startRetry()
    }
    override fun onDeviceFound(omniEnjoyDevice: OMNIEnjoyDevice?) {
        omniEnjoyDevice ?: return
        // Only PC, TV, Mac and car devices reach the list; other types are dropped.
        if(!cdList.contains(omniEnjoyDevice.devType)) return
        // 合并新发现的设备到设备列表，并按最近连接的设备恢复连接状态
        val serverList = DeviceState.deviceList.value.toMutableList()
        val deviceConnectStr = PreferenceUtils.getString("device_connected","")
        val deviceConnect =  if(deviceConnectStr.isNotEmpty()) Gson().fromJson(deviceConnectStr, OMNIEnjoyDevice::class.java) else null
        // 列表中是否有设备处于连接中等状态
        val isConnecting = serverList.any {
            (it.connectState == OMNIEnjoyDevice.STATE_CODE3) || // 连接中
                    (it.connectState == OMNIEnjoyDevice.STATE_CODE4) ||
                    (it.connectState == OMNIEnjoyDevice.STATE_CODE5)
        }
        // 查找列表中已有的同一设备
        val updatePosition = serverList.indexOfFirst { DeviceState.isSameDevice(it, omniEnjoyDevice) }
        // For a known device the stored connectState is kept and only address fields are
        // refreshed; it is raised to STATE_CODE2 when nothing in the list is mid-connect and the
        // saved device matches, by devMac if the saved devId is empty, else by devId. A mismatch
        // leaves the state as it was.
        if(updatePosition != -1){
            //更新设备，避免发现设备时，连接状态归零
            val deviceItem = serverList[updatePosition].copy()
            deviceItem.devName = omniEnjoyDevice.devName
            // An empty host from discovery does not overwrite a host already known.
            if(omniEnjoyDevice.host.isNotEmpty()) {
                deviceItem.host = omniEnjoyDevice.host
            }
            deviceItem.p2pHost = omniEnjoyDevice.p2pHost
            deviceItem.port = omniEnjoyDevice.port
            deviceItem.p2pFlag = omniEnjoyDevice.p2pFlag
            deviceItem.devP2PMac = omniEnjoyDevice.devP2PMac
            if(!isConnecting){
                if(deviceConnect != null){
                    if(deviceConnect.devId.isEmpty()){
                        if(deviceConnect.devMac == deviceItem.devMac){
                            deviceItem.connectState = OMNIEnjoyDevice.STATE_CODE2
                        }
                    }else if(deviceConnect.devId == deviceItem.devId){
                        deviceItem.connectState = OMNIEnjoyDevice.STATE_CODE2
                    }
                }
            }
            serverList[updatePosition] = deviceItem
        }else{
            // 新增设备
            val deviceItem = omniEnjoyDevice.copy()
            // New devices get STATE_CODE2 or STATE_CODE1 against the saved device. Example: saved
            // devId "A", found devId "B" with the same non-empty devMac gives STATE_CODE2; a
            // different devMac gives STATE_CODE1.
            if(!isConnecting && deviceConnect != null){
                if(deviceConnect.devId.isEmpty()){
                    deviceItem.connectState = if(deviceConnect.devMac == deviceItem.devMac) OMNIEnjoyDevice.STATE_CODE2 else OMNIEnjoyDevice.STATE_CODE1
                }else{
                    deviceItem.connectState = if(deviceConnect.devId != deviceItem.devId){
                        if(deviceConnect.devMac.isNotEmpty() && deviceConnect.devMac == deviceItem.devMac) OMNIEnjoyDevice.STATE_CODE2 else OMNIEnjoyDevice.STATE_CODE1
                    }else OMNIEnjoyDevice.STATE_CODE2
                }
            }
            serverList.add(deviceItem)
        }
        // A new list is assigned rather than mutated, so observers of deviceList see the change.
        DeviceState.deviceList.value = serverList.toList()
        // 发现车机设备时提示
        if(omniEnjoyDevice.devType == DeviceType.DEV_CAR.type){
            // hasConnected is read when the posted block runs, not at discovery, so a connect
            // finished meanwhile suppresses the toast.
            mainHandler.post {
                if(!hasConnected){
                    val cdName = omniEnjoyDevice.devName
                    PhoneNumberFormatter.showToast("connection broadcast, device found [$cdName]", AppConfigure.getContext())
                }
            }
        }
    }
    override fun onDeviceInfoChange(omniEnjoyDevice: OMNIEnjoyDevice) {
    }
    /**
     * The first argument is ignored; every entry with the given devId is removed.
     */
    override fun onDeviceLost(i: Int,devId: String?) {
        if(devId == null) return
        // 只从界面列表删除
        val serverList = DeviceState.deviceList.value.toMutableList()
        serverList.removeAll { it.devId == devId }
        DeviceState.deviceList.value = serverList.toList()
    }

    override fun onToConnectHot(
        omniEnjoyDevice: OMNIEnjoyDevice,
        state: Int,
        message: String
    ) {
        DeviceState.setConnectState(AllConnectState.CONNECT_HOT.state)
        DeviceState.setSelectedDevice(omniEnjoyDevice)
    }

    override fun onDeviceStartConnect(omniEnjoyDevice: OMNIEnjoyDevice) {

    }
    /**
     * State 0 resets isConnect before the check, so it always updates the list; the list entry
     * goes to STATE_CODE3, code becomes the transfer code and state both the control code and the
     * connect state.
     */
    override fun onDeviceConnecting(omniEnjoyDevice: OMNIEnjoyDevice, state: Int, code: Int) {
        Logger2.d("ConnectManager","onDeviceConnecting device:$omniEnjoyDevice \ntype:$state")
        if(state == 0){
            isConnect = false
        }
        if(isConnect) return
        DeviceState.setSelectedDevice(omniEnjoyDevice)
        DeviceState.updateDeviceList(omniEnjoyDevice,OMNIEnjoyDevice.STATE_CODE3)
        DeviceState.setTransferCode(code)
        DeviceState.setControlCode(state)
        DeviceState.setConnectState(state)
    }
    /**
     * The inner try holds retry and advert bookkeeping, whose errors are only logged; the finally
     * block always saves the device and marks it connected, even if that bookkeeping threw. It
     * always returns true.
     */
    override fun onDeviceConnected(omniEnjoyDevice: OMNIEnjoyDevice, state: Int): Boolean {
        try {
            try {
                if(isRetry){
                    mainHandler.post {
                        Logger2.d("ConnectManager","retry connected")
                    }
                }
                isRetry = false
                hasConnected = true
                if(omniEnjoyDevice.devType == DeviceType.DEV_CAR.type){
                    PreferenceUtils.applyBoolean("is_show_ad", false)
                    PreferenceUtils.applyString("device_connected_car", Gson().toJson(omniEnjoyDevice))
                }else{
                    // Connect counting only runs while no car is saved. Example: counts 0 and 1
                    // are raised to 1 and 2; a third non-car connect finds 2 and sets is_show_ad
                    // to true, leaving the count at 2.
                    if(TextUtils.isEmpty(PreferenceUtils.getString("device_connected_car",""))) {
                        val count = PreferenceUtils.getInt("device_connected_count",0)
                        if(count >= 2){
                            PreferenceUtils.applyBoolean("is_show_ad", true)
                        }else{
                            PreferenceUtils.applyInt("device_connected_count", count + 1)
                        }
                    }
                }

            }catch (ex:Exception){
                Logger2.e("ConnectManager","onDeviceConnected save error:${ex.message}\n${Log.getStackTraceString(ex)}")
            }
        }finally {
            try {
                PreferenceUtils.applyString("device_connected", Gson().toJson(omniEnjoyDevice))
                DeviceState.updateDeviceList(omniEnjoyDevice, OMNIEnjoyDevice.STATE_CODE2)
                DeviceState.setSelectedDevice(omniEnjoyDevice)
                // This local shadows the parameter; the codes set here come from
                // AllConnectState.CONNECTED, not from the SDK's state.
                val state = AllConnectState.CONNECTED.state
                DeviceState.setConnectState(state)
                DeviceState.setTransferCode(0)
                if(!isConnect) {
                    DeviceState.setControlCode(state)
                }
            }catch (ex:Exception){
                Logger2.e("ConnectManager","onDeviceConnected update state error:${ex.message}\n${Log.getStackTraceString(ex)}")
            }
        }
        return true
    }
    override fun onDeviceConnectFail(code: Int, desc: String) {
        isConnect = false
        hasConnected = false
        Logger2.d("ConnectManager","code:$code,desc:$desc")
        // The SDK's current device, not the list selection, is the entry marked STATE_CODE4.
        val selected = OMNIEnjoyCast.INSTANCE.currentDevice
        if(selected != null){
            DeviceState.updateDeviceList(selected, OMNIEnjoyDevice.STATE_CODE4)
        }
        // A car refusal clears the saved car, so later non-car connects count toward is_show_ad
        // again.
        if(code == ConnectError.CONNECT_CAR_REFUSE.errorType) {
            PreferenceUtils.applyString("device_connected_car","")
        }
        // The error code is stored as both the control code and the connect state.
        DeviceState.setControlCode(code)
        DeviceState.setConnectState(code)
        DeviceState.setTransferCode(0)
        CastingStateManager.instance.updateConnectState(false)
        // The retry is started before the screen's callback runs; the default callback does
        // nothing.
        startRetry()
        // 回调连接状态
        connectFailCallback.invoke(code,desc)
    }
}
