/*
 * Follows the same flow as LoginCallback for a WeChat login reply, and also clears the shared
 * wxCodeState on success, failure and transport error. On code 200 it stores the user JSON and the
 * token, sets loginState to true and calls onSuccess. Other codes go to onError.
 */
package app.analytics

import com.google.gson.Gson
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.entity.UserEntity
import org.json.JSONObject

/**
 * Callback for wechat login operation.
 */
class WxLoginCallback(
    private val repository: RequestFactory,
    private val callback: RequestCallback
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        // This is cleared first, before the null check and the parsing, so the code is reset even
        // when the body is null or the JSON throws.
        repository.wxCodeState.value = ""
        Logger2.d("LoginUtil", "WX LOGIN data length:${data?.length}")
        if (data != null) {
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            val msg: String = jsonObject.getString("msg")
            if (code == 200) {
                val dataString: String = jsonObject.getString("data")
                PreferenceUtils.applyString("save_user", dataString)
                val user: UserEntity = Gson().fromJson<UserEntity>(dataString, UserEntity::class.java)
                PreferenceUtils.applyString("userToken", user.userToken)
                repository.loginState.value = true
                callback.onSuccess(msg)
            } else {
                callback.onError(msg)
            }
        }
    }

    override fun onError(info: String?) {
        super.onError(info)
        repository.wxCodeState.value = ""
        callback.onError(info)
    }
}
