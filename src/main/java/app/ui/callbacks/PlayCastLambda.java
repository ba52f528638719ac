/*
 * Restart callback that lets Compose re-run one of five PlayCastActivity composables.
 * switching_field picks which one, and the saved changed mask, with its low bit set and passed
 * through updateChangedFlags, becomes the flags argument.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.PlayCastActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayCastLambda implements Function2 {
    public final int changed;
    public final PlayCastActivity activity;
    /**
     * 0 is CastScreen, 1 DeviceList, 2 PlayControls, 3 TopBar; any other value reaches BottomBar.
     */
    public final int switching_field;

    /**
     * The activity is held for as long as this callback object lives.
     */
    public PlayCastLambda(PlayCastActivity playCastActivity, int changed, int switchingField) {
        this.switching_field = switchingField;
        this.activity = playCastActivity;
        this.changed = changed;
    }

    /**
     * Only the Composer is forwarded; the Integer argument is unboxed, so it must be non-null, but
     * its value is discarded.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.switching_field) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = PlayCastActivity.$stable;
                // With changed 0 the flags come from 0 | 1 = 1; with changed 8 they come from 9.
                this.activity.CastScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = PlayCastActivity.$stable;
                this.activity.DeviceList(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = PlayCastActivity.$stable;
                this.activity.PlayControls(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = PlayCastActivity.$stable;
                this.activity.TopBar(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            // Taken for 4 and for every value outside 0 to 4, so a wrong branch number shows the
            // bottom bar without any error.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = PlayCastActivity.$stable;
                this.activity.BottomBar(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
        }
    }
}
