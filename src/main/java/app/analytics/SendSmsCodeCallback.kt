/*
 * Reports the result of an SMS-code request. Code 200 goes to onSuccess with msg and other codes
 * go to onError. A transport error goes to onError and is also shown as a toast.
 */
package app.analytics

import android.content.Context
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.utils.HttpUtils
import org.json.JSONObject
import app.text.PhoneNumberFormatter

/**
 * Callback for send SMS code.
 */
class SendSmsCodeCallback(
    private val callback: RequestCallback
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        if (data != null) {
            Logger2.w("LoginUtil", "QuerySendSmsCode data=$data")
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            val msg: String = jsonObject.getString("msg")
            if (code == 200) {
                callback.onSuccess(msg)
            } else {
                callback.onError(msg)
            }
        }
    }

    override fun onError(info: String?) {
        super.onError(info)
        callback.onError(info)
        // The toast uses the application context, and a null info is shown as the text "null".
        val appContext: Context = AppConfigure.getApplicationContext()
        PhoneNumberFormatter.showToast(info.toString(), appContext)
    }
}
