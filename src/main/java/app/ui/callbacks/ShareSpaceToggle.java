/*
 * Sets one of two ShareSpaceActivity screen-config flags to the opposite of the captured Boolean
 * state, read at click time. Variant 0 sets select-all, and any other variant sets edit mode.
 */
package app.ui.callbacks;

import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.activity.ShareSpaceActivity;

import kotlin.jvm.functions.Function0;

public final class ShareSpaceToggle implements Function0 {
    public final int variant;
    public final ShareSpaceActivity activity;
    public final State state;

    public ShareSpaceToggle(ShareSpaceActivity activity, State state, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            default: {
                // The state must hold a non-null Boolean, since its value is cast and then
                // negated.
                activity.getScreenConfig().setEdit(!((Boolean) state.getValue()));
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                activity.getScreenConfig().setAllCheck(!((Boolean) state.getValue()));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
