/*
 * Suspending callback that jumps the pager, without animation, to page 0 when the state reads true
 * and to page 1 otherwise.
 */
package app.ui.callbacks

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

internal class PagerAutoScrollCoroutine(
    private val pagerState: PagerState,
    private val isFirstPageState: State<Boolean>
) {
    suspend operator fun invoke() {
        if (isFirstPageState.value) pagerState.scrollToPage(0) else pagerState.scrollToPage(1)
    }
}
