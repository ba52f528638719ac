/*
 * Replays one of two activity composables with the arguments captured at construction. Variant 0
 * redraws a PlayCastActivity control item inside a BoxScope, and variant 1 (or any value other
 * than 0) redraws a WebpageControlActivity button. Both constructors pack their values into the
 * same shared fields, and invoke casts argument and callback back to BoxScope/Function1 or
 * String/Function0 according to variant.
 */
package app.ui.callbacks;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.base.BaseComponentActivity;
import com.beltenor.omnienjoy.activity.PlayCastActivity;
import com.beltenor.omnienjoy.activity.WebpageControlActivity;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActivityContent implements Function2 {
    public final int variant;
    public final BaseComponentActivity activity;
    public final Object argument;
    public final int index;
    public final int mode;
    public final boolean enabled;
    public final Function callback;
    public final int changedFlags;

    public ActivityContent(PlayCastActivity activity, BoxScope scope, int stringRes, int drawableRes, boolean isVideo, Function1 function1, int changedFlags) {
        variant = 0;
        this.activity = activity;
        this.argument = scope;
        this.index = stringRes;
        this.mode = drawableRes;
        this.enabled = isVideo;
        this.callback = function1;
        this.changedFlags = changedFlags;
    }

    /**
     * Field packing here differs from the names: the changedFlags parameter lands in mode and is
     * passed as an ordinary argument. viewMode lands in the changedFlags field and is the value
     * fed to updateChangedFlags.
     */
    public ActivityContent(WebpageControlActivity activity, boolean enabled, String label, int icon, int changedFlags, Function0 function0, int viewMode) {
        variant = 1;
        this.activity = activity;
        this.enabled = enabled;
        this.argument = label;
        this.index = icon;
        this.mode = changedFlags;
        this.callback = function0;
        this.changedFlags = viewMode;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int $dirty;
        switch (variant) {
            default: {
                WebpageControlActivity activity = (WebpageControlActivity) this.activity;
                boolean parameters = enabled;
                String label = (String) argument;
                int icon = index;
                int changedFlags = mode;
                Function0 callback = (Function0) this.callback;
                int viewMode = this.changedFlags;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Calling getClass() on the cast p2 throws on null or on a non-Integer; the call's
                // own int is not forwarded.
                $dirty = WebpageControlActivity.stable;
                // With viewMode 2, the last argument becomes updateChangedFlags(3), since OR-ing 1
                // sets the lowest bit.
                activity.buttonView(parameters, label, icon, changedFlags, callback, composer, RecomposeScopeImplKt.updateChangedFlags(viewMode | 1));
                {
                    Unit unit = kotlin.Unit.INSTANCE;
                    return unit;
                }
            }
            case 0: {
                PlayCastActivity activity = (PlayCastActivity) this.activity;
                BoxScope modifier = (BoxScope) argument;
                int endStringResId = index;
                int muteStringResId = mode;
                boolean icon = enabled;
                Function1 sharedArguments = (Function1) callback;
                int viewMode = this.changedFlags;
                Composer composed = (Composer) p1;
                ((Integer) p2).getClass();
                int parameters = PlayCastActivity.$stable;
                // stringRes and drawableRes from the constructor arrive here as the two int
                // arguments, in that order, followed by the isVideo flag and the Function1
                // callback.
                activity.castControlItem(modifier, endStringResId, muteStringResId, icon, sharedArguments, composed,
                        RecomposeScopeImplKt.updateChangedFlags(viewMode | 1));
                {
                    Unit unit = kotlin.Unit.INSTANCE;
                    return unit;
                }
            }
        }
    }
}
