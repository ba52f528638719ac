/*
 * Ends the device-naming step once a save is reported. When saveState is true, it opens the OOBE
 * screen, closes any LoginActivity through ActivityStack and finishes itself. When false, it only
 * logs the flag.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.compose.runtime.State
import app.cast.control.ActivityStack
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.OOBEActivity
import com.beltenor.omnienjoy.activity.SetDeviceNameActivity

suspend fun setDeviceNameSaveCoroutine(activity: SetDeviceNameActivity, saveState: State<Boolean>) {
    Logger2.d("_SetDeviceNameActivity", "isSave:" + saveState.value)
    if (saveState.value) {
        activity.startActivity(Intent(activity, OOBEActivity::class.java))
        ActivityStack.finishActivitiesOf(LoginActivity::class.java)
        activity.finish()
    }
}
