/*
 * Handles the boolean answers of Bluetooth dialogs on SmartControlActivity, with the behavior
 * picked by variant. Variant 0 handles a pair-failure prompt, variant 1 routes to system Bluetooth
 * settings, and any other variant dismisses a notice. Every path changes state through the
 * activity's view model and returns Unit.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.beltenor.omnienjoy.activity.SmartControlActivity;

import com.beltenor.omnienjoy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BluetoothDialogHandler implements Function1 {
    public final int variant;
    public final SmartControlActivity activity;

    public BluetoothDialogHandler(SmartControlActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                boolean confirmed = ((Boolean) obj).booleanValue();
                SmartControlActivity mainActivity = this.activity;
                mainActivity.getViewModel().setShowBtFailDialog(false);
                // Only a confirmed answer acts; a dismissal just hides the dialog. When BLE is
                // off, a toast is shown instead of the unpair attempt.
                if (confirmed) {
                    if (!mainActivity.getViewModel().isBleEnabled()) {
                        mainActivity.getViewModel().showToast(R.string.txt_disable_bt);
                    } else {
                        mainActivity.getViewModel().setHidFailCount(1);
                        mainActivity.getViewModel().onRemovePair();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Boolean bl = (Boolean) obj;
                bl.getClass();
                SmartControlActivity activity = this.activity;
                // Clears the failure count and hides the dialog before opening the system
                // Bluetooth settings screen, whatever the boolean was.
                activity.getViewModel().setHidFailCount(0);
                activity.getViewModel().setShowBtFailDialog(false);
                activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                // Variant 2 is the one SmartControlScreenLambda remembers for its tips dialog. It,
                // and any higher variant, hides the hit dialog whatever the answer.
                this.activity.getViewModel().setShowHitDialog(false);
                return Unit.INSTANCE;
        }
    }
}
