/*
 * Reports a received-file row's swipe position to the activity's screen config. Settling at 1
 * records this file's path as the current swipe item, and settling at 0 clears it.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.ui.callbacks

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.State
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.omnienjoy.activity.ReceivedFileActivity

class ReceivedFileSwipeUpdate(
    private val swipeableState: SwipeableState<Int>,
    private val activity: ReceivedFileActivity,
    private val entity: FileDataEntity,
    private val selectedPathState: State<String>
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        if (swipeableState.currentValue == 1) {
            activity.getScreenConfig().setCurrentSwipeItem(entity.filePath)
        } else if (swipeableState.currentValue == 0) {
            // The clear happens only when this row is the recorded one, so a row closing after
            // another row took over keeps that row's selection. Any other value changes nothing.
            if (selectedPathState.value == entity.filePath) {
                activity.getScreenConfig().setCurrentSwipeItem()
            }
        }
    }
}
