/*
 * Installs tap detection for one remote-control button chosen by index. The index maps to a press
 * code for RemoteButtonPressHandler and a tap code for RemoteGestureHandler. Both handlers are
 * bound to the activity, and the press handler also gets the shared state.
 */
package app.ui.callbacks

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity

class TapGestureHandler(
    private val activity: SmartRemoteControlActivity,
    private val state: MutableState<Any?>,
    private val index: Int
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // Both codes default to 12, so an index outside 0 to 11 behaves like index 11.
        var pressType = 12
        var tapType = 12
        when (index) {
            0 -> {
                pressType = 0
                tapType = 1
            }

            1 -> {
                pressType = 1
                tapType = 2
            }

            2 -> {
                pressType = 2
                tapType = 3
            }

            3 -> {
                pressType = 3
                tapType = 4
            }

            // Indices 0 to 3 use a press code one below the tap code; for example, index 2 gives 2
            // and 3. From index 4 on, both codes match, and press code 4 is never produced.
            4 -> {
                pressType = 5
                tapType = 5
            }

            5 -> {
                pressType = 6
                tapType = 6
            }

            6 -> {
                pressType = 7
                tapType = 7
            }

            7 -> {
                pressType = 8
                tapType = 8
            }

            8 -> {
                pressType = 9
                tapType = 9
            }

            9 -> {
                pressType = 10
                tapType = 10
            }

            10 -> {
                pressType = 11
                tapType = 11
            }

            11 -> {
                pressType = 12
                tapType = 12
            }
        }

        // detectTapGestures keeps handling gestures until the pointer-input coroutine is
        // cancelled. Each press and tap goes to a new handler built with these codes.
        scope.detectTapGestures(
            onPress = { RemoteButtonPressHandler(pressType, activity, state)(this, it) },
            onTap = { RemoteGestureHandler(activity, tapType)(it) }
        )
    }
}
