/*
 * Drives a shared pressed flag from tap detection and forwards completed taps to a callback.
 */
package ui.theme

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class PressGestureLambda(
    private val pressed: MutableState<Boolean>,
    private val onTap: () -> Unit
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // tryAwaitRelease suspends until release or cancellation, so the flag resets either way.
        scope.detectTapGestures(
            onPress = { pressed.value = true; tryAwaitRelease(); pressed.value = false },
            onTap = { onTap() }
        )
    }
}
