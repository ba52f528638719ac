/*
 * No-argument callback for the screening screen, with actionId choosing the action. It can close
 * the screen, stop casting and then close it, hide the Bluetooth failure dialog, or show the audio
 * exchange dialog.
 */
package app.ui.callbacks;

import app.cast.control2.CastingStateManager;

import com.beltenor.omnienjoy.activity.ScreeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreeningCloseAction implements Function0 {
    public final int actionId;
    public final ScreeningActivity activity;

    public ScreeningCloseAction(ScreeningActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        ScreeningActivity activity = this.activity;
        {
            switch (actionId) {
                case 0:
                    activity.finish();
                    return unit;
                case 1:
                    // Casting is stopped first and the screen closes after, while id 0 closes the
                    // screen without touching the casting state.
                    CastingStateManager.instance.stopCast2();
                    activity.finish();
                    return unit;
                case 2:
                    activity.getScreenConfig().setShowBtFailDialog(false);
                    return unit;
                // Any id above 2 or below 0 opens the audio exchange dialog.
                default:
                    activity.getScreenConfig().setShowAudioExchangeDialog(true);
                    return unit;
            }
        }
    }
}
