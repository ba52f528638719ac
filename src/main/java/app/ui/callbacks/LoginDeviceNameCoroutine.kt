/*
 * Acts on the login finish flag only when it is true. If splashInto is 1, it opens
 * SetDeviceNameActivity with meSetting passed as "me_setting" and closes login. Otherwise it asks
 * the view model to set the device name and login stays open.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.SetDeviceNameActivity

internal class LoginDeviceNameCoroutine(
    private val activity: LoginActivity,
    private val finishState: State<Boolean?>,
) {
    /**
     * Runs only once the finish flag is true; a null flag is ignored.
     */
    suspend fun run() {
        if (finishState.value == true) {
            if (activity.splashInto == 1) {
                activity.startActivity(
                    Intent(
                        activity,
                        SetDeviceNameActivity::class.java
                    ).putExtra("me_setting", activity.meSetting)
                )
                // Login is finished after the next screen is started, so pressing back from the
                // device-name screen does not return to it.
                activity.finish()
            } else {
                activity.viewModel.setDevName()
            }
        }
    }
}
