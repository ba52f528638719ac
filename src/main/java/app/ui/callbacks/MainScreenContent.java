/*
 * Supplies the bodies of four dialog slots on the main screen as functions of composer and changed
 * flags. Kind 0 shows the file-transfer prompt, kind 1 the keep-alive help dialog, kind 2 the
 * suspended-permission prompt, and any other kind the helper dialog. Every branch follows one
 * pattern: skip when the caller reports no change and the composer is skipping; otherwise read
 * string resources, fetch or create a remembered handler bound to the activity, and pass it to the
 * dialog. Each branch builds its handler with a different kind number: 1, 5 or 6 for
 * ActivityClickHandler, and 15 for MainDialogAction.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.dialog.CarSmartControlHelpDialog;
import app.dialog.CommonDialogKt;
import app.dialog.HelpDialogKt;
import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * MainActivity composable Function2 lambda bodies selected by [kind].
 */
public final class MainScreenContent implements Function2 {

    /**
     * Chooses the dialog; any value outside 0 to 2 shows the helper dialog.
     */
    public final int kind;
    public final MainActivity activity;

    public MainScreenContent(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composerObj;
                int intValue = ((Number) changedObj).intValue();
                // The body is skipped only when the low two bits equal 2 and the composer is
                // skipping. For example, flags 2 while skipping are skipped, while flags 0 or 3
                // always run.
                if ((intValue & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Trace start and end are both guarded by isTraceInProgress, so they pair
                        // up only while tracing is on.
                        ComposerKt.traceEventStart(963222260, intValue, -1, "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous> (MainActivity.kt:676)");
                    }
                    // Resources are read on every run that is not skipped, so a locale change
                    // shows on the next recomposition.
                    String stringResource = StringResources_androidKt.stringResource(R.string.txt_trans_file, composer2, 0);
                    String stringResource2 = StringResources_androidKt.stringResource(R.string.txt_transfer_file_sending, composer2, 0);
                    String stringResource3 = StringResources_androidKt.stringResource(R.string.txt_see, composer2, 0);
                    composer2.startReplaceGroup(-1730761959);
                    // The handler is rebuilt when a different activity instance arrives or the
                    // slot is empty, so it never keeps an earlier activity across recompositions.
                    boolean changedInstance = composer2.changedInstance(this.activity);
                    Object rememberedValue = composer2.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ActivityClickHandler(this.activity, 1);
                        composer2.updateRememberedValue(rememberedValue);
                    }
                    Function1 onResult = (Function1) rememberedValue;
                    composer2.endReplaceGroup();
                    // The sixth argument is true here but false in the permission prompt, and the
                    // trailing integers differ too. When editing either call, keep these values
                    // together with their arguments.
                    CommonDialogKt.showCommonDialog(stringResource, stringResource2, stringResource3, null, 0, true, false, false, false, onResult, composer2, 196608, 472);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the previously emitted dialog content in place.
                    composer2.skipToGroupEnd();
                }
                return Z2.q.a;
            case 1:
                Composer composer3 = (Composer) composerObj;
                int intValue2 = ((Number) changedObj).intValue();
                if ((intValue2 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1663499472, intValue2, -1, "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous> (MainActivity.kt:766)");
                    }
                    composer3.startReplaceGroup(-1730638982);
                    // Same rebuild rule as above, with handler kind 5 receiving the keep-alive
                    // dialog's result.
                    boolean changedInstance2 = composer3.changedInstance(this.activity);
                    Object rememberedValue2 = composer3.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new ActivityClickHandler(this.activity, 5);
                        composer3.updateRememberedValue(rememberedValue2);
                    }
                    Function1 keepAliveResult = (Function1) rememberedValue2;
                    composer3.endReplaceGroup();
                    // The 48 passed here is a fixed value, not derived from intValue2.
                    CarSmartControlHelpDialog.INSTANCE.KeepAliveDialog(keepAliveResult, composer3, 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Z2.q.a;
            case 2:
                Composer composer4 = (Composer) composerObj;
                int intValue3 = ((Number) changedObj).intValue();
                if ((intValue3 & 3) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(172343375, intValue3, -1, "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous> (MainActivity.kt:803)");
                    }
                    // Same three-string shape as the transfer prompt, drawn from the permission
                    // resources.
                    String stringResource4 = StringResources_androidKt.stringResource(R.string.txt_permission_setting, composer4, 0);
                    String stringResource5 = StringResources_androidKt.stringResource(R.string.txt_suspended_permission, composer4, 0);
                    String stringResource6 = StringResources_androidKt.stringResource(R.string.txt_to_set, composer4, 0);
                    composer4.startReplaceGroup(-1730574291);
                    // Handler kind 6 receives the permission prompt's result.
                    boolean changedInstance3 = composer4.changedInstance(this.activity);
                    Object rememberedValue3 = composer4.rememberedValue();
                    if (changedInstance3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                        rememberedValue3 = new ActivityClickHandler(this.activity, 6);
                        composer4.updateRememberedValue(rememberedValue3);
                    }
                    Function1 permissionResult = (Function1) rememberedValue3;
                    composer4.endReplaceGroup();
                    // Besides the three strings, the result callback is the only argument not
                    // fixed in this call.
                    CommonDialogKt.showCommonDialog(stringResource4, stringResource5, stringResource6, null, 0, false, false, false, false, permissionResult, composer4, 0, 504);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Z2.q.a;
            default:
                Composer composer5 = (Composer) composerObj;
                int intValue4 = ((Number) changedObj).intValue();
                if ((intValue4 & 3) != 2 || !composer5.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1586503862, intValue4, -1, "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous> (MainActivity.kt:646)");
                    }
                    composer5.startReplaceGroup(-1730815638);
                    boolean changedInstance4 = composer5.changedInstance(this.activity);
                    Object rememberedValue4 = composer5.rememberedValue();
                    if (changedInstance4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                        // Unlike the other branches, this remembers a MainDialogAction, a
                        // no-argument function passed to the helper dialog as onDismiss.
                        rememberedValue4 = new MainDialogAction(this.activity, 15);
                        composer5.updateRememberedValue(rememberedValue4);
                    }
                    Function0 onDismiss = (Function0) rememberedValue4;
                    composer5.endReplaceGroup();
                    HelpDialogKt.helperDialog(onDismiss, composer5, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer5.skipToGroupEnd();
                }
                return Z2.q.a;
        }
    }
}
