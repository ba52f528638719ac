/*
 * Handles a logout reply by clearing loginState and memberInfo on the shared RequestFactory, then
 * reporting through onSuccess on every path that reaches the callback.
 */
package app.analytics

import com.beltenor.omnienjoy.base.utils.HttpUtils
import org.json.JSONObject

/**
 * Callback for logout operation.
 */
class LogoutCallback(
    private val repository: RequestFactory,
    private val callback: RequestCallback
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        if (data != null) {
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            val msg: String = jsonObject.getString("msg")
            // State is cleared before the code is read, so a non-200 reply still logs the user out
            // locally.
            repository.loginState.value = false
            repository.memberInfo.value = null
            if (code == 200) {
                callback.onSuccess(msg)
            } else {
                callback.onSuccess(msg)
            }
        }
    }

    override fun onError(info: String?) {
        super.onError(info)
        repository.memberInfo.value = null
        repository.loginState.value = false
        // A transport error also counts as a local logout. A null info arrives as the text "null".
        callback.onSuccess(info.toString())
    }
}
