package ui.theme

import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.TextStyles

/** Brand colours of the Material colour schemes. */
object ThemeColors {
    val brandPrimary = Color(0xFF335EFF)
    val brandSecondary = Color(0xFF6A8BFF)
    val brandTertiary = Color(0xFFB3C4FF)
    val brandAssist = Color(0x1A335EFF)
    val brandAssistSecondary = Color(0x0D335EFF)
    val brandAssistTertiary = Color(0x08335EFF)
}

/** The screens draw titles, names and list entries in the display styles, at these sizes. */
object AppTypography {
    val typography = Typography(
        displayLarge = TextStyles.title,
        displayMedium = TextStyles.dialogTitle,
        displaySmall = TextStyles.itemTitle
    )
}

object AppSession {
    val shapes = Shapes()
}

/** Screen sizes and scale factors that OMNIEnjoyTheme works out for the design baseline. */
data class ScreenMetrics(
    val realSize: Pair<Dp, Dp>,
    val size: Pair<Dp, Dp>,
    val sizeScale: Float,
    val sizePxScale: Float,
    val pxAgaindp: Dp,
    val fontScale: Float
)
