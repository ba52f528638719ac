/*
 * A suspend collector that is called with each emitted Boolean. It re-reads four states on every
 * call, so it acts on their current values rather than the values at construction.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.WallPictureActivity

/**
 * 列表滚动到底部时，在未加载、未结束且已有数据的情况下触发加载更多。
 */
class WallLoadMoreCollector(
    private val activity: WallPictureActivity,
    private val reachedEndState: State<Boolean>,
    private val isLoadingMoreState: State<Boolean>,
    private val noMoreDataState: State<Boolean>,
    private val itemsState: State<List<*>>,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) {
        // All five conditions must hold: a true argument, end reached, no load in progress, more
        // data available, and a non-empty list. An empty list never triggers loading here.
        if (p1) {
            if (reachedEndState.value) {
                if (!isLoadingMoreState.value) {
                    if (!noMoreDataState.value) {
                        if (itemsState.value.isNotEmpty()) {
                            Logger2.d("_WallPictureActivity", "触发加载更多")
                            activity.getScreenConfig().loadMoreData()
                        }
                    }
                }
            }
        }
    }

}
