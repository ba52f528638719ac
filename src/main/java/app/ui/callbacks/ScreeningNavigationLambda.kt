/*
 * Maps each actionId from the screening and account screens to one navigation step. Most ids start
 * an in-app activity, and ids 8 to 13 hand off to CastingStateManager to send files or start
 * projection in mode 1 or 2. Id 3 opens the system device-info settings, id 21 opens this app's
 * system details page, and every other id requests the overlay permission. The context is the only
 * state, and id 21 and the default path cast it to Activity.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.analytics.AnalyticsReporter
import app.cast.control2.CastingStateManager
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.activity.AboutActivity
import com.beltenor.omnienjoy.activity.HelpAndFeedbackActivity
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.activity.MyDeviceManagerActivity
import com.beltenor.omnienjoy.activity.PersonalInfoActivity
import com.beltenor.omnienjoy.activity.ReceivedFileActivity
import com.beltenor.omnienjoy.activity.RegisterAccountActivity
import com.beltenor.omnienjoy.activity.RetrievePasswordActivity
import com.beltenor.omnienjoy.activity.ScreeningActivity
import com.beltenor.omnienjoy.activity.SettingsActivity
import com.beltenor.omnienjoy.activity.SmartControlActivity

class ScreeningNavigationLambda(private val context: Context, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                context.startActivity(Intent(context, SmartControlActivity::class.java))
            }
            1 -> {
                // Ids 1, 2 and 19 all open SettingsActivity with no extras, so that screen cannot
                // tell which entry opened it.
                context.startActivity(Intent(context, SettingsActivity::class.java))
            }
            2 -> {
                context.startActivity(Intent(context, SettingsActivity::class.java))
            }
            3 -> {
                // This implicit intent names no component; if no activity handles the action,
                // ActivityNotFoundException reaches the caller.
                context.startActivity(Intent("android.settings.DEVICE_INFO_SETTINGS"))
            }
            4 -> {
                context.startActivity(Intent(context, RegisterAccountActivity::class.java))
            }
            5 -> {
                context.startActivity(Intent(context, RetrievePasswordActivity::class.java))
            }
            6 -> {
                context.startActivity(Intent(context, ScreeningActivity::class.java))
            }
            7 -> {
                // The event is tracked before the screen starts, so it is recorded even if
                // startActivity throws.
                AnalyticsReporter.trackSimpleEvent("C1015")
                context.startActivity(Intent(context, ReceivedFileActivity::class.java))
            }
            8 -> {
                // Ids 8 and 10 both send with mode 2, and ids 9 and 11 with mode 1; what a mode
                // means is up to CastingStateManager.
                CastingStateManager.instance.sendFiles(2, context)
            }
            9 -> {
                CastingStateManager.instance.sendFiles(1, context)
            }
            10 -> {
                CastingStateManager.instance.sendFiles(2, context)
            }
            11 -> {
                CastingStateManager.instance.sendFiles(1, context)
            }
            12 -> {
                // Id 12 starts projection with mode 1 and id 13 with mode 2.
                CastingStateManager.instance.startProjection(1, context)
            }
            13 -> {
                CastingStateManager.instance.startProjection(2, context)
            }
            14 -> {
                context.startActivity(Intent(context, MyDeviceManagerActivity::class.java))
            }
            15 -> {
                context.startActivity(Intent(context, AboutActivity::class.java))
            }
            16 -> {
                context.startActivity(Intent(context, PersonalInfoActivity::class.java))
            }
            17 -> {
                context.startActivity(Intent(context, LoginActivity::class.java))
            }
            18 -> {
                context.startActivity(Intent(context, MemberActivity::class.java))
            }
            19 -> {
                context.startActivity(Intent(context, SettingsActivity::class.java))
            }
            20 -> {
                context.startActivity(Intent(context, HelpAndFeedbackActivity::class.java))
            }
            21 -> {
                try {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // The package: URI picks this app's own App info page.
                    intent.data = Uri.parse("package:" + context.packageName)
                    // If the context is not an Activity, the cast below throws ClassCastException,
                    // which the catch also takes. On success, request code 1007 comes back through
                    // the activity's onActivityResult.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    (context as Activity).startActivityForResult(intent, 1007)
                } catch (e: Exception) {
                    // On Huawei devices fall back to the system manager's protected apps screen
                    if ("HUAWEI" == Build.BRAND || "HUAWEI" == Build.MANUFACTURER) {
                        // The fallback runs only on Huawei brand or manufacturer devices;
                        // elsewhere the failure is dropped with no feedback to the user.
                        try {
                            val intent = Intent("android.intent.action.MAIN")
                            intent.addCategory("android.intent.category.LAUNCHER")
                            intent.component = ComponentName(
                                "com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity"
                            )
                            // The explicit component fails if that system package or activity is
                            // absent, and that exception is swallowed.
                            context.startActivity(intent)
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
            else -> {
                // Any id not listed above lands here, including negatives and ids above 21, and
                // opens the draw-over-other-apps screen for this package. Unlike id 21, this path
                // has no try, so a non-Activity context or a missing settings screen throws to the
                // caller.
                val intent = Intent(
                    "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + context.packageName)
                )
                (context as Activity).startActivityForResult(intent, Constants.REQUEST_OVERLAY_PERMISSION)
            }
        }
    }
}
