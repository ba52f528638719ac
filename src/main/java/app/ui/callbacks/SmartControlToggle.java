/*
 * Click actions tied to the bond state of SmartControlActivity. Variant 0 sets the view model's
 * checked flag to the opposite of the current bond state. Any other variant starts the permission
 * check only when the bond state is false.
 */
package app.ui.callbacks;

import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.activity.SmartControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SmartControlToggle implements Function0 {
    public final int variant;
    public final SmartControlActivity activity;
    public final State isEnableBondState;

    public SmartControlToggle(SmartControlActivity activity, State isEnableBondState, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.isEnableBondState = isEnableBondState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The state is read when clicked, so true gives setChecked(false) and false gives
                // setChecked(true).
                this.activity.getViewModel().setChecked(!(Boolean) isEnableBondState.getValue());
                break;
            default:
                if (!((Boolean) isEnableBondState.getValue())) {
                    // Nothing happens when the bond state is already true.
                    this.activity.checkPermissions(1);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
