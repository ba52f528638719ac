package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity

internal class CarListScrollCollector(
    private val listState: LazyListState,
    private val lastVisibleIndexState: MutableIntState,
    private val activity: CarRemoteControlActivity,
    private val packagesString: String,
    private val list: ArrayList<String>,
) {
    suspend fun collectScroll() {
        snapshotFlow {
            // Reading the offset makes the block rerun on every scroll, and snapshotFlow drops
            // repeated equal values. The collector reads the second, whether a scroll is still
            // going on: it sends the centred value once the scroll stops. An empty list gives 0
            // as the last visible index.
            Triple(listState.firstVisibleItemScrollOffset, listState.isScrollInProgress, listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0)
        }.collect(CarScrollCollector(listState, lastVisibleIndexState, activity, packagesString, list))
    }
}
