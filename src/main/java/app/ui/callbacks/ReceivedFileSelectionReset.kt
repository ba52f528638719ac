/*
 * Animates a received-file row back to swipe state 0 when the selected path names a different
 * file, so a row closes as the selection moves elsewhere.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.ui.callbacks

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.State
import com.beltenor.base.entity.FileDataEntity

class ReceivedFileSelectionReset(
    private val entity: FileDataEntity,
    private val swipeableState: SwipeableState<Int>,
    private val selectedPathState: State<String>
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        //若不是同一个则还原
        if (selectedPathState.value != entity.filePath) {
            swipeableState.animateTo(0)
        }
    }
}
