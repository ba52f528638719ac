package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.rememberAsyncImagePainter

/** A painter for an icon or picture given by URL, loaded with Coil. */
object IconPainter {
    @Composable
    fun rememberPainter(url: String): Painter = rememberAsyncImagePainter(url)
}
