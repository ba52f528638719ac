/*
 * Runs one press gesture per call: it writes a pressed value into the shared visualState, vibrates
 * through the activity, suspends until the press ends, then writes an idle value. The composable
 * reading visualState must expect the type that caseIndex selects, which is a Color, a Boolean or
 * a drawable resource.
 */
package app.ui.callbacks

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.resources.DrawableRes
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity

// Press feedback for remote buttons: shows the pressed look, vibrates, and restores the idle look on release.
class RemoteButtonPressHandler(
    private val caseIndex: Int,
    private val activity: SmartRemoteControlActivity,
    private val visualState: MutableState<Any?>
) {
    /**
     * The offset is ignored, so only caseIndex picks the branch.
     */
    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {
        when (caseIndex) {
            0, 1, 2, 3 -> {
                visualState.value = Color.White
                SmartRemoteControlActivity.vibrateDevice(activity)
                // The Boolean result is discarded, so a cancelled press resets exactly like a
                // normal release.
                scope.tryAwaitRelease()
                // The value is ARGB: alpha 0x0A (10 of 255) on black, a faint tint.
                visualState.value = Color(0x0A000000)
            }


            4 -> {
                visualState.value = Color.White
                SmartRemoteControlActivity.vibrateDevice(activity)
                scope.tryAwaitRelease()
                // The idle value is white at alpha 0x80 (128 of 255), roughly half transparent.
                visualState.value = Color(0x80FFFFFF)
            }

            5, 6, 7 -> {
                // These cases store a Boolean flag rather than a Color.
                visualState.value = true
                SmartRemoteControlActivity.vibrateDevice(activity)
                scope.tryAwaitRelease()
                visualState.value = false
            }

            // Each drawable case shows its own pressed image, and all of them restore
            // svg_button_default.
            8 -> {
                visualState.value = DrawableRes.svg_control_center
                SmartRemoteControlActivity.vibrateDevice(activity)
                scope.tryAwaitRelease()
                visualState.value = DrawableRes.svg_button_default
            }

            9 -> {
                visualState.value = DrawableRes.svg_control_up
                SmartRemoteControlActivity.vibrateDevice(activity)
                scope.tryAwaitRelease()
                visualState.value = DrawableRes.svg_button_default
            }

            10 -> {
                visualState.value = DrawableRes.svg_control_left
                SmartRemoteControlActivity.vibrateDevice(activity)
                scope.tryAwaitRelease()
                visualState.value = DrawableRes.svg_button_default
            }

            11 -> {
                visualState.value = DrawableRes.svg_control_right
                SmartRemoteControlActivity.vibrateDevice(activity)
                scope.tryAwaitRelease()
                visualState.value = DrawableRes.svg_button_default
            }

            else-> {
                // Any caseIndex outside 0 to 11, including negatives, falls through to the down
                // image.
                visualState.value = DrawableRes.svg_control_down
                SmartRemoteControlActivity.vibrateDevice(activity)
                scope.tryAwaitRelease()
                visualState.value = DrawableRes.svg_button_default
            }
        }
    }
}
