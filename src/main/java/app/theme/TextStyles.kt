package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's text styles; colours come from the palette at each call. */
object TextStyles {
    val title = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    val titleStyle = title
    val dialogTitle = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    val sectionTitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val itemTitle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium)
    val deviceName = itemTitle
    val body = TextStyle(fontSize = 14.sp)
    val bodyStyle = body
    val label = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    val itemSubtitle = TextStyle(fontSize = 13.sp)
    val itemDesc = TextStyle(fontSize = 12.sp)
    val description = itemDesc
    val caption = TextStyle(fontSize = 12.sp)
    val labelSmall = TextStyle(fontSize = 11.sp)
}
