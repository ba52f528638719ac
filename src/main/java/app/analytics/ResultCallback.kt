/*
 * Maps a plain code/msg reply onto an optional RequestCallback. Code 200 calls onSuccess with msg,
 * and any other code or a transport error calls onError.
 */
package app.analytics

import com.beltenor.omnienjoy.base.utils.HttpUtils
import org.json.JSONObject

/**
 * Common result callback for simple API responses.
 */
class ResultCallback(
    private val callback: RequestCallback?
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        // The reply is parsed even when callback is null, so malformed JSON still throws. A null
        // body is ignored.
        if (data != null) {
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            val msg: String = jsonObject.getString("msg")
            if (code == 200) {
                callback?.onSuccess(msg)
            } else {
                callback?.onError(msg)
            }
        }
    }

    override fun onError(info: String?) {
        super.onError(info)
        callback?.onError(info)
    }
}
