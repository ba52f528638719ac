package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Media and exit actions; any id other than 0 and 1 closes the activity.
 */
public final class CarRemoteControlActions implements Function0 {
    public final int actionId;
    public final CarRemoteControlActivity activity;

    public CarRemoteControlActions(CarRemoteControlActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        CarRemoteControlActivity activity = this.activity;
        {
            switch (actionId) {
                case 0:
                    int stable = CarRemoteControlActivity.stable;
                    activity.getScreenConfig().setMediaPrevious();
                    return unit;
                case 1:
                    int stable2 = CarRemoteControlActivity.stable;
                    activity.getScreenConfig().setMediaNext();
                    return unit;
                default:
                    int stable3 = CarRemoteControlActivity.stable;
                    activity.finish();
                    return unit;
            }
        }
    }
}
