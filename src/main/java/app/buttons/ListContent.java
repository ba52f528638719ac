/*
 * Composable content lambda that redraws cardQuickScreenView with the view model, item list,
 * selected index, title, title size and click callback captured at construction. Every call passes
 * the same stored values, so showing different content needs a new ListContent.
 */
package app.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.viewmodel.MainViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListContent implements Function2 {
    public final MainViewModel viewModel;
    public final List items;
    public final int selectedIndex;
    public final String title;
    public final long titleSize;
    public final Function0 onClick;
    public final int changedFlags;

    public ListContent(MainViewModel viewModel, List items, int selectedIndex, String title, long titleSize, Function0 onClick, int changedFlags) {
        this.viewModel = viewModel;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.titleSize = titleSize;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        MainViewModel mainViewModel = this.viewModel;
        List list = this.items;
        int selectedIndex = this.selectedIndex;
        String title = this.title;
        long titleSize = this.titleSize;
        Function0 onClick = this.onClick;
        // The lowest bit is set before updateChangedFlags adjusts the mask, and
        // cardQuickScreenView receives the adjusted value as its last argument.
        int $changed = this.changedFlags | 1;
        ControlView.cardQuickScreenView(mainViewModel, list, selectedIndex, title, titleSize, onClick, composer, RecomposeScopeImplKt.updateChangedFlags($changed));
        return Unit.INSTANCE;
    }
}
