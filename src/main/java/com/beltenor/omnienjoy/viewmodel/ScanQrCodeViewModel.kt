/*
 * Backs the QR-code scan screen that connects to a cast device. It keeps flags for scanning, the
 * permission screen, the permission dialog and a TCP cancel dialog, and it reports each connection
 * outcome through finishIntent, which starts at -1. A code typed in is stored in DeviceState's
 * device name; a collector started in init watches that value and connects by pin code once it has
 * six or more characters after spaces are removed. Scanned QR text goes through decodingQRInfo to
 * connectByQRCode. getDeviceInfo looks up a device on the server by its projection code and
 * connects through DeviceState, writing its own result codes into finishIntent.
 */
package com.beltenor.omnienjoy.viewmodel

import androidx.lifecycle.viewModelScope
import app.devices.DeviceState
import app.theme.BaseViewModel
import com.google.gson.Gson
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.api.BaseRequest
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.base.entity.ProjectDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class ScanQrCodeViewModel : BaseViewModel() {

    companion object {

        private const val TAG = "ScanQrCodeViewModel"
    }


    // 是否在扫描
    private val _isScan = MutableStateFlow(false)
    val isScan = _isScan.asStateFlow()

    // 是否显示权限未开启界面
    private val _isShowPermission = MutableStateFlow(false)
    val isShowPermission = _isShowPermission.asStateFlow()

    // 权限弹框
    private val _isShowPermissionDialog = MutableStateFlow(false)
    val isShowPermissionDialog = _isShowPermissionDialog.asStateFlow()

    /**
     * This is DeviceState's shared flow, so setQrCodeNum writes into state that lives outside this
     * ViewModel, and every change reaches the collector in init.
     */
    val qrCodeNumber = DeviceState.deviceNameFlow

    fun setQrCodeNum(number: String) {
        DeviceState.setDeviceName(number)
    }

    /**
     * getDeviceInfo writes 0 after connecting, 1 for a non-200 reply and 3 for any failure; the
     * cast connect callbacks write whatever state they report.
     */
    private val _finishIntent = MutableStateFlow(-1)
    val finishIntent = _finishIntent.asStateFlow()

    init {
        viewModelScope.launch {
            // The collector runs in viewModelScope until the ViewModel is cleared and checks every
            // new value: "123 456" becomes "123456" and connects, while "12 34" becomes "1234" and
            // is ignored.
            qrCodeNumber.collect {
                val pinCode = it.replace(" ", "")
                if (pinCode.length >= 6) {
                    OMNIEnjoyCast.INSTANCE.connectByPinCode(pinCode) { state, errorMsg ->
                        _finishIntent.value = state
                    }
                }
            }
        }
    }


    /**
     * The backing flow is declared further down, but it is set up with the rest of the object
     * before any call can reach this method.
     */
    fun showTcpCancelDialog(boolean: Boolean) {
        _isShowTcpCancelDialog.value = boolean
    }

    private val _isShowTcpCancelDialog = MutableStateFlow(false)
    val isShowTcpCancelDialog = _isShowTcpCancelDialog.asStateFlow()

    // 投屏码（识别码）
    private fun getDeviceInfo(deviceCode: String) {
        // 构建查询参数
        val hashMap: HashMap<String, String> = HashMap()
        // The server expects the code under the key "projectionCode" inside the request's data.
        hashMap["projectionCode"] = deviceCode

        // 构建请求体
        val baseRequest = BaseRequest<Any>()
        // 将参数添加到请求中
        baseRequest.data = hashMap
        val jsonStr = Gson().toJson(baseRequest)
        Logger2.e(TAG, "projectionCode json=$jsonStr")
        showLoading()
        HttpUtils.getInstance().postJson("device/getProjectionInfo", jsonStr,
            object : HttpUtils.HttpCallback() {

                override fun onSuccess(data: String?) {
                    Logger2.d(TAG, "onSuccess data:$data")
                    // A missing body, parse errors or missing fields are reported as code 3.
                    try {
                    data!!.let {
                        val json = JSONObject(it)
                        val code = json.getInt("code")
                        val msg = json.getString("msg")
                        if (code == 200) {
                            // The "data" field is read back as a JSON string, and Gson then maps
                            // it onto ProjectDevice.
                            val dataJson = json.getString("data")
                            val projectDevice = Gson().fromJson(dataJson, ProjectDevice::class.java)
                            val omniEnjoyDevice = OMNIEnjoyDevice().apply {
                                devType = projectDevice.deviceType
                                // Name, MAC and IP are trimmed; the other fields are copied as
                                // they are.
                                devName = projectDevice.deviceName.trim()
                                devMac = projectDevice.deviceMac.trim()
                                host = projectDevice.ip.trim()
                                port = projectDevice.port
                                devId = projectDevice.deviceId
                                p2pHost = projectDevice.p2pIp
                                devP2PMac = projectDevice.p2pMac
                                connectType = 0
                                isScan = false
                                isCastCode = true
                            }
                            // The device goes to DeviceState before finishIntent changes, so it is
                            // already connecting when the screen reacts.
                            onConnect(omniEnjoyDevice)
                            _finishIntent.value = 0
                        } else {
                            // A non-200 reply sets 1 and makes no connection.
                            _finishIntent.value = 1
                        }
                    }
                    } catch (e: Exception) {
                        Logger2.e(TAG, "Exception e:" + e.message)
                        _finishIntent.value = 3
                    }
                }

                override fun onError(error: String?) {
                    super.onError(error)
                    // A network failure sets the same code, 3, as a missing or unreadable reply.
                    _finishIntent.value = 3
                }
            })
    }

    fun onConnect(item: OMNIEnjoyDevice) {
        DeviceState.connect(item)
    }

    fun setScan(boolean: Boolean) {
        _isScan.value = boolean
    }

    fun setShowPermission(boolean: Boolean) {
        _isShowPermission.value = boolean
    }

    fun setShowPermissionDialog(boolean: Boolean) {
        _isShowPermissionDialog.value = boolean
    }

    // 扫描二维码
    fun decodingQRInfo(result: String) {
        // Whatever state connectByQRCode reports is published unchanged, and errorMsg is not
        // stored.
        OMNIEnjoyCast.INSTANCE.connectByQRCode(result) { state, errorMsg ->
            _finishIntent.value = state
        }
    }
}
