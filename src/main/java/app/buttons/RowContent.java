/*
 * Composable content lambda for a row that draws ScreenCastView when kind is 0 and
 * SmartControlView for any other kind, passing the captured RowScope and MainViewModel. The
 * composer comes from the first invoke argument and the change mask from the stored changedFlags.
 */
package app.buttons;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.viewmodel.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RowContent implements Function2 {
    public final int kind;
    public final RowScope scope;
    public final MainViewModel viewModel;
    public final int changedFlags;

    public RowContent(RowScope scope, MainViewModel model, int changedFlags, int kind) {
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
                    RowScope scope = this.scope;
                    MainViewModel viewModel = this.viewModel;
                    // The lowest bit is set on the stored mask and updateChangedFlags adjusts it.
                    // The default branch below does the same, so both callees get identical flags.
                    int $changed = this.changedFlags | 1;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed);
                    CastControlViewKt.ScreenCastView(scope, viewModel, composer, updateChangedFlags);
                    break;
                }
            default:
                {
                    RowScope scope = this.scope;
                    MainViewModel viewModel = this.viewModel;
                    int $changed = this.changedFlags | 1;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed);
                    CastControlViewKt.SmartControlView(scope, viewModel, composer, updateChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
