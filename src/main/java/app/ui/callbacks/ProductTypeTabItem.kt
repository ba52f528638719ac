/*
 * This renders one cell of a product-type tab strip inside a lazy grid. Clicking a cell passes its
 * entity to viewModel.setMemberType and stores its index in selectedTab. Every cell reads
 * selectedTab, so the clicked cell redraws with the selected background and text colours while the
 * others revert. The selected cell also gets small corner images on its left and right, except on
 * the outer side of the first and last tabs; lastIndex tells it which tab is last.
 */
package app.ui.callbacks

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableRes
import coil.compose.rememberAsyncImagePainter
import com.beltenor.omnienjoy.entity.ProductTypeEntity
import com.beltenor.omnienjoy.viewmodel.MemberViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * lastIndex is read only to decide whether the right-hand corner image is drawn.
 */
class ProductTypeTabItem(
    private val productTypes: List<ProductTypeEntity>,
    private val viewModel: MemberViewModel,
    private val selectedTab: MutableState<Int>,
    private val lastIndex: Int
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie in 0 until productTypes.size, or this lookup throws.
        val item = productTypes[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .onClick { viewModel.setMemberType(item); selectedTab.value = index },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The left corner piece is skipped when tab 0 is selected, since no tab lies to its
            // left. For example, selecting tab 2 of 4 draws it, while selecting tab 0 does not.
            if (index == selectedTab.value && selectedTab.value != 0) {
                Image(
                    painter = painterResource(DrawableRes.svg_member_tab_left),
                    contentDescription = "tab 背景",
                    modifier = Modifier
                        .size(8.dp)
                        .align(Alignment.Bottom),
                    contentScale = ContentScale.FillWidth,
                )
            }
            // weight(1f) gives the box whatever row width the optional 8dp corner images leave. A
            // selected middle tab's box is therefore 16dp narrower than an unselected one.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .background(
                        color = if (index == selectedTab.value) appColor().tabSelectedBackground else appColor().tabBackground,
                        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .padding(12.dp)
                        .align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The category icon is used only when it is non-blank. Otherwise the bundled
                    // small icon is shown, so an empty or whitespace-only value never reaches
                    // rememberAsyncImagePainter.
                    Image(
                        painter = if (!item.productCategoryIcon.isBlank() && !TextUtils.isEmpty(
                                item.productCategoryIcon
                            )
                        ) rememberAsyncImagePainter(
                            item.productCategoryIcon
                        ) else painterResource(DrawableRes.svg_pc_vip_small),
                        contentDescription = "tab 背景",
                        modifier = Modifier.size(32.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = item.productCategoryName,
                        color = if (index == selectedTab.value) appColor().tabSelectedText else appColor().secondaryText,
                        style = MaterialTheme.typography.displayMedium,
                    )
                }
            }
            // This mirrors the left case, so the last tab gets no right corner. With lastIndex 3,
            // selecting tab 3 omits this piece, and selecting tab 0 draws only this one. With a
            // single tab, where lastIndex is 0, neither piece is drawn.
            if (index == selectedTab.value && selectedTab.value != lastIndex) {
                Image(
                    painter = painterResource(DrawableRes.svg_member_tab_right),
                    contentDescription = "tab 背景",
                    modifier = Modifier
                        .size(8.dp)
                        .align(Alignment.Bottom),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
    }
}
