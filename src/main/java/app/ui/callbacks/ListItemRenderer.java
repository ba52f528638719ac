/*
 * Draws one row of a lazy indexed list from the item scope, row index, composer and changed flags.
 * Kind 0 renders received files through the activity's item view, with padding above the first row
 * and below the last. Any other kind renders a Bluetooth pairing entry, marked selected when its
 * index equals the held selection. Each branch first fills in the change bits the caller left
 * open, then skips the whole row when nothing it depends on has changed. Rows are looked up in
 * items by index, so the list must cover every index the lazy list shows.
 */
package app.ui.callbacks;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import app.dialog.BtPairDialog;

import com.beltenor.base.entity.FileDataEntity;
import com.beltenor.omnienjoy.activity.ReceivedFileActivity;
import com.beltenor.omnienjoy.base.entity.BtPairEntity;

import java.util.List;

import app.compose.util.ComposeHelpers;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class ListItemRenderer implements Function4 {

    public final int kind;
    public final List items;
    /**
     * Holds the received-file activity for kind 0 and the selected-index state for any other kind.
     */
    public final Object holder;
    /**
     * For kind 0 this state holds the file list, which is read to find the last row. For other
     * kinds it is a mutable state handed to the row's click lambda.
     */
    public final State listState;

    public ListItemRenderer(List list, Object holder, State state, int kind) {
        this.kind = kind;
        this.items = list;
        this.holder = holder;
        this.listState = state;
    }

    @Override
    public final Object invoke(Object scopeObj, Object indexObj, Object composerObj, Object changedObj) {
        int kind = this.kind;
        Z2.q unit = Z2.q.a;
        State state = this.listState;
        List list = this.items;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                LazyItemScope lazyItemScope = (LazyItemScope) scopeObj;
                int intValue = ((Number) indexObj).intValue();
                Composer composer = (Composer) composerObj;
                int intValue2 = ((Number) changedObj).intValue();
                int changed = intValue2;
                // Bits 2 and 4 report the scope. When the caller left both clear, the composer is
                // asked, giving 4 if the scope changed and 2 if not. Bits 16 and 32 do the same
                // for the index.
                if ((intValue2 & 6) == 0) {
                    changed = intValue2 | (composer.changed(lazyItemScope) ? 4 : 2);
                }
                if ((intValue2 & 48) == 0) {
                    changed |= composer.changed(intValue) ? 32 : 16;
                }
                // Masked with 147, a value of 146 means scope and index are unchanged, bit 128 is
                // set and bit 1 is clear, as in 2|16|128. Only then may the row be skipped.
                if (composer.shouldExecute((changed & 147) != 146, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2039820996, changed, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
                    }
                    FileDataEntity fileDataEntity = (FileDataEntity) list.get(intValue);
                    int itemFlags = changed & 126;
                    composer.startReplaceGroup(-727535608);
                    composer.startReplaceGroup(1777646157);
                    if (intValue == 0) {
                        ComposeHelpers.spacer(8, Modifier.Companion, composer, 6);
                    }
                    composer.endReplaceGroup();
                    int sourceType = ReceivedFileActivity.sourceType;
                    ((ReceivedFileActivity) holder).itemView(intValue, fileDataEntity, composer, ((itemFlags >> 3) & 14) | (FileDataEntity.$stable << 3));
                    composer.startReplaceGroup(1777654239);
                    // The last row is judged against the list in state, not items, so both must
                    // agree in size for the 120 spacer to follow the final row.
                    if (intValue == ((List) state.getValue()).size() - 1) {
                        ComposeHelpers.spacer(120, Modifier.Companion, composer, 6);
                    }
                    composer.endReplaceGroup();
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            default:
                LazyItemScope lazyItemScope2 = (LazyItemScope) scopeObj;
                int intValue3 = ((Number) indexObj).intValue();
                Composer composer2 = (Composer) composerObj;
                int intValue4 = ((Number) changedObj).intValue();
                MutableIntState selectedState = (MutableIntState) holder;
                int changed2 = intValue4;
                if ((intValue4 & 6) == 0) {
                    changed2 = intValue4 | (composer2.changed(lazyItemScope2) ? 4 : 2);
                }
                if ((intValue4 & 48) == 0) {
                    changed2 |= composer2.changed(intValue3) ? 32 : 16;
                }
                if (composer2.shouldExecute((changed2 & 147) != 146, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2039820996, changed2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
                    }
                    BtPairEntity btPairEntity = (BtPairEntity) list.get(intValue3);
                    int itemFlags2 = changed2 & 126;
                    composer2.startReplaceGroup(1351991940);
                    boolean selected = intValue3 == selectedState.getIntValue();
                    composer2.startReplaceGroup(-94928861);
                    Object rememberedValue = composer2.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        // The lambda is created only while the slot is empty, so it stays bound to
                        // the first selection and list states seen at this position.
                        rememberedValue = new ScreenContentLambda(13, selectedState, (MutableState) state);
                        composer2.updateRememberedValue(rememberedValue);
                    }
                    Function2 function2 = (Function2) rememberedValue;
                    composer2.endReplaceGroup();
                    BtPairDialog.ItemBtListView(intValue3, btPairEntity, selected, function2, composer2, ((itemFlags2 >> 3) & 14) | 3072);
                    composer2.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return unit;
                }
                composer2.skipToGroupEnd();
                return unit;
        }
    }
}
