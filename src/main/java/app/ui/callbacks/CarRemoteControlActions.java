/*
 * Adapts a no-argument Kotlin callback to one of three car remote actions chosen by actionId:
 * previous or next media track through the activity's view model, or closing the activity.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CarRemoteControlActions implements Function0<Unit> {
    public final int actionId;
    public final CarRemoteControlActivity activity;

    public CarRemoteControlActions(CarRemoteControlActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        CarRemoteControlActivity activity = this.activity;
        {
            switch (actionId) {
                case 0:
                    activity.getScreenConfig().setMediaPrevious();
                    return unit;
                case 1:
                    activity.getScreenConfig().setMediaNext();
                    return unit;
                // Every id other than 0 and 1 closes the activity, so an unexpected id ends the
                // screen rather than doing nothing.
                default:
                    activity.finish();
                    return unit;
            }
        }
    }
}
