/*
 * Holds the main screen's UI state as StateFlows and routes user actions to the casting,
 * connection, file transfer, membership and update singletons. Much of the state is mirrored from
 * shared holders such as DeviceState, ConnectionUiState, CastingStateManager and AnalyticsHolder.
 * Dialog flags, countdowns, the ad list and file progress are private MutableStateFlows exposed
 * read-only. Construction registers this instance as the TransferManager callback, so
 * addTaskTransfer and the onTransfer methods drive fileProgressState, while the companion's
 * fileTaskId marks the active send for every instance. updateVersion must create versionHelper
 * before onUpdateVersion, cancelDownload or onCancelUpdateVersion do anything, and setActivity
 * must run before onResume can launch the battery settings request.
 */
package com.beltenor.omnienjoy.viewmodel

import android.app.Activity
import android.app.DownloadManager
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import app.cast.control2.CastingStateManager
import com.google.gson.Gson
import com.beltenor.base.entity.ApplyPermissionEntity
import com.beltenor.omnienjoy.entity.PermissionEntity
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.ClipboardManagerUtil
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import com.beltenor.common.PreferenceUtils
import com.beltenor.igrsota.entity.CheckParams
import com.beltenor.igrsota.entity.VersionData
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.api.BaseRequest
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.entity.CarConfig
import com.beltenor.omnienjoy.entity.ConnectionDialogState
import com.beltenor.omnienjoy.entity.FileProgressState
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import com.beltenor.omnienjoy.entity.UserEntity
import com.beltenor.transferlib.FileTransferUtil
import com.beltenor.transferlib.entity.FileTransferProgress
import com.beltenor.transferlib.entity.FileTransferRequestInfo
import com.beltenor.transferlib.enums.TransferType
import app.cast.control.ConnectManager
import app.text.PermissionGroups
import app.text.TransferManager
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import com.beltenor.omnienjoy.R.string as StringResources
import app.analytics.AnalyticsReporter
import app.analytics.AnalyticsHolder
import com.beltenor.omnienjoy.entity.MemberEntity
import com.beltenor.omnienjoy.entity.LocalAdEntity
import app.devices.AppConfigState
import app.devices.ConnectionUiState
import app.devices.DeviceState
import com.beltenor.omnienjoy.callBack.TransferFileCallBack
import app.ota.ApkInstallReceiver
import app.ota.DownloadProgressObserver
import app.ota.NetworkChangeReceiver
import app.ota.UpdateManager

/**
 * Also the TransferFileCallBack: init stores this instance in TransferManager.instance.callback,
 * so transfer events reach whichever instance last ran init unless that field is replaced.
 */
class MainViewModel : BaseViewModel(), TransferFileCallBack {

    /**
     * Cleared when a transfer is done, fails or is cancelled, when a car device refuses a send,
     * and in cancelFile; no method in this class adds entries to it.
     */
    val pathListString: MutableList<String> = ArrayList()

    /**
     * Assigned by setActivity and read only on onResume's battery request path, inside a try whose
     * catch drops the failure if it is still unassigned.
     */
    private lateinit var activity: MainActivity

    /**
     * onResume launches the ignore-battery-optimization request only while this is true and the
     * keep-alive dialog is showing; no method in this class sets it.
     */
    var isRequestPower = false
    /**
     * Created by updateVersion; while it is null, onUpdateVersion, cancelDownload and
     * onCancelUpdateVersion return without doing anything.
     */
    private var versionHelper: UpdateManager? = null //升级助手类

    private val _fileAssistantHeight = MutableStateFlow(557) //底部文件助手高度
    val fileAssistantHeight: StateFlow<Int> = _fileAssistantHeight.asStateFlow()

    val isWebExchanging = CastingStateManager.instance.isWebExchanging

    /**
     * sendFile hands the RequestFileTransfer call to this pool so it runs off the caller's thread;
     * a cached pool reuses idle threads and adds one per concurrent send.
     */
    private val sendFilePool: ExecutorService = Executors.newCachedThreadPool()

    companion object {
        private const val TAG  = "MainViewModel"

        // Task id of the running transfer, set only by addTaskTransfer and emptied on done, error,
        // cancel and cancelFile. It lives in the companion, so it is shared by all instances, and
        // sendFile treats a non-blank value as a send already running.
        private var fileTaskId: String = ""

        // The keep-alive prompt is shown once per process start.
        private var isShowKeepAliveState = false

        // Wired in init as ConnectManager's connect-fail callback and recorded as event L1003 for
        // the current device, with code and description joined by a comma, e.g. 5 and "timeout"
        // give "5,timeout". Nothing is recorded when no device is current.
        private fun onSendFileResult(code: Int, descr: String) {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                AnalyticsReporter.trackDeviceEvent(
                    it.devType,
                    "L1003",
                    it.connectType.toString(),
                    "${code},$descr"
                )
            }
        }

