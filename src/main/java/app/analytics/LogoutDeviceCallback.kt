/*
 * Passes the reply to a device-logout request on to the RequestCallback. Any code and any
 * transport error go through onSuccess, and a null body triggers no callback.
 */
package app.analytics

import com.beltenor.omnienjoy.base.utils.HttpUtils
import org.json.JSONObject

/**
 * Callback for logout device operation.
 */
class LogoutDeviceCallback(
    private val callback: RequestCallback
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        if (data != null) {
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            val msg: String = jsonObject.getString("msg")
            if (code == 200) {
                callback.onSuccess(msg)
            } else {
                callback.onSuccess(msg)
            }
        }
    }

    override fun onError(info: String?) {
        super.onError(info)
        // toString() makes a null info arrive as the text "null".
        callback.onSuccess(info.toString())
    }
}
