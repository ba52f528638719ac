/*
 * Turns a scanned QR-code URL or a typed projection code into an OMNIEnjoyDevice and passes it to
 * OMNIEnjoyCast.INSTANCE.connectDevice, then reports the outcome through a (code, message)
 * callback. onDecoding reads the device fields straight from the URL's query parameters.
 * pinCodeRequest posts the code to the server and builds the device from the JSON reply. Both use
 * the same result codes: 0 for success, 1 for bad input or a server-side rejection, 2 for no
 * network and 3 for a failed request or reply.
 */
package com.beltenor.omnienjoy.base.utils

import android.net.Uri
import com.google.gson.Gson
import com.beltenor.common.AppConfigure
import com.beltenor.common.Common
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.api.BaseRequest
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.entity.ProjectDevice
import org.json.JSONObject

/**
 * 二维码扫描相关
 */
object DecodingConnectUtil {

    /**
     * A code is accepted only if it starts with one of these two prefixes; anything else gets code
     * 1 without being parsed.
     */
    private const val URL_LNEWS = "https://cast.example/OMNIEnjoy/res/download-page/OMNIEnjoy.html"
    private const val URL_OMNI = "https://cast.example/omnienjoy/app.html"

    /**
     * Parameters are read in a fixed order because later steps test devType and verCode set by
     * earlier ones. A missing or malformed parameter is logged and leaves that field at its
     * default, so a partly filled device can still be connected. Only a missing or wrong protocol
     * parameter rejects the code.
     */
    fun onDecoding(
        qrcode: String,
        errorCallback: (code: Int, errorDesc: String) -> Unit = ::ignoreError,
    ) {
        if (qrcode.startsWith(URL_LNEWS) || qrcode.startsWith(URL_OMNI)) {
            val uri: Uri = Uri.parse(qrcode)
            try {
                // getQueryParameter returns null for an absent key, so this cast throws and the
                // outer catch reports code 1.
                val omniProtocol = uri.getQueryParameter("protocol") as String
                if (omniProtocol.trim() == "omnienjoy") {
                    val cdj = OMNIEnjoyDevice()
                    //每个参数单独捕获异常，缺失或格式错误时跳过该参数
                    try {
                        val type = uri.getQueryParameter("devType") as String
                        cdj.devType = type.trim().toInt()
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }
                    try {
                        val devName = uri.getQueryParameter("devName") as String
                        cdj.devName = devName.trim().toString()
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }

                    // verCode has to be parsed before the devId and devMac steps, since both of
                    // them choose the MAC source from it.
                    try {
                        val verCode = uri.getQueryParameter("verCode") as String
                        cdj.verCode = verCode.trim().toInt()
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }

                    try {
                        val devId = uri.getQueryParameter("devId") as String
                        cdj.devId = devId.trim().toString()
                        // For devType 1 below version 95 the MAC comes from devId, with a colon
                        // after every two characters, e.g. "A1B2C3D4E5F6" becomes
                        // "A1:B2:C3:D4:E5:F6".
                        if (cdj.devType == 1 && cdj.verCode < 95) {
                            cdj.devMac = cdj.devId.chunked(2).joinToString(":")
                        }
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }
                    try {
                        // From version 95 on, devType 1 carries its own devMac parameter, which is
                        // formatted the same way; the devId-based branch above does not run for
                        // these versions.
                        if (cdj.devType == 1 && cdj.verCode >= 95) {
                            val devMac = uri.getQueryParameter("devMac") as String
                            cdj.devMac = devMac.trim().chunked(2).joinToString(":")
                        }
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }

                    try {
                        val devIp = uri.getQueryParameter("ip") as String
                        cdj.host = devIp.trim().toString()
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }

                    try {
                        val p2pHost = uri.getQueryParameter("p2pIp") as String
                        cdj.p2pHost = p2pHost.trim().toString()
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }

                    //适配车载的连接方式
                    try {
                        // For car devices p2pMac gets colons only when it is non-empty and has
                        // none yet, so "AABBCCDDEEFF" is split while "AA:BB:CC:DD:EE:FF" or "" is
                        // kept as is. p2pFlag is 1 when p2pHost is non-empty and -1 otherwise.
                        if (cdj.devType == DeviceType.DEV_CAR.type) {
                            val devIp = uri.getQueryParameter("p2pMac") as String
                            cdj.devP2PMac =
                                devIp.trim().toString().run { if (length > 0 && !contains(":")) chunked(2).joinToString(":") else this }
                            cdj.p2pFlag = if (cdj.p2pHost.isEmpty()) -1 else 1
                        }
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }
                    try {
                        val devPort = uri.getQueryParameter("port") as String
                        cdj.port = devPort.trim().toInt()
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }
                    try {
                        val verCode = uri.getQueryParameter("verCode") as String
                        cdj.verCode = verCode.trim().toInt()
                    } catch (e: Exception) {
                        Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                    }
                    Logger2.e("QRCodeDecodingUtil", "device=$cdj")
                    // Marks the device as coming from a QR scan; pinCodeRequest sets isScan false
                    // and isCastCode true instead.
                    cdj.connectType = 0
                    cdj.isScan = true
                    // A missing network connection blocks only devType 2, which gets code 2. Every
                    // other type is handed to connectDevice, and code 0 is sent right after that
                    // call returns.
                    if (cdj.devType == 2 && !Common.isNetConnection(
                            AppConfigure.getApplicationContext()
                        )
                    ) {
                        errorCallback.invoke(2, "请确认您的手机和对端设备在同一网络")
                    } else {
                        OMNIEnjoyCast.INSTANCE.connectDevice(cdj)
                        errorCallback.invoke(0, "success")
                    }
                } else {
                    errorCallback.invoke(1, "二维码错误，请扫描享屏二维码")
                }
            } catch (e: Exception) {
                errorCallback.invoke(1, "二维码错误，请扫描享屏二维码")
            }
        } else {
            errorCallback.invoke(1, "二维码错误，请扫描享屏二维码")
        }
    }

