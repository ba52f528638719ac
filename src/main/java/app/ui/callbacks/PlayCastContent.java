/*
 * Re-runs one of two PlayCastActivity composables in the captured BoxScope: variant 0 redraws
 * castContent, and any other variant redraws castOverlay. The Composer comes from the invoke call,
 * and the flags come from construction.
 */
package app.ui.callbacks;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.PlayCastActivity;

import kotlin.jvm.functions.Function2;

public final class PlayCastContent implements Function2 {
    public final int variant;
    public final PlayCastActivity activity;
    public final BoxScope scope;
    public final int changedFlags;

    public PlayCastContent(PlayCastActivity activity, BoxScope scope, int changedFlags, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.scope = scope;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int parameters;
        int parameters2;
        switch (variant) {
            default: {
                // p1 must be the Composer and p2 an Integer; p2 is unboxed only as a check and is
                // not forwarded.
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                parameters = PlayCastActivity.$stable;
                activity.castOverlay(scope, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                Composer composer2 = (Composer) p1;
                ((Integer) p2).intValue();
                parameters2 = PlayCastActivity.$stable;
                // Stored flags of 2 reach castContent as updateChangedFlags(3), because OR-ing in
                // 1 sets the lowest bit.
                activity.castContent(scope, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
