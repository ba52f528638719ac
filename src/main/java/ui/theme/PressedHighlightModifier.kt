/*
 * Builds a rounded border-and-background modifier that dims its colours while pressed and runs a
 * click callback on tap. The composed block remembers one pressed state per call site, and
 * PressGestureLambda writes that state during a press. Each write recomposes the block, so the
 * border and background pick up the dimmed colours.
 */
package ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

class PressedHighlightModifier(
    private val borderWidth: Float,
    private val borderColor: Color,
    private val cornerRadius: Float,
    private val backgroundColor: Color,
    private val onClick: () -> Unit
) {
    fun Modifier.pressedHighlight(): Modifier = composed {
        val pressedState = remember { mutableStateOf(false) }
        val pressed by pressedState
        // While pressed, non-transparent colours are drawn at 30% alpha
        val animatedBorder = if (pressed && borderColor != Color.Transparent) borderColor.copy(alpha = 0.3f) else borderColor
        val animatedBackground = if (pressed && backgroundColor != Color.Transparent) backgroundColor.copy(alpha = 0.3f) else backgroundColor
        // Keyed on onClick, so a new callback recreates the handler; pointerInput, keyed on this
        // instance, then restarts the gesture loop.
        val pressGesture = remember(onClick) { PressGestureLambda(pressedState, onClick) }
        border(borderWidth.dp, animatedBorder, RoundedCornerShape(cornerRadius.dp))
            .background(animatedBackground, RoundedCornerShape(cornerRadius.dp))
            .pointerInput(pressGesture) {
                pressGesture(this)
            }
    }
}
