/*
 * One Function0 type serves several state buttons, with actionId choosing the behaviour. Some ids
 * set the state to a fixed value and others invert it, and id 2 also saves the new value under the
 * keep_alive_state preference. Any id not listed, such as 1, reaches the default branch, which
 * reads the state as a number and only logs it.
 */
package app.ui.callbacks;

import androidx.compose.runtime.MutableState;

import com.beltenor.common.Logger2;
import com.beltenor.common.PreferenceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HelpFeedbackToggleAction implements Function0<Unit> {
    public final int actionId;
    public final MutableState state;

    public HelpFeedbackToggleAction(int actionId, MutableState state) {
        this.actionId = actionId;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        {
            switch (actionId) {
                case 0:
                    state.setValue(false);
                    return unit;
                case 2:
                    // The state must hold a non-null Boolean, or unboxing throws. It is read again
                    // after setValue, so the preference stores the toggled value: false becomes
                    // true, and true is saved.
                    state.setValue(!(Boolean)state.getValue());
                    PreferenceUtils.INSTANCE.applyBoolean("keep_alive_state", (Boolean)state.getValue());
                    return unit;
                case 3:
                    state.setValue(true);
                    return unit;
                case 4:
                    state.setValue(false);
                    return unit;
                case 5:
                    state.setValue(!(Boolean)state.getValue());
                    return unit;
                case 6:
                    state.setValue(!(Boolean)state.getValue());
                    return unit;
                case 7:
                    state.setValue(!(Boolean)state.getValue());
                    return unit;
                default:
                    // Here the state must hold a Number, since it is cast before the value is
                    // logged.
                    Logger2.d("MainView", "InputView absolutePosition:" + ((Number)state.getValue()).floatValue());
                    return unit;
            }
        }
    }
}
