@file:OptIn(ExperimentalMaterialApi::class)

package app.ui.callbacks

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import com.beltenor.omnienjoy.activity.ReceivedFileActivity

// Swipes the item back to its rest position, then clears the current swipe item when requested.
internal class SwipeCloseAndDismiss(
    private val swipeState: SwipeableState<Int>,
    private val activity: ReceivedFileActivity,
    private val shouldDismiss: androidx.compose.runtime.State<Boolean>
) {
    suspend fun run() {
        // The dismiss state is read only after the animation finishes, so it reflects its value at
        // that moment.
        swipeState.animateTo(0)
        if (shouldDismiss.value) {
            activity.getScreenConfig().setCurrentSwipeItem()
        }
    }
}
