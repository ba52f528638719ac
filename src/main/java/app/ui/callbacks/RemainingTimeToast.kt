/*
 * Reacts to a countdown value. While time remains, it writes a formatted hint into the toast
 * state. At zero or below, it logs the casting state and, if a device is selected, reports an
 * analytics event.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.R.string as StringResources
import app.util.ListUtils
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope

class RemainingTimeToast(val context: Context, val toastMessage: MutableState<String>, val remainingTime: State<Int>, val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if(remainingTime.value > 0) {
            // The remaining time is placed into the hint string's format placeholder.
            toastMessage.value = String.format(context.getString(StringResources.txt_toast_hint), remainingTime.value)
        } else {
            Logger2.d("_MainActivity", "remainingTime:" + remainingTime.value + ",isCasting:" + activity.viewModel.isCasting.value)
            if(OMNIEnjoyCast.INSTANCE.currentDevice != null) {
                // appState is 1 when the app is in the foreground and 2 otherwise.
                val appState = if(ListUtils.isForeground) 1 else 2
                // status is 2 while casting and 1 otherwise, and the cast throws if isCasting
                // holds no Boolean.
                val status = if(activity.viewModel.isCasting.value as Boolean) 2 else 1
                val map = HashMap<String, Any>()
                map["versionName"] = "2.0.9.296"
                map["appState"] = appState.toString()
                map["status"] = status
                MobclickAgent.onEventObject(AppConfigure.getContext(), "T1017", map)
            }
        }
    }
}
