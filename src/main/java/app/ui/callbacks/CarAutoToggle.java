/*
 * Flips one car-screen switch on the activity's screen config, but only while the condition state
 * reads true. Variant 0 sets auto mode, and any other variant sets AC open. Both states are read
 * at call time, so the new setting is the inverse of what value holds at that moment.
 */
package app.ui.callbacks;

import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;

import kotlin.jvm.functions.Function0;

public final class CarAutoToggle implements Function0<kotlin.Unit> {
    public final int variant;
    public final CarRemoteControlActivity activity;
    public final State condition;
    public final State value;

    public CarAutoToggle(CarRemoteControlActivity activity, State condition, State value, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.condition = condition;
        this.value = value;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (variant) {
            default: {
                // When condition reads false, the call changes nothing and still returns Unit.
                if ((Boolean) condition.getValue()) {
                    activity.getScreenConfig().setACOpen(!((Boolean) value.getValue()));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                if ((Boolean) condition.getValue()) {
                    activity.getScreenConfig().setAutoOpen(!((Boolean) value.getValue()));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
