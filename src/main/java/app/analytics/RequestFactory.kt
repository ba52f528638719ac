package app.analytics

import android.text.TextUtils
import com.beltenor.common.AppConfigure
import com.beltenor.common.Common
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.callBack.IUpdateMemberCallBack
import com.beltenor.omnienjoy.entity.ApiConstants
import com.beltenor.omnienjoy.entity.BaseRequest
import com.beltenor.omnienjoy.entity.MemberEntity
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import com.beltenor.omnienjoy.utils.WXPayUtil
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * The user repository: sign-in state, member info and the account requests to the backend.
 */
class RequestFactory private constructor() {
    /**
     * Restored from the saved token, so a user signed in before stays signed in.
     */
    val loginState = MutableStateFlow(!TextUtils.isEmpty(PreferenceUtils.getString("userToken", "")))
    val memberInfo = MutableStateFlow<MemberEntity?>(null)

    /**
     * The code of a WeChat authorization, published by WXEntryActivity and cleared once sent.
     */
    val wxCodeState = MutableStateFlow("")
    val wxLoginCode: StateFlow<String> = wxCodeState

    private val deviceListListeners = ArrayList<DeviceListListener>()

    /**
     * type: 0 sign-in, 1 register, 2 retrieve password.
     */
    fun sendVerificationCode(type: Int, phone: String, callback: RequestCallback) {
        post(ApiConstants.sendSmsCode, hashMapOf("phone" to phone, "type" to type), SendSmsCodeCallback(callback))
    }

    /**
     * Signs in with the phone and either the SMS code or the password.
     */
    fun loginphoneVerify(isVerificationCode: Boolean, phone: String, secret: String, callback: RequestCallback) {
        if (isVerificationCode) {
            post(ApiConstants.login, hashMapOf("phone" to phone, "code" to secret), LoginCallback(this, callback))
        } else {
            post(ApiConstants.loginPasswrod, hashMapOf("phone" to phone, "password" to Common.getMD5Str(secret)), LoginCallback(this, callback))
        }
    }

    /**
     * Without a WeChat code this asks WeChat for one; with it, it signs in with the code.
     */
    fun wxLogin(callback: RequestCallback) {
        val code = wxCodeState.value
        if (code.isNotEmpty()) {
            post(ApiConstants.thirdplatformQuick, hashMapOf("code" to code), WxLoginCallback(this, callback))
            return
        }
        val wx = WXPayUtil.instance
        if (wx.api == null) wx.regToWx()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "omnienjoy"
        if (wx.api?.isWXAppInstalled != true || wx.api?.sendReq(req) != true) {
            callback.onError(AppConfigure.getContext().getString(com.beltenor.omnienjoy.R.string.txt_no_install_wx))
        }
    }

    fun saveDevName(callback: RequestCallback) {
        post(ApiConstants.updateDeviceName, hashMapOf("deviceName" to AppConfigure.getBtName()), ResultCallback(callback))
    }

    /**
     * Without refresh a cached member answers at once; otherwise the server is asked.
     */
    fun queryMember(refresh: Boolean, listener: IUpdateMemberCallBack?) {
        val saved = PreferenceUtils.getString("save_member_info", "")
        if (!refresh && !TextUtils.isEmpty(saved)) {
            val member = Gson().fromJson(saved, MemberEntity::class.java)
            memberInfo.value = member
            listener?.onUpdateMember(member)
            return
        }
        post(ApiConstants.queryMemberInfo, HashMap(), object : HttpUtils.HttpCallback() {
            override fun onSuccess(data: String?) {
                val json = JSONObject(data ?: return)
                if (json.getInt("code") == 200) {
                    val dataString = json.getString("data")
                    PreferenceUtils.applyString("save_member_info", dataString)
                    val member = Gson().fromJson(dataString, MemberEntity::class.java)
                    memberInfo.value = member
                    listener?.onUpdateMember(member)
                }
            }
        })
    }

    /**
     * Registers a listener for the device list and asks for the list.
     */
    fun addDeviceListListener(listener: DeviceListListener) {
        deviceListListeners.add(listener)
        queryMyDevices()
    }

    /**
     * Removes a listener registered with addDeviceListListener.
     */
    fun removeDeviceListListener(listener: DeviceListListener) {
        deviceListListeners.remove(listener)
    }

    fun queryMyDevices() {
        post(ApiConstants.userDevices, HashMap(), UserDeviceListCallback(object : DeviceListListener {
            override fun onMyDeviceList(myDeviceEntity: List<MyDeviceEntity>) {
                deviceListListeners.toList().forEach { it.onMyDeviceList(myDeviceEntity) }
            }

            override fun onMyDeviceListFailed() {
                deviceListListeners.toList().forEach { it.onMyDeviceListFailed() }
            }
        }))
    }

    fun logoutDevice(callback: RequestCallback, deviceId: String) {
        post(ApiConstants.deviceLogout, hashMapOf("deviceId" to deviceId), LogoutDeviceCallback(callback))
    }

    /**
     * Signs out on this phone only: the saved user, token and member are cleared.
     */
    fun logout() {
        PreferenceUtils.applyString("save_user", "")
        PreferenceUtils.applyString("userToken", "")
        PreferenceUtils.applyString("save_member_info", "")
        memberInfo.value = null
        loginState.value = false
    }

    private fun post(path: String, data: Map<String, Any>, callback: HttpUtils.HttpCallback) {
        val request = createBaseRequest<Map<String, Any>>()
        request.data = data
        HttpUtils.getInstance().postJson(path, Gson().toJson(request), callback)
    }

    companion object {
        private val repository: RequestFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RequestFactory() }

        @JvmStatic
        fun getInstance(): RequestFactory = repository

        /**
         * The request envelope, carrying the signed-in user's id.
         */
        @JvmStatic
        fun <T> createBaseRequest(): BaseRequest<T> {
            val request = BaseRequest<T>()
            request.userId = SessionState.instance.currentUser()?.userId
            return request
        }
    }
}
