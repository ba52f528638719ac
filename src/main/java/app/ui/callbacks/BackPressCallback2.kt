package app.ui.callbacks

import androidx.activity.OnBackPressedCallback
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.R.string as AppStrings
import app.text.PhoneNumberFormatter
import kotlin.system.exitProcess

/**
 * Mode 0 handles back on LoginActivity; the activity is cast accordingly and a mismatch throws.
 */
internal class BackPressCallback2(
    private val mode: Int,
    private val activity: BaseComponentActivity,
) : OnBackPressedCallback(true) {
    private var lastBackTime: Long
    private val timeoutMillis: Long

    init {
        // A second back press within 2000 ms of the first counts as confirmation.
        timeoutMillis = 2000L
        // Starting at 0 means the very first press only shows the hint, never exits.
        lastBackTime = 0L
    }

    override fun handleOnBackPressed() {
        when (mode) {
            0 -> {
                val loginActivity = activity as LoginActivity
                Logger2.d(
                    loginActivity.logTag,
                    "OnBackPressedCallback intoFlag:" + loginActivity.splashInto
                )
                // Only a login opened from splash is the app's root, so only there back needs a
                // double press and kills the process.
                if (loginActivity.splashInto == 1) {
                    if (lastBackTime + timeoutMillis > System.currentTimeMillis()) {
                        exitProcess(0)
                    } else {
                        PhoneNumberFormatter.showToast(
                            loginActivity.getString(AppStrings.txt_exit),
                            loginActivity
                        )
                        lastBackTime = System.currentTimeMillis()
                    }
                } else {
                    loginActivity.finish()
                }
            }
            else -> {
                // MainActivity handles its own back press (moveTaskToBack); this mode is unused.
            }
        }
    }
}
