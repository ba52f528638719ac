/*
 * Runs tap detection in a pointer input scope. Each press goes to RemoteButtonPressHandler with 4,
 * the activity and tapState, and each completed tap calls onPress.
 */
package app.ui.callbacks

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity

// Detects press and tap gestures on a smart remote control button.
internal class TapGestureHandler2(
    private val activity: SmartRemoteControlActivity,
    private val tapState: MutableState<Any?>,
    private val onPress: () -> Unit
) : suspend (PointerInputScope) -> Unit {
    /**
     * detectTapGestures keeps suspending and handling gestures until the pointer input scope is
     * cancelled.
     */
    override suspend fun invoke(scope: PointerInputScope) = scope.detectTapGestures(
        onPress = { RemoteButtonPressHandler(4, activity, tapState)(this, it) },
        onTap = { onPress() }
    )
}
