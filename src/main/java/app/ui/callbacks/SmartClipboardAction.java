/*
 * Runs one of two SmartClipboardActivity actions when invoked: variant 0 finishes the activity,
 * and any other variant hides the notification through the screen config. Both return Unit.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.SmartClipboardActivity;

import kotlin.jvm.functions.Function0;

public final class SmartClipboardAction implements Function0 {
    public final int variant;
    public final SmartClipboardActivity activity;

    public SmartClipboardAction(SmartClipboardActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            default: {
                activity.getScreenConfig().setShowNotification(false);
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                // This branch ends the activity directly instead of going through the screen
                // config, as the other branch does.
                activity.finish();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
