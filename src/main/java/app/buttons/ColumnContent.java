/*
 * Composable content lambda that draws one of three screens for a column, picked by kind: 0 draws
 * CastingView, 1 draws HomeView, and any other value draws MyDevicesView. Each branch passes the
 * captured ColumnScope and MainViewModel along with the composer supplied at invoke time. The
 * flags passed on come from the stored changedFlags, not from the second invoke argument.
 */
package app.buttons;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.viewmodel.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColumnContent implements Function2 {
    public final int kind;
    public final ColumnScope scope;
    public final MainViewModel viewModel;
    public final int changedFlags;

    public ColumnContent(ColumnScope scope, MainViewModel model, int changedFlags, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = model;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                {
                    ColumnScope scope = this.scope;
                    MainViewModel viewModel = this.viewModel;
                    // ORing in 1 sets the lowest bit of the Compose changed mask, and
                    // updateChangedFlags rewrites the mask before it reaches the callee; the other
                    // two branches repeat this step.
                    int $changed = this.changedFlags | 1;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed);
                    ConnectedViewKt.CastingView(scope, viewModel, composer, updateChangedFlags);
                    break;
                }
            case 1:
                {
                    ColumnScope scope = this.scope;
                    MainViewModel viewModel = this.viewModel;
                    int $changed = this.changedFlags | 1;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed);
                    MainViewKt.HomeView(scope, viewModel, composer, updateChangedFlags);
                    break;
                }
            default:
                {
                    ColumnScope scope = this.scope;
                    MainViewModel viewModel = this.viewModel;
                    int $changed = this.changedFlags | 1;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed);
                    MainViewKt.MyDevicesView(scope, viewModel, composer, updateChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
