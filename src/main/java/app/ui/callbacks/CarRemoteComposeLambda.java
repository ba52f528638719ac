/*
 * Re-runs one of four composable sections of the car remote control activity when Compose restarts
 * that section's recompose scope. The actionId fixed at construction picks the section, and the
 * captured changed flags are passed on with the force bit added, so the restarted call gets the
 * composer it is handed plus the flags from the first composition.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CarRemoteComposeLambda implements Function2 {
    public final int actionId;
    public final CarRemoteControlActivity activity;
    public final int changedFlags;

    public CarRemoteComposeLambda(CarRemoteControlActivity activity, int changedFlags, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        int changedFlags = this.changedFlags;
        CarRemoteControlActivity activity = this.activity;
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        int stable = CarRemoteControlActivity.stable;
        {
            switch (actionId) {
                case 0:
                    // OR with 1 sets the low bit, which marks the restarted call as forced. For
                    // example, captured flags 0 become 1 before updateChangedFlags; flags 6 become
                    // 7.
                    activity.windowPage(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
                case 1:
                    activity.acPage(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
                case 2:
                    activity.acControlView(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
                // Ids 0, 1 and 2 each pick a page or view, and every other id, not only 3, draws
                // the vertical divider.
                default:
                    activity.verticalDivider(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
            }
        }
    }
}
