/*
 * Handles the back button for the login and main screens, with mode 0 treating the activity as
 * LoginActivity and any other mode as MainActivity. Both paths use a double-press rule. A first
 * press shows a toast and stores its time in lastBackTime, and a second press within timeoutMillis
 * (2000 ms) carries out the exit. The timer lives in this instance, so the window lasts as long as
 * the callback is registered. On the main screen an open nearby-devices panel is closed first,
 * without touching the timer.
 */
package app.ui.callbacks

import android.content.Intent
import android.os.Handler
import androidx.activity.OnBackPressedCallback
import com.beltenor.base.BaseComponentActivity
import com.beltenor.base.service.BaseServer
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.MainActivity
import com.umeng.analytics.MobclickAgent
import app.cast.control2.CastingStateManager
import com.beltenor.omnienjoy.R.string as AppStrings
import app.text.PhoneNumberFormatter
import kotlin.system.exitProcess

internal class BackPressCallback2(
    private val mode: Int,
    private val activity: BaseComponentActivity,
) : OnBackPressedCallback(true) {
    /**
     * Time of the last press that showed a hint. It stays 0 until then, so a first press always
     * falls outside the 2000 ms window, because the current epoch time is far larger.
     */
    private var lastBackTime: Long
    private val timeoutMillis: Long

    init {
        timeoutMillis = 2000L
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
                // Only when splashInto is 1 does back need a double press and end the whole
                // process; any other value just closes the login screen.
                if (loginActivity.splashInto == 1) {
                    // Example: a press at t=10000 stores lastBackTime. A press at 11500 passes
                    // because 12000 > 11500 and exits. One at 12500 shows the toast again and
                    // restarts the window.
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
                val mainActivity = activity as MainActivity
                // Any positive showNearbyDevices value counts as open, and this press only resets
                // it to 0. It neither exits nor starts the double-press window.
                if (mainActivity.viewModel.showNearbyDevices.value > 0.0f) {
                    mainActivity.viewModel.setShowNearbyDevices(0.0f)
                } else {
                    if (lastBackTime + timeoutMillis > System.currentTimeMillis()) {
                        // While casting, the second press starts the home screen instead of ending
                        // the app, so the process is not killed.
                        if (CastingStateManager.instance.isCasting.value) {
                            mainActivity.startActivity(
                                Intent("android.intent.action.MAIN")
                                    .addFlags(268435456)
                                    .addCategory("android.intent.category.HOME")
                            )
                        } else {
                            // Outside casting, an analytics event carrying a version name is
                            // logged before shutdown.
                            MobclickAgent.onEventObject(
                                AppConfigure.getContext(), "F1003",
                                HashMap<String?, Any?>().apply {
                                    put(
                                        "versionName",
                                        "2.0.9.296"
                                    )
                                })
                            // Stops BaseServer and finishes the activity. The process exit is
                            // posted 500 ms later instead of run at once, so finish() is issued
                            // first.
                            mainActivity.stopService(
                                Intent(
                                    mainActivity,
                                    BaseServer::class.java
                                )
                            )
                            mainActivity.finish()
                            Handler().postDelayed({ exitProcess(0) }, 500L)
                        }
                    } else {
                        // The first press's toast names what a second press will do: go home while
                        // casting, exit otherwise.
                        if (CastingStateManager.instance.isCasting.value) {
                            PhoneNumberFormatter.showToast(
                                mainActivity.getString(AppStrings.txt_back_to_home),
                                mainActivity
                            )
                        } else {
                            PhoneNumberFormatter.showToast(
                                mainActivity.getString(AppStrings.txt_exit),
                                mainActivity
                            )
                        }
                        lastBackTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }
}
