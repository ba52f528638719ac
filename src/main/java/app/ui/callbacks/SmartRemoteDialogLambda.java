/*
 * Dialog bodies for a SmartRemoteControlActivity: classId 0 shows CarSmartControlHelpDialog's
 * HelpDialog, and any other value shows CheckAudioSourceDialog's content. Both bodies follow the
 * same flow: skip when unchanged, open a guarded trace span, remember a callback bound to the
 * captured activity, then hand that callback to the dialog. The callback is rebuilt only when the
 * activity instance changes, so recompositions with the same activity reuse it.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity;

import app.dialog.CarSmartControlHelpDialog;
import app.dialog.CheckAudioSourceDialog;
import app.handlers.ActivityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SmartRemoteDialogLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    /**
     * The activity that every remembered callback here is bound to.
     */
    public final /* synthetic */ SmartRemoteControlActivity f$0;

    public /* synthetic */ SmartRemoteDialogLambda(SmartRemoteControlActivity smartRemoteControlActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = smartRemoteControlActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // When the low two bits of the changed mask are 2, as with 6, the body may skip if
                // the composer is skipping; a mask of 7 or 1 always runs the body.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(334124132, intValue, -1, "com.beltenor.omnienjoy.activity.SmartRemoteControlActivity.ShowDialog.<anonymous> (SmartRemoteControlActivity.kt:217)");
                    }
                    CarSmartControlHelpDialog carSmartControlHelpDialog = CarSmartControlHelpDialog.INSTANCE;
                    composer.startReplaceGroup(789259835);
                    // changedInstance compares by identity, so a new activity object replaces the
                    // callback even if it would compare equal to the old one.
                    boolean changedInstance = composer.changedInstance(this.f$0);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        // ShowDialogLambda with id 13 is the Function1 that the help dialog
                        // receives.
                        rememberedValue = new ShowDialogLambda(this.f$0, 13);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    composer.endReplaceGroup();
                    carSmartControlHelpDialog.HelpDialog((Function1) rememberedValue, composer, 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-127324308, intValue2, -1, "com.beltenor.omnienjoy.activity.SmartRemoteControlActivity.ShowDialog.<anonymous> (SmartRemoteControlActivity.kt:247)");
                    }
                    composer2.startReplaceGroup(789304306);
                    boolean changedInstance2 = composer2.changedInstance(this.f$0);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        // ActivityLambda with id 3 is the Function2 passed to the audio source
                        // dialog.
                        rememberedValue2 = new ActivityLambda(this.f$0, 3);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    composer2.endReplaceGroup();
                    // Unlike HelpDialog, DialogContent takes the Composer and the mask before the
                    // callback.
                    CheckAudioSourceDialog.DialogContent(composer2, 0, (Function2) rememberedValue2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
