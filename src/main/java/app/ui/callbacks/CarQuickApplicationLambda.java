/*
 * Zero-argument callback bound to a CarQuickApplicationActivity, where the kind fixed at
 * construction picks the action: close the activity, or ask its screen config to show a window in
 * mode 0 or mode 1.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.CarQuickApplicationActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CarQuickApplicationLambda implements Function0 {
    public final int kind;
    public final CarQuickApplicationActivity activity;

    public CarQuickApplicationLambda(CarQuickApplicationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kindCopy = kind;
        CarQuickApplicationActivity activity = this.activity;
        // Only 0 and 1 are matched explicitly. Any other kind, such as 2 or -1, takes the default
        // branch and requests window mode 1.
        switch ( kindCopy ) {
            case 0:
            {
                activity.finish();
                return Unit.INSTANCE;
            }
            case 1:
            {
                activity.getScreenConfig().setShowWindow(true, 0);
                return Unit.INSTANCE;
            }
            default:
            {
                activity.getScreenConfig().setShowWindow(true, 1);
                return Unit.INSTANCE;
            }
        }
    }
}
