/*
 * A callback whose factory code chooses the MemberActivity screen-config action to run. Each
 * branch first casts its argument to the type that branch expects. Every branch closes a window or
 * dialog through the screen config, and factory 0 may also report an event and create an order.
 */
package app.ui.callbacks

import app.analytics.AnalyticsReporter
import com.beltenor.omnienjoy.R.string as StringResources
import app.text.PhoneNumberFormatter
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.activity.MemberActivity

/**
 * MemberActivity 的回调，按 factory 分发：
 * factory=0: 选择支付方式后上报并下单；factory=1: 关闭协议弹窗；其它: 关闭支付结果弹窗。
 */
class MemberActivityHandler(
    private val activity: MemberActivity,
    private val factory: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (factory) {
            0 -> {
                val tab = p1 as String
                // The pay window is hidden first on every call, even when the tab is blank and
                // nothing else happens.
                activity.getScreenConfig().setShowPayWindow(false)
                if (!tab.isBlank()) {
                    // Only the exact string "Wx" takes the WeChat path. Any other non-blank tab is
                    // reported as "Alipay" and passed unchanged to createOrder.
                    if (tab == "Wx") {
                        val installed = AndroidUtil.isWeChatInstalled(activity)
                        // Without WeChat installed, no event is tracked and no order is made; only
                        // a message is shown.
                        if (installed) {
                            AnalyticsReporter.trackEventFrom("HY0002", activity.getScreenConfig().onPayCollect("Wx"))
                            activity.getScreenConfig().createOrder(tab)
                        } else {
                            PhoneNumberFormatter.showMessage(
                                activity.getString(StringResources.txt_please_install_wx_retry),
                                activity
                            )
                        }
                    } else {
                        AnalyticsReporter.trackEventFrom("HY0002", activity.getScreenConfig().onPayCollect("Alipay"))
                        activity.getScreenConfig().createOrder(tab)
                    }
                }
            }

            1 -> {
                // The Boolean argument is cast but unused. The factory 1 branch and the fallback
                // branch each set their dialog flag to false whatever the value.
                val show = p1 as Boolean
                activity.getScreenConfig().setShowAgreeDialog(false)
            }

            else -> {
                val show = p1 as Boolean
                activity.getScreenConfig().setShowPayResultDialog(false)
            }
        }

    }

}
