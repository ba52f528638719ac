/*
 * Draws a six-slot code entry row from a plain string. Each slot shows the character at its index
 * in value above an underline, and the first empty slot shows a cursor bar drawn at the caller's
 * cursorAlpha. Tapping anywhere on the row calls onClick with no visual indication. The row holds
 * no text state, so the caller owns value and the cursor alpha.
 */
package app.ui.callbacks

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.appColor

@Composable
internal fun OtpInputRow(
    value: String,
    cursorAlpha: Float,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val colors = appColor()
    // remember keeps the same interaction source across recompositions instead of creating a new
    // one each time.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        repeat(6) { index ->
            val digit = value.getOrNull(index)
            // The active slot is the first empty one. For value "123", index 3 is active. Once
            // value has six or more characters no slot is active, and characters past the sixth
            // are never drawn.
            val isActive = index == value.length && value.length < 6
            Box(
                modifier = Modifier.weight(1f).height(44.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .align(Alignment.BottomCenter)
                        .background(if (isActive) colors.brandPrimary else Color(0xFFCCCCCC))
                )
                if (digit != null) {
                    Text(
                        text = digit.toString(),
                        color = colors.textPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                } else if (isActive) {
                    Box(
                        modifier = Modifier
                            .size(width = 1.5.dp, height = 22.dp)
                            .alpha(cursorAlpha)
                            .background(colors.brandPrimary)
                    )
                }
            }
        }
    }
}