    /**
     * No-op default callbacks, used when a caller leaves out errorCallback.
     */
    private fun ignoreError(code: Int, errorDesc: String) = Unit
    private fun ignoreErrorReport(code: Int, errorDesc: String) = Unit

    /**
     * Checks the network first and returns code 2 without any request if it fails. Otherwise it
     * posts {"projectionCode": pinCode}, wrapped as BaseRequest.data, to device/getProjectionInfo,
     * and the result arrives later through the HttpUtils callback.
     */
    fun pinCodeRequest(
        pinCode: String,
        errorCallback: (code: Int, errorDesc: String) -> Unit = ::ignoreErrorReport,
    ) {
        if (!Common.isNetConnection(AppConfigure.getApplicationContext())) {
            errorCallback.invoke(2, "请确认您的手机和对端设备在同一网络")
            return
        }

        val param = HashMap<String, Any>()
        param.put("projectionCode", pinCode)
        val request = BaseRequest<Any>()
        request.data = param
        val bean = Gson().toJson(request)
        Logger2.d("QRCodeDecodingUtil", "projectionCode json=$bean")

        HttpUtils.getInstance().postJson(
            "device/getProjectionInfo",
            bean,
            object : HttpUtils.HttpCallback() {

                // A transport failure gets code 3, the same as an unreadable reply.
                override fun onError(error: String?) {
                    super.onError(error)
                    errorCallback.invoke(3, "连接失败，请检查网络")
                }

                override fun onSuccess(data: String?) {
                    Logger2.d("QRCodeDecodingUtil", "onSuccess data:$data")
                    // When data is null, the callback gets code 3.
                    if (data != null) {
                        // JSON parse errors, missing keys or null device fields are reported as
                        // code 3.
                        try {
                        val result = JSONObject(data)

                        val resultCode = result.getInt("code")
                        // msg is required even on success: getString throws when it is missing,
                        // and the catch turns that into code 3.
                        val resultMsg = result.getString("msg")
                        // Only a server code of 200 builds a device; any other server code goes to
                        // the callback as code 1 with the server's msg text.
                        if (resultCode == 200) {
                            // data is read as text and then parsed again by Gson into
                            // ProjectDevice. Only name, MAC and ip are trimmed, and the P2P fields
                            // are copied unchanged.
                            val resultData = result.getString("data")
                            val projectDevice = Gson().fromJson(resultData, ProjectDevice::class.java)
                            val device = OMNIEnjoyDevice()
                            device.devType = projectDevice.deviceType
                            device.devName = projectDevice.deviceName.trim()
                            device.devMac = projectDevice.deviceMac.trim()
                            device.host = projectDevice.ip.trim()
                            device.port = projectDevice.port
                            device.devId = projectDevice.deviceId
                            device.p2pHost = projectDevice.p2pIp
                            device.devP2PMac = projectDevice.p2pMac
                            device.connectType = 0
                            // Marks the device as obtained by projection code rather than by scan,
                            // the reverse of onDecoding.
                            device.isScan = false
                            device.isCastCode = true
                            OMNIEnjoyCast.INSTANCE.connectDevice(device)
                            errorCallback.invoke(0, "success")
                        } else {
                            errorCallback.invoke(1, resultMsg)
                        }
                        } catch (e: Exception) {
                            Logger2.e("QRCodeDecodingUtil", "Exception e:" + e.message)
                            errorCallback.invoke(3, "连接失败，请检查网络")
                        }
                    } else {
                        errorCallback.invoke(3, "连接失败，请检查网络")
                    }
                }
            })
    }
}
