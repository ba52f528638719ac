/*
 * One-argument callback for the Bluetooth failure dialog on the screening screen, which receives
 * whether the user confirmed. Id 0 hides the dialog and, on confirm, either warns that Bluetooth
 * is off or sets the HID failure count to 1 and removes the pairing. Any other id resets the
 * count, hides the dialog and opens the system Bluetooth settings, ignoring the argument.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.ScreeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScreeningBluetoothCallback implements Function1 {
    public final int actionId;
    public final ScreeningActivity activity;

    public ScreeningBluetoothCallback(ScreeningActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object confirmedArg) {
        int actionId = this.actionId;
        // The argument must be a non-null Boolean. It is unboxed before the switch, even for the
        // default branch that never uses it.
        boolean confirmed = ((Boolean)confirmedArg).booleanValue();
        {
            switch (actionId) {
                case 0:
                    ScreeningActivity activity = this.activity;
                    activity.getScreenConfig().setShowBtFailDialog(false);
                    if (confirmed) {
                        // The pairing is removed only when Bluetooth is enabled; otherwise the
                        // toast is the only effect of confirming.
                        if (!activity.getScreenConfig().isBleEnabled()) {
                            activity.getScreenConfig().showToast(R.string.txt_disable_bt);
                        } else {
                            activity.getScreenConfig().setHidFailCount(1);
                            activity.getScreenConfig().onRemovePair();
                        }
                    }
                    return Unit.INSTANCE;
                default:
                    ScreeningActivity activity2 = this.activity;
                    activity2.getScreenConfig().setHidFailCount(0);
                    activity2.getScreenConfig().setShowBtFailDialog(false);
                    // Implicit Intent for the system Bluetooth settings screen, started from the
                    // activity as Context.
                    activity2.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                    return Unit.INSTANCE;
            }
        }
    }
}
