/*
 * Maps a ruleId to one received-file action: 0 hides the dialog, 1 and 2 set the sent flag, 3
 * finishes the activity, 4 shows the dialog with 0, and any higher id shows it with 1.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.ReceivedFileActivity

class ReceivedFileActions(val activity: ReceivedFileActivity, val ruleId: Int) : () -> Unit {
    override fun invoke() {
        when(ruleId) {
            0 -> activity.viewModel.showDialog(false)
            1 -> activity.viewModel.setSent(true)
            2 -> activity.viewModel.setSent(false)
            3 -> activity.finish()
            4 -> activity.viewModel.showDialog(true, 0)
            else -> activity.viewModel.showDialog(true, 1)
        }
    }
}
