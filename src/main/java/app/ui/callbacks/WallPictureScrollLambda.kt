/*
 * Watches a boolean derived from the list state. Each time it changes, the value is passed to a
 * collector that holds the activity and the end, loading, no-more-data and item states.
 */
package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.beltenor.omnienjoy.activity.WallPictureActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class WallPictureScrollLambda(
    private val listState: LazyListState,
    private val activity: WallPictureActivity,
    private val reachedEndState: State<Boolean>,
    private val isLoadingMoreState: State<Boolean>,
    private val noMoreDataState: State<Boolean>,
    private val itemsState: State<List<*>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow reruns the block whenever a state it read changes. distinctUntilChanged
        // drops repeats, and collectLatest cancels the previous collection step when a new value
        // arrives.
        snapshotFlow { ListScrollState(listState, 1).invoke() as Boolean }
            .distinctUntilChanged()
            .collectLatest(WallLoadMoreCollector(activity, reachedEndState, isLoadingMoreState, noMoreDataState, itemsState))
    }
}
