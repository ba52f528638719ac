/*
 * Turns a click into one screen-config update on the car remote activity, reading the single
 * captured state at call time. Variants 2 and 1 step the AC wind speed up or down by one, 0 flips
 * the main switch, and any other value flips media playing. The state must hold a Number for
 * variants 1 and 2 and a Boolean otherwise, to match the casts.
 */
package app.ui.callbacks;

import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;

import kotlin.jvm.functions.Function0;

public final class CarControlAction implements Function0<kotlin.Unit> {
    public final int variant;
    public final CarRemoteControlActivity activity;
    public final State state;

    public CarControlAction(CarRemoteControlActivity activity, State state, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (variant) {
            case 2: {
                // A stored speed of 3.0 becomes 4.0 here, and 2.0 in the variant-1 branch.
                activity.getScreenConfig().setAcWindSpeed(((Number) state.getValue()).floatValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                activity.getScreenConfig().setAcWindSpeed(((Number) state.getValue()).floatValue() - 1);
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                activity.getScreenConfig().setMainSwitch(!((Boolean) state.getValue()));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                activity.getScreenConfig().setMediaPlaying(!((Boolean) state.getValue()));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
