package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity

private class CarListScrollCollector(
    private val listState: LazyListState,
    private val lastVisibleIndexState: MutableIntState,
    private val activity: CarRemoteControlActivity,
    private val packagesString: String,
    private val list: ArrayList<Any>,
) {
    suspend fun collectScroll() {
        snapshotFlow {
            // Reading the offset makes the block rerun on every scroll. Only the last visible
            // index is emitted, and snapshotFlow drops repeated equal values. An empty list emits
            // 0.
            listState.firstVisibleItemScrollOffset
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }.collect(CarScrollCollector(listState, lastVisibleIndexState, activity, packagesString, list))
    }
}
