/*
 * Handles a click by routing on type. Type 0 treats the observed state as the connected device: it
 * opens the smart clipboard screen when a device is present and otherwise shows a connect-device
 * hint. Any other type treats the state as a login flag and opens either account safety or login.
 */
package app.buttons

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.R.string as StringResources
import app.text.PhoneNumberFormatter.showToast
import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.activity.AccountSafetyActivity
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.SmartClipboardActivity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

class DeviceClickAction(private val context: Context, private val state: State<Any?>, private val type: Int) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> {
                // State is read at click time, so the current value is used; for type 0 it must
                // hold an OMNIEnjoyDevice or null, or the cast throws.
                val device = state.value as OMNIEnjoyDevice?
                if (device == null) {
                    val applicationContext = AppConfigure.getApplicationContext()
                    showToast(context.getString(StringResources.txt_connect_device_tips), applicationContext)
                } else {
                    context.startActivity(Intent(context, SmartClipboardActivity::class.java))
                }
            }

            else -> {
                // For any other type, state must hold a non-null Boolean.
                val hasLogin = state.value as Boolean
                val target = if (hasLogin) AccountSafetyActivity::class.java else LoginActivity::class.java
                context.startActivity(Intent(context, target))
            }
        }
    }
}
