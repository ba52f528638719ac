/*
 * Click action for the received-file screen that flips one boolean in the activity's view model.
 * Kind 0 sets the all-check flag, and any other kind sets the edit flag, each to the negation of
 * the value currently held in the given state.
 */
package app.ui.callbacks;

import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.activity.ReceivedFileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CheckToggleAction implements Function0<Unit> {

    public final int kind;
    public final ReceivedFileActivity activity;
    public final State checkedState;

    public CheckToggleAction(ReceivedFileActivity receivedFileActivity, State state, int kind) {
        this.kind = kind;
        this.activity = receivedFileActivity;
        this.checkedState = state;
    }

    @Override
    public final Unit invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        State state = this.checkedState;
        ReceivedFileActivity receivedFileActivity = this.activity;
        // The state is read at click time, so a value changed after construction is still toggled
        // correctly.
        switch (kind) {
            case 0:
                receivedFileActivity.getScreenConfig().setAllCheck(!((Boolean) state.getValue()).booleanValue());
                return unit;
            default:
                receivedFileActivity.getScreenConfig().setEdit(!((Boolean) state.getValue()).booleanValue());
                return unit;
        }
    }
}
