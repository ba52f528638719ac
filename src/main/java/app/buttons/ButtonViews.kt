/*
 * Three Compose buttons that each draw a text label inside a rounded, bordered, filled Box and
 * respond to taps. Each one remembers its own MutableInteractionSource, passes it to clickable
 * with no indication, and reads the pressed flag back from it. Press feedback therefore comes only
 * from lowering the alpha of the border, fill and text colors. They differ in sizing (a clamped
 * width, text padding, or a full-width bar) and in how the enabled and selected flags dim or block
 * input.
 */
package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.appColor

/**
 * Always sizes itself between 125 and 157 dp wide, whatever the parent allows. While pressed, the
 * border drops to 10% alpha and the fill and label drop to 30%.
 */
@Composable
fun ButtonView(
    text: String,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
    textColor: Color,
    borderWidth: Dp,
    borderColor: Color,
    backgroundColor: Color,
    cornerRadius: Dp,
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition. clickable writes press interactions
    // into it, and the state on the next line reads them back.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    // clickable comes after border and background, so the touch area has the same clamped bounds
    // as the drawn shape.
    Box(
        modifier = Modifier
            .requiredWidthIn(
                min = 125.dp,
                max = 157.dp,
            ).border(
                width = borderWidth,
                color = if (pressed) borderColor.copy(alpha = 0.1f) else borderColor,
                shape = RoundedCornerShape(cornerRadius)
            )
            .background(
                color = if (pressed) backgroundColor.copy(alpha = 0.3f) else backgroundColor,
                shape = RoundedCornerShape(cornerRadius)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The box's TopStart alignment is overridden here to center the label. The 16 by 9 dp
        // padding makes the box 18 dp taller than the text.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    horizontal = 16.dp,
                    vertical = 9.dp
                ),
            color = if (pressed) textColor.copy(alpha = 0.3f) else textColor,
            textAlign = TextAlign.Center,
            style = style
        )
    }
}

/**
 * Has no width limit and wraps the label plus the caller's padding. When disabled or pressed, the
 * fill and label fade to 30%; a press hides the border entirely at alpha 0.
 */
@Composable
fun CommonButtonView(
    text: String,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
    textColor: Color,
    borderWidth: Dp = 1.dp,
    borderColor: Color,
    backgroundColor: Color,
    cornerRadius: Dp,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    // clickable stays enabled even when enabled is false, so pressing a disabled button still sets
    // pressed and still hides the border.
    Box(
        modifier = Modifier
            .border(
                width = borderWidth,
                color = if (pressed) borderColor.copy(alpha = 0f) else borderColor,
                shape = RoundedCornerShape(cornerRadius)
            )
            .background(
                color = if (enabled && !pressed) backgroundColor else backgroundColor.copy(alpha = 0.3f),
                shape = RoundedCornerShape(cornerRadius)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                // The click stays active; disabled buttons just ignore it.
                onClick = { if (enabled) onClick() },
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // This padding alone sets the size. For example, 16 dp horizontal and 8 dp vertical make
        // the button 32 dp wider and 16 dp taller than its text.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = horizontalPadding, vertical = verticalPadding),
            color = if (!enabled || pressed) textColor.copy(alpha = 0.3f) else textColor,
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}

/**
 * Spans the parent width as a 44 dp tall bar. An unselected button dims like a disabled one but
 * still accepts clicks.
 */
@Composable
fun FillMaxWButtonView(
    text: String,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
    textColor: Color,
    borderWidth: Dp = 1.dp,
    borderColor: Color = appColor().buttonBorder,
    backgroundColor: Color,
    cornerRadius: Dp,
    horizontalPadding: Dp,
    verticalPadding: Dp = 2.dp,
    enabled: Boolean = true,
    selected: Boolean = true,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    val mDownTime = remember { mutableStateOf(0L) }

    // Padding comes before fillMaxWidth and height, so it sits outside the border and fill. With
    // the default 2 dp vertical padding, the layout takes 48 dp while the visible bar is 44 dp,
    // inset by horizontalPadding on each side.
    Box(
        modifier = Modifier
            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
            .fillMaxWidth()
            .height(44.dp)
            .border(
                width = borderWidth,
                color = if (enabled && !pressed && selected) borderColor else borderColor.copy(
                    alpha = 0.1f
                ),
                shape = RoundedCornerShape(cornerRadius)
            )
            .background(
                color = if (!enabled || !selected || pressed) backgroundColor.copy(
                    alpha = 0.6f
                ) else backgroundColor,
                shape = RoundedCornerShape(cornerRadius)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
                enabled = enabled
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Label color depends only on pressed. clickable is off when enabled is false, so a
        // disabled button never reaches the 30% text alpha.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = if (pressed) textColor.copy(alpha = 0.3f) else textColor,
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}
