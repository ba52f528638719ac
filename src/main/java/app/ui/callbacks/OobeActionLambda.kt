/*
 * OOBE button actions chosen by actionId. Id 0 stores the is_show_OOBE flag, opens MainActivity
 * and finishes the OOBE screen, so Back does not return to it. Any other id copies the txt_link
 * string to the system clipboard as plain text, logs before and after the copy, and confirms it
 * with a toast.
 */
package app.ui.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import com.beltenor.omnienjoy.R.string as StringResources
import app.text.PhoneNumberFormatter
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.OOBEActivity

class OobeActionLambda(private val activity: OOBEActivity, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                PreferenceUtils.applyBoolean("is_show_OOBE", true)
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // Finishing after startActivity drops the OOBE screen from the back stack.
                activity.finish()
            }
            else -> {
                val link = activity.getString(StringResources.txt_link)
                Logger2.d("ClipboardManagerUtil", "start content:" + link)
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                // The label only describes the clip; pasting reads just the link text.
                clipboard.setPrimaryClip(ClipData.newPlainText("omnienjoy", link))
                Logger2.d("ClipboardManagerUtil", "end content:" + link)
                val message = activity.getString(StringResources.txt_copy_succeed)
                PhoneNumberFormatter.showToast(message, activity)
            }
        }
    }
}
