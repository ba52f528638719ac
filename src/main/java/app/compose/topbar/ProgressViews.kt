package app.compose.topbar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import app.theme.TextStyles

/** A thin progress line, progress from 0 to 1; animated eases between values. */
@Composable
fun LinearProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    progressBarColor: Color,
    progressBackgroundColor: Color,
    thickness: Dp,
    animated: Boolean = false
) {
    val shown = if (animated) animateFloatAsState(progress, label = "progress").value else progress
    Box(modifier.fillMaxWidth().height(thickness).clip(RoundedCornerShape(thickness)).background(progressBackgroundColor)) {
        Box(Modifier.fillMaxWidth(shown.coerceIn(0f, 1f)).fillMaxHeight().background(progressBarColor))
    }
}

/** One line of text whose second part stands out in its own colour. */
@Composable
fun HighlightTextView(text: String, highlight: String, textColor: Color, highlightColor: Color, modifier: Modifier = Modifier) {
    Text(
        buildAnnotatedString {
            withStyle(SpanStyle(color = textColor)) { append(text) }
            withStyle(SpanStyle(color = highlightColor)) { append(highlight) }
        },
        modifier,
        style = TextStyles.body,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
