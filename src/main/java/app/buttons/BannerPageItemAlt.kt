/*
 * Renders a pager page as an image painted through Coil from the matching ad's adImg, clipped to
 * 8dp corners and filling the width.
 */
package app.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.beltenor.omnienjoy.entity.LocalAdEntity

class BannerPageItemAlt(
    private val boxScope: BoxScope,
    private val images: State<List<LocalAdEntity>>
) : @Composable ((PagerScope, Int) -> Unit) {
    @Composable
    override fun invoke(scope: PagerScope, index: Int) {
        // Page indices wrap over the list, so with 4 images page 9 shows image 1. An empty list
        // throws here.
        val realIndex = index % images.value.size
        val imageUrl = images.value[realIndex].adImg
        Image(
            painter = rememberAsyncImagePainter(imageUrl),
            contentDescription = "轮播图 $realIndex",
            modifier = with(boxScope) {
                // align is a BoxScope member, so the captured boxScope is needed to place the
                // image at the bottom centre of that Box.
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .align(Alignment.BottomCenter)
            },
            contentScale = ContentScale.FillWidth
        )
    }
}
