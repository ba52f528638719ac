package app.ui.callbacks

import com.beltenor.omnienjoy.activity.ReceivedFileActivity

private class ReceivedFileAction(
    private val activity: ReceivedFileActivity,
    private val index: Int,
) : () -> Unit {
    /**
     * Resets the current swipe item first, then deletes only the entry at index.
     */
    override fun invoke() {
        activity.k().setCurrentSwipeItem()
        activity.k().onlyOneDelete(index)
    }
}
