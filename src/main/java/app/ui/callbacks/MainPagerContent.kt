/*
 * Supplies the content of each page in a pager. Only the settled page shows its view: page 0 gets
 * HomeView inside the given column scope, and any other index gets MyView.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.buttons.HomeView
import app.buttons.MyView
import com.beltenor.omnienjoy.activity.MainActivity

class MainPagerContent(
    private val pagerState: PagerState,
    private val columnScope: ColumnScope,
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke(scope: PagerScope, index: Int) {
        // Pages that are only partly visible during a swipe get an empty full-size Box, so a
        // page's view appears once scrolling settles on it.
        if (index == pagerState.settledPage) {
            if (index == 0) {
                with(columnScope) { HomeView(activity.viewModel) }
            } else {
                MyView(activity.viewModel)
            }
        } else {
            Box(modifier = Modifier.fillMaxSize())
        }
    }
}
