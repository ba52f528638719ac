/*
 * Composable content lambda that runs PermissionViews.handlePermissionAction with the captured
 * MainActivity and MainViewModel and the composer given at invoke time. The kind field selects a
 * switch branch, but kind 0 and every other value make the same call with the same arguments, so
 * kind does not change the result.
 */
package app.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.MainActivity;
import com.beltenor.omnienjoy.viewmodel.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainScreenContent implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final MainViewModel viewModel;
    public final int changedFlags;

    public MainScreenContent(MainActivity activity, MainViewModel model, int changedFlags, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.viewModel = model;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        switch (kind) {
            case 0:
                {
                    MainActivity activity = this.activity;
                    MainViewModel viewModel = this.viewModel;
                    // The stored changedFlags gets its lowest bit set and then passes through
                    // updateChangedFlags before use.
                    int $changed = this.changedFlags | 1;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed);
                    PermissionViews.handlePermissionAction(activity, viewModel, composer, updateChangedFlags);
                    break;
                }
            default:
                {
                    MainActivity activity = this.activity;
                    MainViewModel viewModel = this.viewModel;
                    int $changed = this.changedFlags | 1;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed);
                    PermissionViews.handlePermissionAction(activity, viewModel, composer, updateChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
