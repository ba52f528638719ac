package app.ui.callbacks

import com.beltenor.omnienjoy.activity.ReceivedFileActivity

/**
 * One click handler shared by several buttons; ruleId picks the action, and any id above 4 opens
 * the dialog with argument 1.
 */
class ReceivedFileActions(val activity: ReceivedFileActivity, val ruleId: Int) : () -> Unit {
    override fun invoke() {
        when(ruleId) {
            0 -> activity.getViewModel().showDialog(false)
            1 -> activity.getViewModel().setSent(true)
            2 -> activity.getViewModel().setSent(false)
            3 -> activity.finish()
            4 -> activity.getViewModel().showDialog(true, 0)
            else -> activity.getViewModel().showDialog(true, 1)
        }
    }
}