        // Runs on sendFilePool. It passes the device host, both file ports converted with toInt
        // and the paths as an array to RequestFileTransfer. A null or empty id shows send_fail and
        // records C1007. A valid id is stored in TransferManager, where cancelFile finds it.
        // fileTaskId is not set here; only addTaskTransfer sets it.
        private fun sendFileToDevice(
            device: OMNIEnjoyDevice,
            pathList: List<String>,
            mainViewModel: MainViewModel
        ) {
            val taskId = FileTransferUtil.getInstance().RequestFileTransfer(
                device.host,
                device.fileControlPort.toInt(),
                device.fileDataPort.toInt(),
                TransferType.File,
                pathList.toTypedArray()
            )

            Logger2.d("TransferUtil", "taskId:${taskId}")
            Logger2.e(
                "MainViewModel",
                "sendFilePool  taskId  <${taskId}>"
            )
            if (taskId.isNullOrEmpty()) {
                mainViewModel.showToast(StringResources.send_fail)
                //传输任务生成失败
                OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                    AnalyticsReporter.trackDeviceEventWithType(
                        it.devType,
                        "C1007",
                        "",
                        "生成taskId为空"
                    )
                }

            } else {
                // cancelFlag is reset for every new task, and the id stored next is the one
                // cancelFile cancels when it is called without an id.
                TransferManager.instance.cancelFlag = false
                TransferManager.instance.sendFileTaskId = taskId

                Logger2.d("TransferUtil", "tempSendFileTaskId:${taskId}")
            }
        }
    }

    val isOpenWifi: StateFlow<Boolean> = ConnectionUiState.isOpenWifi

    /**
     * Despite the name, this mirrors ConnectionUiState.noConnectionTextFlow.
     */
    val wifiSSID: StateFlow<String> = ConnectionUiState.noConnectionTextFlow

    private val _topBarHeight = MutableStateFlow(0) //顶部栏高度
    val topBarHeight: StateFlow<Int> = _topBarHeight.asStateFlow()

    //滚动页面的状态量
    private val _scrollState = MutableStateFlow(0)
    val scrollState: StateFlow<Int> = _scrollState.asStateFlow()

    private val _isShowHelpDialog = MutableStateFlow(false)
    val isShowHelpDialog: StateFlow<Boolean> = _isShowHelpDialog.asStateFlow()

    private val _isCheckMain = MutableStateFlow(true)
    val isCheckMain: StateFlow<Boolean> = _isCheckMain.asStateFlow()

    val localDeviceName: StateFlow<String> = AppConfigState.btNameFlow

    /**
     * Starts true; it is internal so other classes in the module can assign it, and no method here
     * does.
     */
    internal val _myDevicesIsEmpty = MutableStateFlow(true)
    val myDevicesIsEmpty: StateFlow<Boolean> = _myDevicesIsEmpty.asStateFlow()

    val isShowPermission: StateFlow<Boolean> = ConnectionUiState.visibleFlowState
    val permissionData: StateFlow<List<PermissionEntity>> = ConnectionUiState.emptyDeviceListFlow

    private val _isShowPermissionDialog = MutableStateFlow(false)
    val isShowPermissionDialog: StateFlow<Boolean> = _isShowPermissionDialog.asStateFlow()

    private val _applyPermission = MutableStateFlow<ApplyPermissionEntity?>(null)
    val applyPermission: StateFlow<ApplyPermissionEntity?> = _applyPermission.asStateFlow()

    private val _isFilePermission = MutableStateFlow(false)
    val isFilePermission: StateFlow<Boolean> = _isFilePermission.asStateFlow()
    val isShowFilePermission: StateFlow<Boolean> = CastingStateManager.instance.isShowFilePermission

    private val _isExpansion = MutableStateFlow(false)   //列表展开的状态
    val isExpansion: StateFlow<Boolean> = _isExpansion.asStateFlow()

    /**
     * Combined with deviceData in init, so any change to either list runs the combiner again. No
     * method in this class assigns it, so it stays empty until code outside the class does.
     */
    internal val _myDevicesData = MutableStateFlow<List<MyDeviceEntity>>(listOf())
    val myDevicesData: StateFlow<List<MyDeviceEntity>> = _myDevicesData.asStateFlow()

    val deviceData: StateFlow<List<OMNIEnjoyDevice>> = DeviceState.deviceListFlow

    val qrCodeNumber: StateFlow<String> = DeviceState.deviceNameFlow

    private val _scanErrorDialog = MutableStateFlow<ConnectionDialogState?>(null)
    val scanErrorDialog: StateFlow<ConnectionDialogState?> = _scanErrorDialog.asStateFlow()

    val device: StateFlow<OMNIEnjoyDevice?> = DeviceState.selectedDeviceFlow

    /**
     * Same source as connectState: both expose DeviceState.connectStateFlow.
     */
    val connectingState: StateFlow<Int> = DeviceState.connectStateFlow

    val connectState: StateFlow<Int> = DeviceState.connectStateFlow

    val remainingTime: StateFlow<Int> = DeviceState.transferCodeFlow

    val isCasting: StateFlow<Boolean> = CastingStateManager.instance.isCasting

    private val _carConfig = MutableStateFlow<CarConfig?>(null)
    val carConfig: StateFlow<CarConfig?> = _carConfig.asStateFlow()

    //退出连接弹框
    private val _isShowDisconnectDialog = MutableStateFlow(false)
    val isShowDisconnectDialog: StateFlow<Boolean> = _isShowDisconnectDialog.asStateFlow()

    /**
     * Connect countdown: startCountdown launches it, and stopCountdown, resetCountdown and
     * cancelConnect end it. _isRunning blocks a second launch and is also the loop's stop
     * condition.
     */
    private var countdownJob: Job? = null
    private val _countdownTime = MutableStateFlow(0L)
    val countdownTime: StateFlow<Long> = _countdownTime.asStateFlow()
    private val _isRunning = MutableStateFlow(false)
    val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()

    /**
     * Discovery countdown with the same pattern, started by startDiscover and ended by
     * stopDiscover or by reaching zero.
     */
    private var countdownSearchJob: Job? = null
    private val _countdownTimeSearch = MutableStateFlow(0L)
    val countdownTimeSearch: StateFlow<Long> = _countdownTimeSearch.asStateFlow()
    private val _isSearchRunning = MutableStateFlow(false)
    val isSearchRunning: StateFlow<Boolean> = _isSearchRunning.asStateFlow()


    private val _showNearbyDevices = MutableStateFlow(0f)
    val showNearbyDevices: StateFlow<Float> = _showNearbyDevices.asStateFlow()

    val memberEntity: StateFlow<MemberEntity?> = AnalyticsHolder.instance().memberInfo

    val isLogin: StateFlow<Boolean> = AnalyticsHolder.instance().loginState

    //share send
    private val _showShareSendHint = MutableStateFlow<String>("")
    /**
     * Set together with isShowShareSendView by showShareSendView, whose defaults clear it, as
     * addTaskTransfer does.
     */
    val showShareSendHint: StateFlow<String> = _showShareSendHint.asStateFlow()

    private val _isShowShareSendView = MutableStateFlow(false)
    val isShowShareSendView: StateFlow<Boolean> = _isShowShareSendView.asStateFlow()

    //文件 取消发送
    private val _isShowCancelSendDialog = MutableStateFlow(false)
    val isShowCancelSendDialog: StateFlow<Boolean> = _isShowCancelSendDialog.asStateFlow()

    //文件 发送进度View 状态
    private val _isShowFileProgressView = MutableStateFlow(false)
    val isShowFileProgressView: StateFlow<Boolean> = _isShowFileProgressView.asStateFlow()

    //文件发送进度View 进度
    private val _fileProgressState = MutableStateFlow(FileProgressState())
    /**
     * progressState as set in this class: 0 for a new task, 1 on error, 2 when done, 3 on cancel.
     * onLocalCancel replaces the whole state with defaults.
     */
    val fileProgressState: StateFlow<FileProgressState> = _fileProgressState.asStateFlow()

    //是否已经有文件发送 Dialog
    private val _isHasFileProgressDialog = MutableStateFlow(false)
    val isHasFileProgressDialog: StateFlow<Boolean> = _isHasFileProgressDialog.asStateFlow()

    //是否关闭广告
    private val _isCloseAd = MutableStateFlow(false)
    val isCloseAd: StateFlow<Boolean> = _isCloseAd.asStateFlow()

    // 广告列表 State
    private val _adList = MutableStateFlow<List<LocalAdEntity>>(emptyList())
    /**
     * getAd replaces it only for a response whose code is 200; otherwise it keeps its last value.
     */
    val adList: StateFlow<List<LocalAdEntity>> = _adList.asStateFlow()

    //自动传剪切板
    val isOpenClipboard = CastingStateManager.instance.isOpenClipboard
    /**
     * When true, onWindowFocusChanged sends clipboard text at once; when false, it shows the
     * send-clipboard dialog.
     */
    val isAutoClipboard = CastingStateManager.instance.isAutoClipboard
    private val _isShowSendClipboardDialog = MutableStateFlow(false)
    val isShowSendClipboardDialog: StateFlow<Boolean> = _isShowSendClipboardDialog.asStateFlow()
    private val _clipDataContent = MutableStateFlow("")
    /**
     * Last clipboard text read on window focus. requestClipboardContent empties it after sending
     * but keeps it when the length check rejects it.
     */
    val clipDataContent: StateFlow<String> = _clipDataContent.asStateFlow()

    //版本升级
    internal val _currentVersionData = MutableStateFlow<VersionData?>(null)
    val currentVersionData: StateFlow<VersionData?> = _currentVersionData.asStateFlow()
    internal val _isShowDiscoverVersionDialog = MutableStateFlow(false)
    val isShowDiscoverVersionDialog: StateFlow<Boolean> = _isShowDiscoverVersionDialog.asStateFlow()
    internal val _isShowUpdateDialog = MutableStateFlow(false)
    val isShowUpdateDialog: StateFlow<Boolean> = _isShowUpdateDialog.asStateFlow()
    internal val _downloadProgress = MutableStateFlow(0.0f)
    val downloadProgress: StateFlow<Float> = _downloadProgress.asStateFlow()
    /**
     * updateVersion stores its isMineCheckVersion argument here; the same value goes, negated,
     * into UpdateManager and, unchanged, into the update listener.
     */
    internal val _isMineCheckVersion = MutableStateFlow(false)
    val isMineCheckVersion: StateFlow<Boolean> = _isMineCheckVersion.asStateFlow()

    //悬浮后台弹框
    private val _isShowOverPermissionDialog = MutableStateFlow(false)
    val isShowOverPermissionDialog: StateFlow<Boolean> = _isShowOverPermissionDialog.asStateFlow()

    //保活弹窗
    private val _isShowKeepAliveDialog = MutableStateFlow(false)
    val isShowKeepAliveDialog: StateFlow<Boolean> = _isShowKeepAliveDialog.asStateFlow()

    /**
     * Wires this instance into TransferManager and ConnectManager, then starts collectors in
     * viewModelScope, which end when the view model is cleared.
     */
    init {
        TransferManager.instance.callback = this

        ConnectManager.instance.connectFailCallback = { code, desc -> onSendFileResult(code, desc) }

        viewModelScope.launch {
            // combine emits as soon as both StateFlows have a value, which is immediately, and
            // again whenever either list changes. Each pair of lists goes through
            // MainViewModelDeviceCombiner, and its result goes to MainViewModelFlowCollector.
            combine(myDevicesData, deviceData) { myDevices, devices ->
                MainViewModelDeviceCombiner(this@MainViewModel)(myDevices, devices)
            }.collect(MainViewModelFlowCollector(this@MainViewModel))
        }
        viewModelScope.launch {
            connectState.collect(MainViewModelConnectStateCollector(this@MainViewModel))
        }
        viewModelScope.launch {
            // Collects the selected device and ignores every value.
            device.collect {
            }
        }
        viewModelScope.launch {
            // false asks AnalyticsHolder for the member without refreshing auth;
            // onCheckMainChanged does the same.
            queryMember(false)
        }

        viewModelScope.launch {
            // getAd is not a suspend function, so this coroutine only starts the HTTP request and
            // ends; the result arrives through the callback.
            getAd()
        }

    }

    /**
     * Defaults to refreshing auth; both calls in this class pass false. The null second argument
     * is passed straight to AnalyticsHolder.
     */
    fun queryMember(isRefreshAuth: Boolean = true) {
        AnalyticsHolder.instance().queryMember(isRefreshAuth, null)
    }

    /**
     * Kept so onCleared can unregister it; null means getMyDevices has not registered one yet.
     */
    private var myDeviceListListener: MainViewModelMyDeviceListListener? = null

    fun getMyDevices(){
        // The listener is registered once (registering asks for the list); later calls only ask.
        if (myDeviceListListener == null) {
            myDeviceListListener = MainViewModelMyDeviceListListener(this)
            AnalyticsHolder.instance().addDeviceListListener(myDeviceListListener!!)
        } else {
            AnalyticsHolder.instance().queryMyDevices()
        }
    }

    override fun onCleared() {
        // Removes the listener from the process-wide AnalyticsHolder so it stops reaching this
        // cleared instance.
        myDeviceListListener?.let { AnalyticsHolder.instance().removeDeviceListListener(it) }
        super.onCleared()
    }

    fun onConnect(device: OMNIEnjoyDevice) {
        DeviceState.connect(device)
    }

    /**
     * 获取车机配置
     */
    fun getCarConfigModel(){
        val baseRequest = BaseRequest<Any>()
        val data: MutableMap<String, Any?> = HashMap()
        // With no current device the fixed fallback DeviceModel value is used as model number. A
        // number that getDeviceModel does not know also maps to that fallback, so an unrecognised
        // devModel queries the same config as no device.
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        val modelNumber = device?.devModel ?: DeviceModel.BAIC_N80.value
        var deviceModel = DeviceModel.getDeviceModel(modelNumber)?.value ?: DeviceModel.BAIC_N80.value
        data["modelNumber"] = deviceModel
        baseRequest.data = data
        val json = Gson().toJson(baseRequest)
        Logger2.e("MainViewModel", "QueryCarConfig json:$json")

        // Only onSuccess is overridden. When the request fails, or the body is null, carConfig
        // keeps its previous value. A body is parsed straight into CarConfig with Gson.
        HttpUtils.getInstance().postJson("/carSystemConfig/getConfigByIdModel", json,
            object : HttpUtils.HttpCallback(){
                override fun onSuccess(responseBody: String?) {
                    if(responseBody != null){
                        val carConfig = Gson().fromJson(responseBody, CarConfig::class.java)
                        _carConfig.value = carConfig
                        Logger2.d("MainViewModel", "carConfig :${_carConfig.value}")
                    }
                }
            })
    }

    /**
     * Posts an empty data map to ad/list and keeps the ads only when the response envelope has
     * code 200.
     */
    fun getAd() {
        val baseRequest = BaseRequest<Any>()
        val data: MutableMap<String, Any> = HashMap()
        baseRequest.data = data
        val json = Gson().toJson(baseRequest)
        Logger2.e("MainViewModel", "QueryADEntity json:$json")

        HttpUtils.getInstance().postJson("ad/list", json,
            object : HttpUtils.HttpCallback(){
                override fun onSuccess(responseBody: String?) {
                    if(responseBody != null){
                        val jsonObject = JSONObject(responseBody)
                        val code = jsonObject.getInt("code")
                        if(code == 200){
                            // getString returns the JSON text of the data value, which Gson then
                            // parses as a LocalAdEntity list through the type from
                            // MainViewModelAdTypeToken.
                            val data = jsonObject.getString("data")
                            val listType = MainViewModelAdTypeToken().type
                            val adList: List<LocalAdEntity> = Gson().fromJson(data, listType)
                            Logger2.d("MainViewModel", "getAdList response size=${adList.size}")
                            _adList.value = adList
                        }
                    }
                }
            })
    }

    /**
     * stopCountdown first cancels any running loop and zeroes the time; then only the shown value
     * is set. Counting needs startCountdown.
     */
    fun resetCountdown(time: Long) {
        stopCountdown()
        _countdownTime.value = time
    }

    fun updateState(device: OMNIEnjoyDevice, state: Int) {
        DeviceState.updateDeviceList(device,state)
    }

    /**
     * 我的设备列表 连接
     */
    fun useMyDevConnect(data: MyDeviceEntity) {
        // 只有PC TV MAC 车机设备才能连接
        if(!arrayListOf(DeviceType.DEV_PC.type,  DeviceType.DEV_TV.type, DeviceType.DEV_MAC.type, DeviceType.DEV_CAR.type).contains(data.actualDeviceType)){
            // Entries whose actualDeviceType is not PC, TV, MAC or car, such as a phone, stop here
            // with the not-supported toast.
            showToast(StringResources.txt_nonsupport_phone_connect)
            return
        }

        // find returns the first online device whose devId equals a non-empty deviceId or whose
        // devMac equals a non-empty MAC. MACs are compared as stored, not uppercased as in
        // updateDeviceStatuses.
        val device = deviceData.value.find{
            (data.deviceId.isNotEmpty() && it.devId == data.deviceId) ||
            (!data.deviceMac.isNullOrEmpty() && it.devMac == data.deviceMac)
        }

        if(device == null){
            showToast(StringResources.txt_current_device_offline)
        }else{
            // connectType is set to 0 on the device object taken from deviceData before it is
            // handed to DeviceState.connect.
            device.connectType = 0
            onConnect(device)
        }
    }

    /**
     * With no job running, this only resets the flag and the time.
     */
    fun stopCountdown() {
        _isRunning.value = false
        countdownJob?.cancel()
        _countdownTime.value = 0
    }

    fun updateScroll(state: Int) {
        _scrollState.value = state
    }

    fun setTopBarHeight(height: Int) {
        _topBarHeight.value = height
    }

    /**
     * 设置扫码错误提示框
     */
    fun setShowScanErrorDialog(
        dialog: ConnectionDialogState?,
    ) {
        _scanErrorDialog.value = dialog
    }

    fun setQrCodeNum(qrCode: String) {
        // qrCodeNumber reads DeviceState.deviceNameFlow, the flow this call writes, so the value
        // comes back through it.
        DeviceState.setDeviceName(qrCode)
    }

    fun setShowNearbyDevices(state: Float) {
        _showNearbyDevices.value = state
    }

    fun setCheckMain(state: Boolean) {
        _isCheckMain.value = state
    }

    /** The mine tab shows the membership, so coming to it asks for the member state again. */
    fun onCheckMainChanged(isMain: Boolean) {
        if (!isMain) queryMember(false)
    }

    fun setWebExchanging(exchanging: Boolean) {
        CastingStateManager.instance.setWebExchanging(exchanging)
    }

    fun setExpansion(state: Boolean) {
        _isExpansion.value = state
    }

    fun setFilePermission(state: Boolean) {
        _isFilePermission.value = state
    }

    fun setShowFilePermission(state: Boolean) {
        CastingStateManager.instance.showFilePermissionState.value = state
    }

    fun setApply(type: Int = 0, permission: PermissionEntity? = null) {
        _applyPermission.value = ApplyPermissionEntity(type, permission)
    }

    fun setVersionData(data: VersionData?) {
        _currentVersionData.value = data
    }

    fun setMineCheckVersion(state: Boolean = false) {
        _isMineCheckVersion.value = state
    }

    /**
     * 广告栏状态
     */
    fun setCloseAd(state: Boolean) {
        _isCloseAd.value = state
    }

    fun showHelpDialog(isShow: Boolean) {
        _isShowHelpDialog.value = isShow
    }

    //展示 取消发送文件的弹框
    fun showCancelSendDialog(isShow: Boolean) {
        _isShowCancelSendDialog.value = isShow
    }

    //展示 文件发送进度条  UI
    fun showFileProgressView(isShow: Boolean) {
        _isShowFileProgressView.value = isShow
    }

    //展示 是否已经有文件发送 Dialog
    fun showHasFileProgressDialog(isShow: Boolean) {
        _isHasFileProgressDialog.value = isShow
    }

    //展示 剪切板 共享 弹窗
    fun showSendClipboardDialog(isShow: Boolean = false) {
        _isShowSendClipboardDialog.value = isShow
    }

    //退出连接弹框
    fun showDisconnectDialog(isShow: Boolean = false) {
        _isShowDisconnectDialog.value = isShow
    }

    fun showDiscoverVersionDialog(isShow: Boolean = false) {
        _isShowDiscoverVersionDialog.value = isShow
    }

    /**
     * Order: ConnectManager.disabled is set true, the connect is cancelled, ConnectManager is told
     * of the disconnect, the list entry is set to STATE_CODE1 and the connect countdown is
     * stopped. disconnect sets disabled back to false.
     */
    fun cancelConnect(device: OMNIEnjoyDevice) {
        ConnectManager.instance.disabled = true
        OMNIEnjoyCast.INSTANCE.cancelConnect(device)
        ConnectManager.instance.onDeviceDisconnect(device)
        updateState(device, OMNIEnjoyDevice.STATE_CODE1)
        stopCountdown()

    }

    /**
     * Stops casting only while isCasting is true, re-enables ConnectManager and disconnects the
     * current device if there is one. It then calls cancelFile(fileTaskId); the argument is read
     * before cancelFile empties fileTaskId, so the old id is still cancelled, together with any id
     * TransferManager holds. Finally it hides the progress view.
     */
    fun disconnect() {
        if (isCasting.value) {
            CastingStateManager.instance.stopCast2()
        }
        ConnectManager.instance.disabled = false
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        if (device != null) {
            OMNIEnjoyCast.INSTANCE.disconnectDevice(device)
        }

        // 如果退出时有正在发送的文件以及文字,执行取消发送
        cancelFile(fileTaskId)
        showFileProgressView(false)
    }

    fun receiveCast(device: OMNIEnjoyDevice) {
        OMNIEnjoyCast.INSTANCE.receiveCast(device)
    }

    /**
     * Counts _countdownTime down by one each second. With time 3, it reaches 0 after about 3 s;
     * the loop then exits, stopCountdown runs and the device is set to STATE_CODE1. A call while
     * one is running is ignored, including its device and time. stopCountdown cancels the job at
     * its delay, so the timeout branch does not run.
     */
    fun startCountdown(device: OMNIEnjoyDevice, time: Long) {
        if (_isRunning.value) return // 避免重复启动

        _countdownTime.value = time
        _isRunning.value = true

        countdownJob = viewModelScope.launch {
            while (_countdownTime.value > 0 && _isRunning.value) {
                delay(1000L) // 每 1000ms (1秒) 执行一次
                _countdownTime.value--
            }
            if (_countdownTime.value <= 0) {
                stopCountdown()
                updateState(device, OMNIEnjoyDevice.STATE_CODE1)
            }
        }
    }

    /**
     * Same one-second loop as startCountdown, for discovery. Reaching 0 only calls
     * stopSearchCountdown; ConnectManager's retry is left to stopDiscover.
     */
    fun startCountdownSearch(time: Long) {
        if (_isSearchRunning.value) return // 避免重复启动

        _countdownTimeSearch.value = time
        _isSearchRunning.value = true

        countdownSearchJob = viewModelScope.launch {
            while (_countdownTimeSearch.value > 0 && _isSearchRunning.value) {
                delay(1000L) // 每 1000ms (1秒) 执行一次
                _countdownTimeSearch.value--
            }
            if (_countdownTimeSearch.value <= 0) {
                stopSearchCountdown()
            }
        }
    }

    /**
     * Skipped while a device is selected. Otherwise it schedules ConnectManager retries and a
     * 30-second search countdown, which is ignored if one is already running.
     */
    fun startDiscover() {
        if (device.value != null) {
            return
        }
        ConnectManager.instance.scheduleRetry()
        startCountdownSearch(30)
    }

    fun stopSearchCountdown() {
        _isSearchRunning.value = false
        countdownSearchJob?.cancel()
        _countdownTimeSearch.value = 0
    }


    /**
     * Retries are cancelled first, then the countdown is stopped.
     */
    fun stopDiscover() {
        ConnectManager.instance.cancelRetry()
        stopSearchCountdown()
    }

    fun setFileAssistantHeight(height: Int) {
        _fileAssistantHeight.value = height
    }

    /**
     * 窗口获得焦点时读取剪切板
     */
    fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            if (isOpenClipboard.value) {
                // Nothing is read while no device is current.
                OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                    //如果当前连接的设备是车机或者TV,跳过剪切板读取
                    if(it.devType == DeviceType.DEV_TV.type || it.devType == DeviceType.DEV_CAR.type){
                        // let is inline, so this return leaves onWindowFocusChanged itself, not
                        // only the let block.
                        return
                    }

                    val clipContent = ClipboardManagerUtil.getClipContent(AppConfigure.getContext())
                    if (TextUtils.isEmpty(clipContent)) {
                        Logger2.e("MainViewModel", "onWindowFocusChanged 剪贴板里没有内容")
                        return
                    }
                    _clipDataContent.value = clipContent
                    Logger2.e("MainViewModel", "onWindowFocusChanged ${isAutoClipboard.value}")
                    // In auto mode the text is sent at once; otherwise it waits in clipDataContent
                    // until the dialog's answer.
                    if (isAutoClipboard.value) {
                        requestClipboardContent()
                    } else {
                        showSendClipboardDialog(true)
                    }
                }
            }

        }
    }

    /**
     * 发送剪切板
     */
    fun requestClipboardContent(){
        // The limit counts the characters of the stored text: 7500 characters are sent, while 7501
        // show the toast and keep the content for another try.
        if (clipDataContent.value.length > 7500) {
            showToast(StringResources.txt_share_content_length_error)
            return
        }
        OMNIEnjoyCast.INSTANCE.requestClipboardContent(clipDataContent.value)
        _clipDataContent.value = ""
    }

    /**
     * Runs in viewModelScope on the main dispatcher and checks whether the app is exempt from
     * battery optimization. Before the prompt has been decided in this process, an already visible
     * dialog just follows the exemption. Otherwise the dialog is shown when the app is not exempt
     * and keep_alive_state is false, and the companion flag is then set. After that, resumes only
     * hide the dialog once the app is exempt, or launch the system request.
     */
    fun onResume() {
        viewModelScope.launch {
            val powerManager =
                AppConfigure.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            // 判断是否已将应用忽略电池优化
            val checkBackgroundAllowed =
                powerManager.isIgnoringBatteryOptimizations(AppConfigure.getContext().packageName)
            Logger2.d("MainViewModel", "checkBackgroundAllowed:${checkBackgroundAllowed},isShowKeepAliveState:${isShowKeepAliveState}")
            if (!isShowKeepAliveState) {
                Logger2.d("MainViewModel", "_isShowKeepAliveDialog:${_isShowKeepAliveDialog.value},isRequestPower:${isRequestPower}")
                if (_isShowKeepAliveDialog.value) {
                    _isShowKeepAliveDialog.value = !checkBackgroundAllowed
                } else {
                    _isShowKeepAliveDialog.value = !checkBackgroundAllowed && !PreferenceUtils.getBoolean(
                        "keep_alive_state",
                        false
                    )
                    if (_isShowKeepAliveDialog.value) {
                        isShowKeepAliveState = true
                    }
                }
            } else {
                // 没有被忽略电池优化
                if (!checkBackgroundAllowed) {
                    Logger2.d("MainViewModel", "-------_isShowKeepAliveDialog:${_isShowKeepAliveDialog.value}")
                    // The system request starts only when the dialog is showing, isRequestPower is
                    // true and AndroidUtil.isHuaweiOrHonor() returns true. It uses request code
                    // 10078, and any exception, including one from an unassigned activity, is
                    // dropped.
                    if (_isShowKeepAliveDialog.value && isRequestPower && AndroidUtil.isHuaweiOrHonor()) {
                        try {
                            val intent = Intent()
                            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            intent.data = Uri.parse("package:" + activity.packageName)
                            activity.startActivityIfNeeded(intent, 10078)
                        } catch (_: Exception) {
                        }
                    }
                }else{
                    _isShowKeepAliveDialog.value = false
                }
            }
        }
    }

    /**
     * 开始下载新版本安装包
     */
    fun onUpdateVersion() {
        // Needs versionHelper from updateVersion and an Activity still returned by activityRef;
        // without either it returns before any download setup.
        val versionHelper = versionHelper ?: return
        val activity = (versionHelper.activityRef.get() as? Activity ?: return)

        Log.i("downloadAPK", "downloadUrl=" + versionHelper.versionData.downloadUrl)
        // The file name is the text after the last slash of downloadUrl: for "a/b/app.apk",
        // lastIndexOf gives 3, apk_length is 4 and the name is "app.apk". With no slash the index
        // becomes 0, and the name stays empty.
        var `apk_length` = versionHelper.versionData.downloadUrl.lastIndexOf("/") + 1
        Log.e(
            "downloadAPK",
            "apk_length=" + `apk_length` + ",packageName=" + UpdateManager.application.packageName
        )
        val appName: String
        var tempAppName = ""
        if (`apk_length` > 1) {
            try {
                appName = versionHelper.versionData.downloadUrl.substring(`apk_length`)
                tempAppName = appName
                Log.i("downloadAPK", "appName:$appName")
            } catch (e: Exception) {
            }
        }

        // The target lies in the app's external Downloads directory, and an existing file with
        // that name is deleted first.
        val tempFile = File(
            UpdateManager.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            tempAppName
        )
        if (tempFile.exists()) {
            tempFile.delete()
            Log.i("downloadAPK", "del file------:" + tempFile.absolutePath)
        }

        Log.i("downloadAPK", "size=" + versionHelper.totalSize + ",down file------:" + tempFile.absolutePath)
        val request = DownloadManager.Request(Uri.parse(versionHelper.versionData.downloadUrl))
        request.setTitle(versionHelper.versionData.appName)
        request.setDescription(versionHelper.versionData.description)
        // The notification stays visible and shows completion; the MIME type marks the file as an
        // APK package.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // 设置文件存放路径
        request.setDestinationUri(Uri.fromFile(tempFile))
        request.setMimeType("application/vnd.android.package-archive")

        // The DownloadManager and the progress observer are stored on versionHelper for
        // cancelDownload. This method never enqueues the request; it is handed to
        // NetworkChangeReceiver.
        versionHelper.downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        versionHelper.downloadObserver = DownloadProgressObserver(versionHelper, Handler())

        Log.i("downloadAPK", "size=" + versionHelper.totalSize + ",down  file----222--:" + tempFile.absolutePath)
        //监听网络变化
        versionHelper.completeReceiver = ApkInstallReceiver(versionHelper, tempAppName, activity)
        versionHelper.networkReceiver = NetworkChangeReceiver(versionHelper, request)

        // The network receiver hears connectivity changes and Bluetooth ACL connect and disconnect
        // broadcasts.
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)

        //注册广播
        if(Build.VERSION.SDK_INT  >=  Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            // From API 34 onward, receivers registered at runtime need an export flag, so both are
            // registered with RECEIVER_EXPORTED; older versions use the plain overload.
            UpdateManager.application.registerReceiver(versionHelper.networkReceiver, intentFilter, Context.RECEIVER_EXPORTED)
            UpdateManager.application.registerReceiver(versionHelper.completeReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
            Log.e("downloadAPK", "registerReceiver mDownloadReceiver")
        }else{
            UpdateManager.application.registerReceiver(versionHelper.networkReceiver, intentFilter)
            UpdateManager.application.registerReceiver(versionHelper.completeReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }

        // Watches the downloads provider, including descendant URIs, so DownloadProgressObserver
        // sees progress changes; cancelDownload unregisters it.
        UpdateManager.application.contentResolver.registerContentObserver(
            Uri.parse("content://downloads/my_downloads"), true,
            versionHelper.downloadObserver
        )
    }

    fun cancelDownload() {
        //取消升级
        val versionHelper = versionHelper ?: return
        // Removes the download by downloadId, unregisters the observer and the completion
        // receiver, then sets downloadId to -1. Any exception, such as a null downloadManager
        // before onUpdateVersion ran, skips the remaining steps.
        try {
            versionHelper.downloadManager!!.remove(versionHelper.downloadId)
            UpdateManager.application.contentResolver.unregisterContentObserver(versionHelper.downloadObserver!!)
            UpdateManager.application.unregisterReceiver(versionHelper.completeReceiver)
            versionHelper.downloadId = -1
        } catch (ex: Exception) {

        }
    }

    fun onCancelUpdateVersion() {
        val versionHelper = versionHelper ?: return
        //存储点击按钮后的最新时间
        val curCalendar = Calendar.getInstance(Locale.CHINA)
        // The date becomes eight zero-padded digits: year, then month, then day. Calendar months
        // start at 0, hence the +1.
        val curDate = String.format(
            Locale.CHINA,
            "%04d%02d%02d",
            curCalendar.get(Calendar.YEAR),
            curCalendar.get(Calendar.MONTH) + 1,
            curCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // Written under versionHelper's monitor into the "config" preferences under
        // versionShowTimeKey; commit writes synchronously.
        synchronized(versionHelper) {
            val preferences: SharedPreferences = UpdateManager.application.getSharedPreferences(
                "config",
                Context.MODE_MULTI_PROCESS
            )
            val editor = preferences.edit()
            editor.putString(versionHelper.versionShowTimeKey, curDate)
            editor.commit()
        }
    }

    /**
     * Sends the user's name, or an empty string when no user is signed in, with channelId "public"
     * as the check request. UpdateManager is built inside viewModelScope and stored as
     * versionHelper. context must be an Activity, because it is cast to one.
     */
    fun updateVersion(context: Context, isMineCheckVersion: Boolean = false) {
        Logger2.d(
            "MainViewModel",
            "isNetworkAvailable:${NetManager.isWifiAvailable(context)},isMobileDataAvailable:${NetManager.isMobileDataAvailable(context)}"
        )
        _isMineCheckVersion.value = isMineCheckVersion
        viewModelScope.launch {
            val baseRequest = BaseRequest<Any>()
            val data: MutableMap<String, Any?> = HashMap()
            val userEntity: UserEntity? = AnalyticsHolder.session().currentUser()
            if (userEntity != null) {
                data["userName"] = userEntity.userName
            } else {
                data["userName"] = ""
            }
            data["channelId"] = "public"
            baseRequest.data = data
            val activity = context as Activity
            val json = Gson().toJson(baseRequest)
            versionHelper = UpdateManager(
                activity,
                json,
                CheckParams(),
                !isMineCheckVersion,
                MainViewModelUpdateListener(this@MainViewModel, isMineCheckVersion)
            )
        }
    }

    /**
     * Maps responseType to a toast: 0 is newest version and also hides the update dialog, 1 is
     * timeout, 2 is bad version info and 3 is network unavailable. Any other value leaves
     * messageValue at 0, so no toast is shown.
     */
    internal fun onVersionCallback(responseType: Int) {
        var messageValue = 0

        if (responseType == 0) {
            //已是最新版本
            _isShowUpdateDialog.value = false
            messageValue = StringResources.newest_version
        } else if (responseType == 1) {
            messageValue = StringResources.check_version_timeout
        } else if (responseType == 2) {
            messageValue = StringResources.new_version_info_error
        } else if (responseType == 3) {
            messageValue = StringResources.network_unavailable_check
        }
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                if (messageValue != 0) {
                    showToast(messageValue)
                }
            }
        }
    }


    //------------------------------------------OMNIEnjoyCast 投投业务
    /**
     * 请求触控板
     */
    fun onFingerMouse() {
        // Asks for the touchpad on the current device only; with no device nothing is sent.
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            OMNIEnjoyCast.INSTANCE.requestTouchpad(it, true)
        }
    }

    //------------------------------------------FileTransferUtil 文件传输
    // The files of the last send, for the resend button of a failed one.
    private var lastSendPaths: List<String> = emptyList()

    /**
     * Sends lastSendPaths again through sendFile, so the same device, type and busy checks apply.
     */
    fun resendFile(state: FileProgressState) {
        sendFile(lastSendPaths)
    }

    /**
     * Stores a copy of the paths for resendFile before any check, so even a refused send becomes
     * the resend list. A missing device or an empty list returns, and a car device shows a toast
     * and clears pathListString. A running task shows the has-file dialog. Otherwise a non-empty
     * host queues sendFileToDevice on sendFilePool; an empty host shows the empty-IP toast.
     */
    fun sendFile(filePathString: List<String>) {
        Logger2.e("MainViewModel", "sendFile file size " + filePathString.size)
        lastSendPaths = filePathString.toList()
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        if (device == null) {
            Logger2.e("sendFile selectDevice is null break")
            return
        }
        if(device.devType == DeviceType.DEV_CAR.type){
            showToast(StringResources.txt_device_unsurpport_transfile)
            pathListString.clear()
            return
        }
        if (filePathString.isEmpty()) {
            return
        }
        Logger2.e("MainViewModel", "filePathString.size=${filePathString.size}")
        if (fileTaskId.isNotBlank()) {
            showHasFileProgressDialog(true)
        } else {
            Logger2.e(
                "MainViewModel",
                "selectDevice devIp=${device.host} ,fileControlPort= ${device.fileControlPort} ,fileDataPort= ${device.fileDataPort}"

            )
            if (!TextUtils.isEmpty(device.host)) {
                Logger2.e(
                    "MainViewModel",
                    "sendFilePool  device is null <${device}> filePathString.size=${filePathString.size}"
                )
                sendFilePool.execute { sendFileToDevice(device, filePathString, this) }
            } else {
                showToast(StringResources.txt_empty_ip)
            }
        }
    }

    /**
     * TransferManager is told of the grant only when every permission group is held and a task is
     * active.
     */
    fun sendFileCheckPermission() {
        if (PermissionGroups.hasPermissions(AppConfigure.getContext()) && !TextUtils.isEmpty(fileTaskId)) {
            TransferManager.instance.onPermissionGranted()
        }
    }

    /**
     * Empties fileTaskId and, for a non-empty taskId, clears TransferManager's id and cancels
     * taskId. Then any id still held by TransferManager is cancelled and onLocalCancel is called.
     * With cancelFile("A") while TransferManager holds "A", the first block clears it, so
     * onLocalCancel is skipped. With cancelFile() while it holds "B", B is cancelled and
     * onLocalCancel runs.
     */
    fun cancelFile(taskId: String = "") {
        fileTaskId = ""
        if (!TextUtils.isEmpty(taskId)) {
            TransferManager.instance.sendFileTaskId = ""
            FileTransferUtil.getInstance().cancelFileTransfer(taskId)
        }
        if (!TextUtils.isEmpty(TransferManager.instance.sendFileTaskId)){
            FileTransferUtil.getInstance().cancelFileTransfer(TransferManager.instance.sendFileTaskId)
            TransferManager.instance.sendFileTaskId = ""
            TransferManager.instance.callback?.onLocalCancel()
        }
        pathListString.clear()
    }

    /**
     * Shows the progress view, but resets fileProgressState to its defaults and clears the active
     * task and the paths.
     */
    override fun onLocalCancel() {
        showFileProgressView(true)
        fileTaskId = ""

        pathListString.clear()
        _fileProgressState.value = FileProgressState()
    }

    /**
     * The transfer progress is divided by 100 before it is stored, e.g. 45 becomes 0.45; the other
     * fields are kept.
     */
    override fun onTransferProgressChange(progress: FileTransferProgress, isCast: Boolean) {
        val persent = progress.progress * 1.0f / 100
        _fileProgressState.update {
            it.copy(progress = persent)
        }
    }

    /**
     * Cancel, error and done all clear the paths and the active id. They differ only in
     * progressState (3, 1, 2) and in their analytics.
     */
    override fun onTransferCancel(taskId: String, isCast: Boolean) {
        pathListString.clear()
        fileTaskId = ""
        _fileProgressState.update {
            it.copy(
                fileTaskId = "",
                progressState = 3
            )
        }
    }

    /**
     * Recorded as C1010 for a cast transfer or C1007 for a file send, with the error text.
     */
    override fun onTransferError(taskId: String, isCast: Boolean, error: String) {
        pathListString.clear()
        fileTaskId = ""
        _fileProgressState.update {
            it.copy(
                fileTaskId = "",
                progressState = 1
            )
        }

        OMNIEnjoyCast.INSTANCE.currentDevice?.let { device ->
            AnalyticsReporter.trackDeviceEventWithType(
                device.devType,
                if (isCast) "C1010" else "C1007",
                "",
                error
            )
        }
    }

    override fun onTransferDone(taskId: String, isCast: Boolean) {
        pathListString.clear()
        fileTaskId = ""
        _fileProgressState.update {
            it.copy(
                fileTaskId = "",
                progressState = 2
            )
        }
        // Only non-cast transfers record C1006.
        if (!isCast) {
            //发送完成，埋点
            OMNIEnjoyCast.INSTANCE.currentDevice?.let { device ->
                AnalyticsReporter.trackDeviceType(
                    device.devType,
                    "C1006"
                )
            }
        }
    }

    fun setActivity(activity: MainActivity) {
        this.activity = activity
    }

    fun showPermissionDialog(isShow: Boolean) {
        _isShowPermissionDialog.value = isShow
    }

    //悬浮后台弹框
    fun showOverPermissionDialog(isShow: Boolean) {
        // keep_alive_over_permission_dialog is written as true for any isShow, so hiding the
        // dialog also sets it.
        _isShowOverPermissionDialog.value = isShow
        PreferenceUtils.applyBoolean("keep_alive_over_permission_dialog", true)
    }

    //保活弹窗
    fun showKeepAliveDialog(isShow: Boolean) {
        _isShowKeepAliveDialog.value = isShow
    }

    fun showUpdateDialog(isShow: Boolean = false) {
        _isShowUpdateDialog.value = isShow
    }

    //share send
    fun showShareSendView(isShow: Boolean = false, hint: String = "") {
        _showShareSendHint.value = hint
        _isShowShareSendView.value = isShow
    }

    //添加传输任务
    override fun addTaskTransfer(task: FileTransferRequestInfo, isSendText: Boolean) {
        // Starts tracking a new task: stores its id, hides the share view, shows the progress view
        // and resets fileProgressState with progress 0 and state 0.
        fileTaskId = task.taskId
        showShareSendView()
        _isShowFileProgressView.value = true

        val txtNum: Int
        val txt: String

        // Text sends take the count and name from fileList, joining the first entry's name and
        // extensionName. File sends take them from nameList, using the first path's file name. The
        // chosen list must have at least one entry.
        if(isSendText){
            txtNum = task.fileList.size
            txt = task.fileList[0].name + task.fileList[0].extensionName
        }else{
            txtNum = task.nameList.size
            txt = File(task.nameList[0]).name
        }

        txt.let {
            // With more than one entry, the shown name is txt_file_num formatted with the count,
            // e.g. 3 files; with one entry it is that entry's name.
            val dataId = if(txtNum > 1) String.format(AppConfigure.getContext().getString(StringResources.txt_file_num), txtNum) else it
            _fileProgressState.update { state ->
                state.copy(
                    isReceiver = isSendText,
                    fileTaskId = task.taskId,
                    fileName = dataId,
                    fileSize = txtNum,
                    progress = 0f,
                    progressState = 0
                )
            }

            OMNIEnjoyCast.INSTANCE.currentDevice?.let { device ->
                var extensionNameString = ""
                // Extensions are joined with a trailing comma each, e.g. "jpg,png,". The event is
                // C1008 for text and C1005 for files.
                task.fileList.forEach {
                    extensionNameString += "${it.extensionName},"
                }
                AnalyticsReporter.trackDeviceEventWithType(
                    device.devType,
                    if (isSendText) "C1008" else "C1005",
                    extensionNameString,
                    ""
                )
            }
        }

        // Then the file permission prompt is shown only when the permission groups are not all
        // granted.
        val isShowPermission = !PermissionGroups.hasPermissions(AppConfigure.getContext())
        setShowFilePermission(isShowPermission)
    }

    /**
     * Recomputes each saved device's online state and name against the online list. State is 3 for
     * the last connected device when online, 2 when online and 0 when offline. Unchanged entries
     * stay put; changed ones are rebuilt and moved to the end. Example: saved [A 0, B 2], A comes
     * online: B is unchanged, A becomes 2, and the result is [B, A].
     */
    internal fun updateDeviceStatuses(
        myDevices: List<MyDeviceEntity>,
        onlineDevices: List<OMNIEnjoyDevice>
    ): List<MyDeviceEntity> {
        // 在线设备分别按ID、MAC、ID+MAC建立索引
        val devicesById = onlineDevices
            .filter { !it.devId.isNullOrBlank() }
            .associateBy { it.devId!! }
        // MACs are uppercased with Locale.ROOT here and for saved entries, so case does not
        // matter. associateBy keeps the last device for a repeated key.
        val devicesByMac = onlineDevices
            .filter { !it.devMac.isNullOrBlank() }
            .associateBy { it.devMac!!.uppercase(Locale.ROOT) }
        val devicesByIdAndMac = onlineDevices
            .filter { !it.devId.isNullOrBlank() && !it.devMac.isNullOrBlank() }
            .associateBy { Pair(it.devId!!, it.devMac!!.uppercase(Locale.ROOT)) }

        val updatedDevices = myDevices.mapNotNull { entity ->
            val deviceId = entity.deviceId.takeIf { !it.isBlank() }
            val deviceMac = entity.deviceMac?.takeIf { !it.isBlank() }?.uppercase(Locale.ROOT)

            // With both id and MAC, only the combined index is used, so an online device with the
            // same id but another MAC does not match. Otherwise id alone or MAC alone is used, and
            // an entry with neither is offline.
            val matchedDevice = if (deviceId != null && deviceMac != null) {
                devicesByIdAndMac[Pair(deviceId, deviceMac)]?.also {
                    Logger2.d("MainViewModel", "精确匹配: ID=$deviceId, MAC=$deviceMac")
                }
            } else if (deviceId != null) {
                devicesById[deviceId]
            } else if (deviceMac != null) {
                devicesByMac[deviceMac]
            } else {
                null
            }
            val isOnline = matchedDevice != null

            // 3: 上次连接过且在线, 2: 在线, 0: 离线
            val onlineState = if (isHadLastConnected(entity) && isOnline) {
                3
            } else if (isOnline) {
                2
            } else {
                0
            }

            // Only a non-blank online name that differs from the saved one counts; no match or a
            // blank name means no change.
            val nameChanged = matchedDevice?.devName
                ?.takeIf { !it.isBlank() }
                ?.let { entity.deviceName != it }
                ?: false

            // An entry is rebuilt when its state or name changes; otherwise mapNotNull drops the
            // null and the entry is kept from myDevices.
            if (entity.online != onlineState || nameChanged) {
                if (nameChanged) {
                    Logger2.d("MainViewModel", "更新设备名称: ${entity.deviceName} -> ${matchedDevice!!.devName}")
                    createUpdatedDevice(entity, onlineState, matchedDevice.devName)
                } else {
                    createUpdatedDevice(entity, onlineState)
                }
            } else {
                null
            }
        }

        // When nothing changed, the same list instance is returned.
        if (updatedDevices.isEmpty()) {
            return myDevices
        }
        // Removes every old entry whose deviceId matches a rebuilt one and appends the rebuilt
        // entries after the rest.
        return myDevices.filter { entity ->
            updatedDevices.none { it.deviceId == entity.deviceId }
        } + updatedDevices
    }

    /**
     * Copies the entity with the new online value, replaces null fields with empty strings and
     * uses newName for the name when it is given.
     */
    private fun createUpdatedDevice(
        entity: MyDeviceEntity,
        online: Int,
        newName: String? = null
    ): MyDeviceEntity {
        return MyDeviceEntity(
            online,
            entity.id ?: "",
            entity.userId ?: "",
            entity.deviceId ?: "",
            entity.osType ?: "",
            entity.osVersion ?: "",
            entity.deviceManufactor ?: "",
            entity.deviceType,
            entity.deviceMac ?: "",
            newName ?: entity.deviceName ?: "",
            entity.deviceModel ?: "",
            entity.ip ?: "",
            entity.country ?: "",
            entity.province ?: "",
            entity.city ?: "",
            entity.isp ?: "",
            entity.loginTime ?: ""
        )
    }

    private fun isHadLastConnected(entity: MyDeviceEntity): Boolean {
        // Called for every entity on each update, so the saved device_connected JSON is read and
        // parsed each time. An empty value means false; otherwise the parsed devId must equal the
        // entity's deviceId.
        val json = PreferenceUtils.getString("device_connected", "")
        if (TextUtils.isEmpty(json)) {
            return false
        }
        val device = Gson().fromJson(json, OMNIEnjoyDevice::class.java)
        return entity.deviceId == device.devId
    }

}
