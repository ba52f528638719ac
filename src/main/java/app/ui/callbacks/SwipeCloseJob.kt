@file:OptIn(ExperimentalMaterialApi::class)

package app.ui.callbacks

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState

// Swipes the item back to its rest position.
internal class SwipeCloseJob(
    private val swipeState: SwipeableState<Int>
) {
    suspend fun run() {
        // Suspends until the animation to anchor 0 ends or is interrupted.
        swipeState.animateTo(0)
    }
}
