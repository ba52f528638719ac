/*
 * Composable bodies for SmartControlActivity's screen content. Variant 0 shows the Bluetooth pair
 * dialog bound to the activity's view model. Any other variant shows a tips dialog built from
 * string resources, whose result goes to a remembered BluetoothDialogHandler. Both variants skip
 * when Compose says nothing changed, and otherwise wrap the content in optional trace markers.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.beltenor.omnienjoy.activity.SmartControlActivity;

import app.dialog.BtPairDialog;
import app.dialog.CommonDialogKt;
import com.beltenor.omnienjoy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SmartControlScreenLambda implements Function2 {
    public final int variant;
    public final SmartControlActivity activity;

    public SmartControlScreenLambda(SmartControlActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // When bits 0–1 of the changed int equal 2, the parameters are unchanged; with a
                // skipping composer as well, the previous output is kept and nothing below runs.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1296931484, intValue, -1, "com.beltenor.omnienjoy.activity.SmartControlActivity.ScreenContent.<anonymous>.<anonymous> (SmartControlActivity.kt:96)");
                    }
                    // Passes the view model with a changed mask of 0, leaving the dialog to
                    // compare its inputs itself.
                    BtPairDialog.PairDialog(this.activity.getViewModel(), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1917606621, intValue, -1, "com.beltenor.omnienjoy.activity.SmartControlActivity.ScreenContent.<anonymous> (SmartControlActivity.kt:141)");
                    }
                    // Each string is resolved during composition through the composer, not through
                    // the activity's resources.
                    String title = StringResources_androidKt.stringResource(R.string.txt_tips, composer, 0);
                    String message = StringResources_androidKt.stringResource(R.string.txt_not_control_desc, composer, 0);
                    String confirmText = StringResources_androidKt.stringResource(R.string.txt_my_see, composer, 0);
                    composer.startReplaceGroup(443929780);
                    // Keyed on the activity instance: a new handler is made only for a new
                    // activity or on first composition, so the dialog receives the same callback
                    // across recompositions.
                    boolean changedInstance = composer.changedInstance(this.activity);
                    Object remembered = composer.rememberedValue();
                    if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                        // Variant 2 of the handler hides the hit dialog whatever answer it
                        // receives.
                        remembered = new BluetoothDialogHandler(this.activity, 2);
                        composer.updateRememberedValue(remembered);
                    }
                    composer.endReplaceGroup();
                    // Title, message and confirm text come first, and the remembered handler is
                    // the result callback; the two ints after the composer are passed as fixed
                    // values.
                    CommonDialogKt.CommonDialog(title, message, confirmText, null, 0, true, false, false, false, (Function1) remembered, composer, 12779520, 344);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
