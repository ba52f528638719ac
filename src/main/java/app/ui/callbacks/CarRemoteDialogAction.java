/*
 * Click callback that shows a dialog and tells the car remote view model which window state to
 * use. All three branches set the shared dialogVisible state to true, and they differ only in the
 * window state number passed to setWindowState.
 */
package app.ui.callbacks;

import androidx.compose.runtime.MutableState;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.viewmodel.CarRemoteControlViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CarRemoteDialogAction implements Function0<Unit> {
    public final int actionId;
    public final CarRemoteControlActivity activity;
    /**
     * Compose state shared with the composable that reads it; writing true here makes those
     * readers recompose and show the dialog.
     */
    public final MutableState dialogVisible;

    public CarRemoteDialogAction(CarRemoteControlActivity activity, MutableState dialogVisible, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.dialogVisible = dialogVisible;
    }

    @Override
    public final Unit invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        MutableState dialogVisible = this.dialogVisible;
        CarRemoteControlActivity activity = this.activity;
        {
            // The window state is not the id itself: id 0 sets state 2, id 1 sets state 0, and any
            // other id, such as 2, sets state 1.
            switch (actionId) {
                case 0:
                    dialogVisible.setValue(true);
                    CarRemoteControlViewModel viewModel = activity.getScreenConfig();
                    viewModel.setWindowState(2);
                    return unit;
                case 1:
                    dialogVisible.setValue(true);
                    CarRemoteControlViewModel viewModel2 = activity.getScreenConfig();
                    viewModel2.setWindowState(0);
                    return unit;
                default:
                    dialogVisible.setValue(true);
                    CarRemoteControlViewModel viewModel3 = activity.getScreenConfig();
                    viewModel3.setWindowState(1);
                    return unit;
            }
        }
    }
}
