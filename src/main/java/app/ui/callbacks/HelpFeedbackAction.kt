package app.ui.callbacks

import com.beltenor.omnienjoy.utils.WXPayUtil
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.beltenor.common.AppConfigure
import com.beltenor.common.ClipboardManagerUtil
import com.beltenor.omnienjoy.activity.HelpAndFeedbackActivity
import com.beltenor.omnienjoy.activity.WebViewFullActivity
import com.beltenor.omnienjoy.R.string as StringResources
import app.text.PhoneNumberFormatter

/**
 * Action callback for the "Help and Feedback" screen.
 *
 * Each [actionId] maps to one of the menu actions on the help-and-feedback
 * page (back, WeChat, QQ group, e-mail copy, help-center page, and the
 * feedback page).
 *
 * @param activity the host [HelpAndFeedbackActivity]
 * @param actionId which action this callback performs
 */
class HelpFeedbackAction(
    val activity: HelpAndFeedbackActivity,
    val actionId: Int,
) : () -> Unit {

    /**
     * Every id outside 0 to 4 falls through to the feedback page rather than being ignored.
     */
    override fun invoke(): Unit {
        when (actionId) {
            // 0 -> Back button: just close the activity
            0 -> {
                activity.finish()
            }

            // 1 -> Open WeChat
            1 -> {
                try {
                    // Check whether WeChat is installed
                    activity.packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES)
                } catch (e: PackageManager.NameNotFoundException) {
                    // WeChat not installed: show message and return
                    val message = activity.getString(
                        StringResources.txt_no_install_wx
                    )
                    PhoneNumberFormatter.showToast(message, activity)
                    // Without this return the mini-program launch below would still run when
                    // WeChat is missing.
                    return
                }

                // Reached only when the WeChat package lookup succeeded, so the launch is never
                // attempted without WeChat installed.
                WXPayUtil.instance.toWXContact(false)
            }

            // 2 -> Open the QQ group page
            2 -> {
                // Copy the QQ group number to clipboard
                val qqNumber = activity.getString(
                    StringResources.txt_qq_group_number
                )
                // The group number is copied before the QQ app is looked up, so it lands on the
                // clipboard even when QQ turns out to be missing.
                ClipboardManagerUtil.setClipboard(activity, qqNumber)

                // Build the mqqopensdkapi URI
                val uriString =
                    "mqqopensdkapi://bizAgent/qm/qr?url=" +
                    "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" +
                    "QQ_GROUP_KEY"

                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                    // NEW_TASK lets QQ open in its own task instead of being stacked onto this
                    // activity's back stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    // A null resolve means no installed app handles the scheme, so a toast is
                    // shown instead of letting startActivity throw.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    } else {
                        val message = activity.getString(
                            StringResources.txt_no_install_qq
                        )
                        PhoneNumberFormatter.showToast(message, activity)
                    }
                } catch (e: Exception) {
                    // Any other failure while parsing or starting is only logged, and the action
                    // does nothing further.
                    e.printStackTrace()
                }
            }

            // 3 -> Copy official e-mail address to clipboard
            3 -> {
                val email = activity.getString(
                    StringResources.txt_official_Email_path
                )
                ClipboardManagerUtil.setClipboard(activity, email)
            }

            // 4 -> Open the help-center web page in an in-app WebView
            4 -> {
                // Extras "title" and "url" are the keys the feedback branch below uses for the
                // same WebView screen.
                activity.startActivity(
                    Intent(activity, WebViewFullActivity::class.java)
                        .putExtra(
                            "title",
                            activity.getString(
                                StringResources.txt_sub_tool
                            ),
                        )
                        .putExtra(
                            "url",
                            "https://help.service.example/app/helpcenter.html",
                        )
                )
            }

            // Any other id -> Open the feedback URL with device / app metadata as query params
            else -> {
                val deviceModel = Build.MODEL
                val androidId = AppConfigure.getAndroidID()
                val manufacturer = Build.MANUFACTURER
                val packageName = activity.packageName
                // The version values are fixed text, so they stay the same in the feedback URL
                // unless edited here.
                val versionName = "2.0.9"
                val versionCode = "296"

                // Values are joined without URL encoding, so a space or '&' in the model,
                // manufacturer or app name ends up in the query as is.
                val url =
                    "https://help.service.example/app/feedback.html" +
                    "?devModel=" + deviceModel +
                    "&devId=" + androidId +
                    "&devManufactor=" + manufacturer +
                    "&versionCode=" + versionCode +
                    "&versionName=" + versionName +
                    "&appId=" + packageName +
                    "&appName=" + activity.getString(
                        StringResources.app_name
                    )

                activity.startActivity(
                    Intent(activity, WebViewFullActivity::class.java)
                        .putExtra(
                            "title",
                            activity.getString(
                                StringResources.txt_feedback
                            ),
                        )
                        .putExtra("url", url)
                )
            }
        }
    }
}
