/*
 * Draws a row with one circular dot per pager page, filling the current page's dot with
 * activeColor and every other dot with inactiveColor.
 */
package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The dots are always drawn at 8.dp; indicatorWidth and indicatorHeight are not applied.
@Composable
fun drawPagerIndicator(
    pagerState: PagerState,
    modifier: Modifier,
    activeColor: Color,
    inactiveColor: Color,
    indicatorWidth: Dp,
    indicatorHeight: Dp,
    spacing: Dp
) {
    // spacedBy puts spacing only between dots, not before the first dot or after the last.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        // With zero pages the row stays empty; with three pages and currentPage 1, only the middle
        // dot gets activeColor.
        for (index in 0 until pagerState.pageCount) {
            // Clipping before background makes the fill circular rather than square.
            Box(
                modifier = Modifier
                    .width(8.dp)
                    .height(8.dp)
                    .clip(CircleShape)
                    .background(if (pagerState.currentPage == index) activeColor else inactiveColor)
            )
        }
    }
}
