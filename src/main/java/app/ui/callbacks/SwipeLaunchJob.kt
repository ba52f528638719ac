/*
 * Starts a coroutine in the given scope that animates the swipe state back to 0. Only after that
 * animation does it check dismissState, and if it is true it clears the activity's current swipe
 * item.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.ui.callbacks

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import com.beltenor.omnienjoy.activity.ReceivedFileActivity
import kotlinx.coroutines.launch

// Launches the swipe reset in the given scope.
internal class SwipeLaunchJob(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val swipeState: SwipeableState<Int>,
    private val activity: ReceivedFileActivity,
    private val dismissState: androidx.compose.runtime.State<Boolean>
) {
    operator fun invoke() {
        scope.launch {
            SwipeCloseAndDismiss(swipeState, activity, dismissState).run()
        }
    }
}
