/*
 * Click handler for a swipeable received-file row. When the row is in swipe state 1, the click
 * only resets the swipe item and closes the row. Otherwise, in batch mode it passes the index to
 * checkIsSelect. Outside batch mode it resets the swipe item and opens the file at the entity's
 * path.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.ui.callbacks

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.State
import app.text.PhoneNumberFormatter
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.omnienjoy.activity.ReceivedFileActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReceivedFileSwipeAction(
    private val index: Int,
    private val swipeState: SwipeableState<Int>,
    private val activity: ReceivedFileActivity,
    private val scope: CoroutineScope,
    private val entity: FileDataEntity,
    private val isBatchOperate: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (swipeState.currentValue == 1) {
            activity.viewModel.setCurrentSwipeItem()
            // The close runs as a coroutine in the given scope, so invoke returns before the row
            // has finished moving.
            scope.launch { SwipeCloseJob(swipeState).run() }
        } else {
            if (isBatchOperate.value) {
                // In batch mode the file is not opened and the swipe item is left as is.
                activity.viewModel.checkIsSelect(index)
            } else {
                activity.viewModel.setCurrentSwipeItem()
                PhoneNumberFormatter.openFile(activity, entity.filePath)
            }
        }
    }
}
