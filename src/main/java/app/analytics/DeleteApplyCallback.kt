/*
 * Handles the server reply to a delete-account application by showing a toast whose text depends
 * on the reply's code.
 */
package app.analytics

import android.content.Context
import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.base.utils.HttpUtils
import org.json.JSONObject
import com.beltenor.omnienjoy.R.string as StringResources
import app.text.PhoneNumberFormatter

/**
 * Callback for user delete account application.
 */
class DeleteApplyCallback : HttpUtils.HttpCallback() {
    override fun onSuccess(data: String?) {
        // A null body shows nothing. JSONObject and getInt throw on malformed text or a missing
        // code field, because org.json has no defaults.
        if (data != null) {
            val jsonObject = JSONObject(data)
            val code = jsonObject.getInt("code")
            jsonObject.getString("msg")
            val context: Context = AppConfigure.getContext()
            // Codes 200 and 40000 both show txt_delete_apply_error_rehint. Every other code, for
            // example 500, shows txt_delete_apply_error_hint.
            if (code == 200) {
                PhoneNumberFormatter.showToast(
                    AppConfigure.getContext().getString(StringResources.txt_delete_apply_error_rehint),
                    context
                )
            } else if (code == 40000) {
                PhoneNumberFormatter.showToast(AppConfigure.getContext().getString(StringResources.txt_delete_apply_error_rehint), context)
            } else {
                PhoneNumberFormatter.showToast(AppConfigure.getContext().getString(StringResources.txt_delete_apply_error_hint), context)
            }
        }
    }
}
