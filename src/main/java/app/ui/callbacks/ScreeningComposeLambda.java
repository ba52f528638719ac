/*
 * Restart lambda for four composable sections of the screening activity. When Compose restarts one
 * of their scopes, it calls the same section again with the composer it is given and the captured
 * changed flags, with the force bit added. The actionId fixed at construction picks the section.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.ScreeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreeningComposeLambda implements Function2 {
    public final int actionId;
    public final ScreeningActivity activity;
    public final int changedFlags;

    public ScreeningComposeLambda(ScreeningActivity activity, int changedFlags, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        int changedFlags = this.changedFlags;
        ScreeningActivity activity = this.activity;
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        int stable = ScreeningActivity.stable;
        {
            switch (actionId) {
                case 0:
                    // changedFlags OR 1 always sets the low bit; for example, captured 0 or 6
                    // become 1 or 7 before updateChangedFlags, so the restarted section runs as a
                    // forced call.
                    activity.smartControl(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
                case 1:
                    activity.audioChange(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
                case 2:
                    activity.moreSetting(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
                // Ids 0 to 2 map to smart control, audio change and more settings, and any other
                // id runs the keep-alive section.
                default:
                    activity.smartKeepAlive(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                    return unit;
            }
        }
    }
}
