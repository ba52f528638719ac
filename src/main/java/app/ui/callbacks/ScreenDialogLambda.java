/*
 * Builds the content of two MainActivity confirmation dialogs. ClassId 0 shows a disconnect dialog
 * with only a confirm label, and any other value shows a file-transfer dialog with yes and no
 * labels. Both read their title and button labels from string resources and take the message from
 * the captured string. Each passes CommonDialog a MainDialogCallback, built with id 3 or 4
 * respectively and remembered per MainActivity instance and State.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.res.StringResources_androidKt;

import com.beltenor.omnienjoy.activity.MainActivity;

import app.dialog.CommonDialogKt;
import com.beltenor.omnienjoy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenDialogLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ State f$1;
    public final /* synthetic */ String f$2;

    /**
     * The string comes first in the parameter list but is stored as f$2, the message that either
     * dialog shows.
     */
    public /* synthetic */ ScreenDialogLambda(String str, MainActivity mainActivity, State state, int i) {
        this.$r8$classId = i;
        this.f$0 = mainActivity;
        this.f$1 = state;
        this.f$2 = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Skips when the low two bits of the changed mask are 2 and the composer allows
                // skipping; a mask of 6 can skip, while 7 cannot.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(339940658, intValue, -1, "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous> (MainActivity.kt:711)");
                    }
                    String title = StringResources_androidKt.stringResource(R.string.txt_disconnect, composer, 0);
                    String confirmText = StringResources_androidKt.stringResource(R.string.txt_confirming, composer, 0);
                    composer.startReplaceGroup(-1730711945);
                    // The bitwise | runs both change checks on every pass. Each check reads its
                    // own slot, so a short-circuit || would skip the second read and shift the
                    // later slots. The callback is rebuilt when the activity is a different
                    // instance or the State is not equal to the remembered one.
                    boolean changed = composer.changedInstance(this.f$0) | composer.changed(this.f$1);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new MainDialogCallback(this.f$0, this.f$1, 3);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    composer.endReplaceGroup();
                    // Passes a null cancel text with a defaults mask of 504, binary 111111000,
                    // which sets bits 3 to 8. The cancel text, the int and the four flags
                    // therefore take CommonDialog's defaults, and only the title, message, confirm
                    // text and callback are used.
                    CommonDialogKt.CommonDialog(title, this.f$2, confirmText, null, 0, false, false, false, false, (Function1) rememberedValue, composer, 0, 504);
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
                        ComposerKt.traceEventStart(-872620587, intValue2, -1, "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous> (MainActivity.kt:659)");
                    }
                    String title2 = StringResources_androidKt.stringResource(R.string.txt_trans_file, composer2, 0);
                    String confirmText2 = StringResources_androidKt.stringResource(R.string.txt_yes, composer2, 0);
                    String cancelText2 = StringResources_androidKt.stringResource(R.string.txt_no, composer2, 0);
                    composer2.startReplaceGroup(-1730788079);
                    boolean changed2 = composer2.changedInstance(this.f$0) | composer2.changed(this.f$1);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new MainDialogCallback(this.f$0, this.f$1, 4);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    composer2.endReplaceGroup();
                    // The mask 496 is 504 without bit 3, because this dialog does pass a cancel
                    // text; the int and the four flags still use their defaults.
                    CommonDialogKt.CommonDialog(title2, this.f$2, confirmText2, cancelText2, 0, false, false, false, false, (Function1) rememberedValue2, composer2, 0, 496);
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
