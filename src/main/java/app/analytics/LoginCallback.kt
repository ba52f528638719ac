/*
 * Parses a login reply. On code 200 it stores the raw user JSON and its token in preferences,
 * marks the shared RequestFactory as logged in, and passes msg to the RequestCallback. Other codes
 * and transport errors reach the callback's onError, and a null body reaches neither callback.
 */
package app.analytics

import com.google.gson.Gson
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.entity.UserEntity
import org.json.JSONObject

/**
 * Callback for login operation.
 */
class LoginCallback(
    private val repository: RequestFactory,
    private val callback: RequestCallback
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        Logger2.d("LoginUtil", "LOGIN data length:${data?.length}")
        if (data != null) {
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            val msg: String = jsonObject.getString("msg")
            if (code == 200) {
                // The token is written and loginState is set before callback.onSuccess runs, so
                // the caller's success handler already sees the logged-in state.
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
        callback.onError(info)
    }
}
