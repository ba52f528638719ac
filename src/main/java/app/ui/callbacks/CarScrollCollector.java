/*
 * Reacts to each flow value, a triple, by finding the visible list item whose center sits nearest
 * the middle of the viewport and storing that item's index. Unless the triple's second element is
 * true, it also pushes the matching label and a row flag to the activity's view model. The lazy
 * list state is read fresh on every emission, so the result always follows the current scroll
 * position. The label list is indexed by the chosen item's list index, so it has to line up with
 * the list's items.
 */
package app.ui.callbacks;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;

import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.viewmodel.CarRemoteControlViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Scroll collector that selects the visible item closest to the viewport center. */
public final class CarScrollCollector implements FlowCollector {

    public final CarRemoteControlActivity activity;
    public final String expectedText;
    /**
     * Labels read by list index; this list must hold an entry for every index the list can show,
     * or get(index) throws.
     */
    public final ArrayList labels;
    public final MutableIntState indexState;
    public final LazyListState listState;

    public CarScrollCollector(LazyListState lazyListState, MutableIntState mutableIntState, CarRemoteControlActivity carRemoteControlActivity, String text, ArrayList arrayList) {
        this.listState = lazyListState;
        this.indexState = mutableIntState;
        this.activity = carRemoteControlActivity;
        this.expectedText = text;
        this.labels = arrayList;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // When the triple's second element is true, only the index is updated and the view model
        // is left alone.
        boolean booleanValue = ((Boolean) ((Triple) value).getSecond()).booleanValue();
        LazyListState lazyListState = this.listState;
        List<LazyListItemInfo> visibleItemsInfo = lazyListState.getLayoutInfo().getVisibleItemsInfo();
        Unit unit = Unit.INSTANCE;
        // Nothing is laid out yet, so the stored index keeps its last value.
        if (visibleItemsInfo.isEmpty()) {
            return unit;
        }
        int viewportStartOffset = lazyListState.getLayoutInfo().getViewportStartOffset();
        // The viewport's height (end less start offset) is halved and shifted by the start offset;
        // a height of 800 with offset 0 gives a center of 400.
        int viewportCenter = (lazyListState.getLayoutInfo().getViewportEndOffset() - viewportStartOffset) / 2 + viewportStartOffset;
        // Find the item whose center lies nearest to the viewport center.
        Iterator it = visibleItemsInfo.iterator();
        Object closest;
        if (!it.hasNext()) {
            closest = null;
        } else {
            closest = it.next();
            if (it.hasNext()) {
                LazyListItemInfo firstInfo = (LazyListItemInfo) closest;
                int firstOffset = firstInfo.getOffset();
                int minDistance = Math.abs(firstInfo.getSize() / 2 + firstOffset - viewportCenter);
                do {
                    Object next = it.next();
                    LazyListItemInfo itemInfo = (LazyListItemInfo) next;
                    int offset = itemInfo.getOffset();
                    int distance = Math.abs(itemInfo.getSize() / 2 + offset - viewportCenter);
                    // The strict comparison keeps the earlier item on ties. With a center of 400,
                    // an item at offset 300 with size 100 and one at offset 400 with size 100 are
                    // both 50 away, so the first one wins.
                    if (minDistance > distance) {
                        closest = next;
                        minDistance = distance;
                    }
                } while (it.hasNext());
            }
        }
        LazyListItemInfo closestInfo = (LazyListItemInfo) closest;
        if (closestInfo == null) {
            return unit;
        }
        int index = closestInfo.getIndex();
        this.indexState.setIntValue(index);
        if (!booleanValue) {
            CarRemoteControlActivity carRemoteControlActivity = this.activity;
            CarRemoteControlViewModel screenConfig = carRemoteControlActivity.getScreenConfig();
            String string = carRemoteControlActivity.getString(R.string.txt_2nd_row);
            // The first argument is true only when expectedText equals the txt_2nd_row string in
            // the activity's current locale.
            screenConfig.setAcValue(this.expectedText.equals(string), (String) this.labels.get(index));
        }
        return unit;
    }
}
