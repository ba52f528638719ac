/*
 * Maps factory codes 0 to 2 to setters on the activity's screen config. The typed string is passed
 * straight through with no trimming or checks, so each input field needs its own instance.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.ResetPasswordActivity

/**
 * ResetPasswordActivity 的输入回调，按 factory 分发：验证码、密码、确认密码，其它情况结束页面。
 */
class ResetPasswordHandler(
    private val activity: ResetPasswordActivity,
    private val factory: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (factory) {
            0 -> {
                val phone = p1 as String
                activity.getScreenConfig().setPhoneCode(phone)
            }

            1 -> {
                val pwd = p1 as String
                activity.getScreenConfig().setPassword(pwd)
            }

            2 -> {
                val confirm = p1 as String
                activity.getScreenConfig().setConfirmPassword(confirm)
            }

            else -> {
                // The Boolean is cast but unused. Any factory other than 0 to 2 finishes the
                // activity whatever the value is.
                val visible = p1 as Boolean
                activity.finish()
            }
        }

    }

}
