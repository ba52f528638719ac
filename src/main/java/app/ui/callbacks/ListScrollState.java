/*
 * Snapshot reads over a LazyListState, each taken from the state when invoked. Variant 0 packs
 * scroll-in-progress, first visible index and its scroll offset into a Triple. Variant 1 and any
 * other variant both report whether the last item of the list is currently visible.
 */
package app.ui.callbacks;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ListScrollState implements Function0 {
    public final int variant;
    public final LazyListState state;

    public ListScrollState(LazyListState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // For example, an idle list at item 4 scrolled 120 px gives Triple(false, 4, 120).
                return new Triple(Boolean.valueOf(state.isScrollInProgress()), Integer.valueOf(state.getFirstVisibleItemIndex()), Integer.valueOf(state.getFirstVisibleItemScrollOffset()));
            case 1:
                final LazyListLayoutInfo layoutInfo1 = state.getLayoutInfo();
                final List<LazyListItemInfo> visibleItemsInfo = layoutInfo1.getVisibleItemsInfo();
                // An empty visible list, such as before any layout, counts as not at the end.
                if (visibleItemsInfo.isEmpty()) {
                    return Boolean.valueOf(false);
                }
                final int totalItemsCount1 = layoutInfo1.getTotalItemsCount();
                // Returns true only when the last visible item holds the last index. With 20
                // items, a last visible index of 19 passes and 18 returns false; a list of zero
                // items returns false.
                if (totalItemsCount1 <= 0 || CollectionsKt.last(visibleItemsInfo).getIndex() < totalItemsCount1 - 1) {
                    return Boolean.valueOf(false);
                }
                if (totalItemsCount1 <= 0) {
                    return Boolean.valueOf(false);
                }
                return Boolean.valueOf(true);
            default:
                final LazyListLayoutInfo layoutInfo = state.getLayoutInfo();
                final List<LazyListItemInfo> list = layoutInfo.getVisibleItemsInfo();
                if (list.isEmpty()) {
                    return Boolean.valueOf(false);
                }
                final int totalItemsCount = layoutInfo.getTotalItemsCount();
                // Runs the same end-of-list test as variant 1, with the same results for the same
                // state.
                if (totalItemsCount <= 0 || CollectionsKt.last(list).getIndex() < totalItemsCount - 1) {
                    return Boolean.valueOf(false);
                }
                if (totalItemsCount <= 0) {
                    return Boolean.valueOf(false);
                }
                return Boolean.valueOf(true);
        }
    }
}
