/*
 * Composable picker row that draws the same name twice in one centered 68 dp box: a small text in
 * the secondary colour and a large bold text in the primary colour. Only one of the two is visible
 * per row. The large text shows when the row's index equals the selected index, and the small text
 * shows on every other row. The boolean state sets how strongly the visible text shows: full
 * opacity when true, 0.3 when false.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.appColor

internal class SmoothCenterHighlightItem(
    private val selectedIndex: MutableIntState,
    private val itemNames: ArrayList<String>,
    private val selectedState: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Stacking both texts in one box lets the highlight move between rows by changing alpha
        // alone, while the row keeps its fixed height.
        val isCenterItem = selectedIndex.intValue == index
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp),
            contentAlignment = Alignment.Center
        ) {
            // For example, with the state false and selected index 2, row 2 shows only its large
            // text at 0.3, and rows 0, 1 and 3 show only their small text at 0.3.
            Text(
                text = itemNames[index],
                modifier = Modifier.alpha(if (selectedState.value) {
                    if (!isCenterItem) 1f else 0f
                } else {
                    if (!isCenterItem) 0.3f else 0f
                }),
                color = appColor().secondaryTextColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )

            Text(
                text = itemNames[index],
                modifier = Modifier.alpha(if (selectedState.value) {
                    if (isCenterItem) 1f else 0f
                } else {
                    if (isCenterItem) 0.3f else 0f
                }),
                color = appColor().primaryTextColor,
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
