/*
 * Tracks whether a press is in progress. It sets the shared flag to true, suspends in
 * tryAwaitRelease until the pointer is released or the gesture is cancelled, then sets the flag
 * back to false. Both type values behave the same way.
 */
package ui.theme

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class PressHandler(
    @JvmField val sharedState: MutableState<Boolean>,
    @JvmField val type: Int
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(pressScope: PressGestureScope, offset: Offset) {
        if (type == 0) {
            sharedState.value = true
            pressScope.tryAwaitRelease()
            sharedState.value = false
        } else {
            sharedState.value = true
            pressScope.tryAwaitRelease()
            sharedState.value = false
        }
    }
}
