/*
 * Click callback that resets the current swipe item and then deletes only the entry at index.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.ReceivedFileActivity

internal class ReceivedFileAction(
    private val activity: ReceivedFileActivity,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setCurrentSwipeItem()
        activity.viewModel.onlyOneDelete(index)
    }
}
