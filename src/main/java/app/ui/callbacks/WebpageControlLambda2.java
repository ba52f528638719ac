/*
 * Restart callback that re-runs one of three WebpageControlActivity composables, chosen by
 * switching_field. It passes the Composer through, along with flags built from the saved changed
 * mask by setting its low bit and applying updateChangedFlags.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.WebpageControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WebpageControlLambda2 implements Function2 {
    public final int changed;
    /**
     * 0 is ControlPanel, 1 Content; every other value, negative ones included, reaches ControlBar.
     */
    public final int switching_field;
    public final WebpageControlActivity activity;

    public WebpageControlLambda2(WebpageControlActivity webpageControlActivity, int changed, int switchingField) {
        this.switching_field = switchingField;
        this.activity = webpageControlActivity;
        this.changed = changed;
    }

    /**
     * The Integer argument is cast and unboxed but never forwarded, so it must be a non-null
     * Integer.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.switching_field) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = WebpageControlActivity.$stable;
                // Example: changed 2 gives 3, which is the value updateChangedFlags works on.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.activity.ControlPanel(composer, updateChangedFlags);
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = WebpageControlActivity.$stable;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.activity.Content(composer, updateChangedFlags);
                return unit;
            }
            // Branch 2 and any unknown number share this path.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int stable = WebpageControlActivity.$stable;
                // Here the flags are computed inline, unlike in the other two branches, but the
                // value passed is the same.
                this.activity.ControlBar(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
        }
    }
}
