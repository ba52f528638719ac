/*
 * Compose restart callback that replays one of the held activity's composables with the Composer
 * it receives. Kind 0 calls provideScreenContent and any other kind calls systemBarsConfiguration,
 * both with the stored flags.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.base.BaseComponentActivity;

import kotlin.jvm.functions.Function2;

import Z2.q;

public final class ActivityContentLambda implements Function2 {
    public final int kind;
    public final BaseComponentActivity activity;
    public final int changedFlags;

    public ActivityContentLambda(BaseComponentActivity activity, int changedFlagsx, int type) {
        kind = type;
        this.activity = activity;
        changedFlags = changedFlagsx;
    }
    @Override
    public final Object invoke(Object pandding, Object arg1) {
        q unit = q.a;
        int changedFlagsX = changedFlags;
        BaseComponentActivity activityX = activity;

        int stable = BaseComponentActivity.STABLE;
        switch (kind) {
            case 0:
               // Unboxing the second argument throws on null or on a non-Integer value. The call
               // below uses the stored flags, not this value.
               Composer composer = (Composer) pandding;
                ((Integer) arg1).intValue();
                // Bit 0 is set before updateChangedFlags, so stored flags of 4 become 5.
                activityX.provideScreenContent(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            default:
                Composer composer2 = (Composer) pandding;
                ((Integer) arg1).intValue();
                activityX.systemBarsConfiguration(composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
        }

    }
}
