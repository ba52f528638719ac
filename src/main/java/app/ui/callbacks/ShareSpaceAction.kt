/*
 * Three callbacks for the share-space screen, chosen by actionId: 0 closes the activity, 1 hides
 * its dialog, and any other id hides the rename dialog.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.ShareSpaceActivity

internal class ShareSpaceAction(
    private val actionId: Int,
    private val activity: ShareSpaceActivity,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.viewModel.showDialog(false)
            }
            else -> {
                activity.viewModel.showRenameDialog(false)
            }
        }
    }
}
