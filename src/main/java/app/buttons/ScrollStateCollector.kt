/*
 * Suspends until cancelled, passing each changed scroll offset of scrollState to the view model's
 * updateScroll; repeated equal offsets are dropped.
 */
package app.buttons

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun scrollStateCollector(
    scrollState: ScrollState,
    viewModel: MainViewModel
) {
    snapshotFlow { scrollState.value }
        .distinctUntilChanged()
        .collect { viewModel.updateScroll(it) }
}
