/*
 * Packs six composable bodies into one Function2 class, and the int given to the constructor picks
 * which body invoke runs; each public static instance fixes one choice. Every body takes the
 * Composer and the changed mask and skips when nothing changed. Otherwise it opens a trace span
 * when tracing is on, then emits either a Text with hard-coded Chinese text or a LoadingDialog
 * whose dismiss callback is remembered in the composition. ComposeLambdaCache and
 * HelpAndFeedbackComposables wrap these instances as ComposableLambda objects, and invoke returns
 * Unit on every path.
 */
package app.ui.callbacks;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.cast.control.ActionFactory;
import app.dialog.LoadingDialog;
import com.beltenor.omnienjoy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaHolder implements Function2 {
    public static final ComposeLambdaHolder lambdaScreenshotLoading = new ComposeLambdaHolder(5);
    public static final ComposeLambdaHolder lambdaPermissionMessage = new ComposeLambdaHolder(1);
    public static final ComposeLambdaHolder lambdaPermissionTitle = new ComposeLambdaHolder(0);
    public static final ComposeLambdaHolder lambdaHelpUpload = new ComposeLambdaHolder(2);
    public static final ComposeLambdaHolder lambdaLoginPlaceholder = new ComposeLambdaHolder(3);
    public static final ComposeLambdaHolder lambdaMemberLoading = new ComposeLambdaHolder(4);
    /**
     * Selector read by the switch in invoke; the values 0 to 4 each have their own case, and any
     * other value (5 here) runs the default screenshot body.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ ComposeLambdaHolder(int i) {
        this.$r8$classId = i;
    }

    /**
     * Compose calls this with the Composer first and the changed mask boxed as a Number second;
     * any other argument types fail at the casts with ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // When the low two bits of the changed mask equal 2, the caller reported no
                // changes, and if the composer can skip, the group is skipped rather than emitted
                // again. Example: a mask of 6 gives 6 & 3 = 2 and may skip, while 7 gives 3 and
                // always runs the body.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Tracing is opt-in, and each traceEventStart is paired with a traceEventEnd
                    // under the same isTraceInProgress check.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-704148595, intValue, -1, "com.beltenor.omnienjoy.activity.ComposableSingletons$CarQuickApplicationActivityKt.lambda-3.<anonymous> (CarQuickApplicationActivity.kt:238)");
                    }
                    // The defaults mask 262142 is 2^18 - 2, which sets bits 1 through 17, so every
                    // one of the 18 parameters except the text uses its default. The text is a
                    // fixed literal rather than a resource, so it does not follow the device
                    // locale.
                    TextKt.Text_Nvy7gAk("需要权限", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-694378034, intValue2, -1, "com.beltenor.omnienjoy.activity.ComposableSingletons$CarQuickApplicationActivityKt.lambda-4.<anonymous> (CarQuickApplicationActivity.kt:240)");
                    }
                    // Same shape as case 0 with a longer fixed message; its trace key -694378034
                    // matches lambdaFourth in ComposeLambdaCache.
                    TextKt.Text_Nvy7gAk("此功能需要查询所有应用包的权限，以显示已安装应用列表", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1256234625, intValue3, -1, "com.beltenor.omnienjoy.activity.ComposableSingletons$HelpAndFeedbackActivityKt.lambda-1.<anonymous> (HelpAndFeedbackActivity.kt:187)");
                    }
                    // This text comes from a string resource, so unlike the literals in cases 0
                    // and 1 it is localized.
                    String stringResource = StringResources_androidKt.stringResource(R.string.txt_uploading_toast, composer3, 0);
                    // startReplaceGroup and endReplaceGroup bracket the remember slot. On the
                    // first composition the slot holds Composer.Empty, so a new ActionFactory(9)
                    // is stored; later recompositions get the same instance back, so LoadingDialog
                    // receives a stable callback.
                    composer3.startReplaceGroup(-923790219);
                    Object rememberedValue = composer3.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ActionFactory(9);
                        composer3.updateRememberedValue(rememberedValue);
                    }
                    composer3.endReplaceGroup();
                    // The trailing 0, 0 are the changed and defaults masks; with a defaults mask
                    // of 0, both the text and the callback are used as given.
                    LoadingDialog.ShowLoadingDialog(stringResource, (Function0) rememberedValue, composer3, 0, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if ((intValue4 & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-851346945, intValue4, -1, "com.beltenor.omnienjoy.activity.ComposableSingletons$LoginActivityKt.lambda-1.<anonymous> (LoginActivity.kt:316)");
                    }
                    composer4.startReplaceGroup(2146423559);
                    Object rememberedValue2 = composer4.rememberedValue();
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new ActionFactory(9);
                        composer4.updateRememberedValue(rememberedValue2);
                    }
                    composer4.endReplaceGroup();
                    // Passes null text with a defaults mask of 1, where the text cases pass 0. Bit
                    // 0 marks the first parameter as defaulted, so it takes LoadingDialog's
                    // default value rather than the null.
                    LoadingDialog.ShowLoadingDialog(null, (Function0) rememberedValue2, composer4, 0, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if ((intValue5 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1009348119, intValue5, -1, "com.beltenor.omnienjoy.activity.ComposableSingletons$MemberActivityKt.lambda-1.<anonymous> (MemberActivity.kt:352)");
                    }
                    // Same remembered ActionFactory(9) pattern as the login body, under its own
                    // group key.
                    composer5.startReplaceGroup(-1575377446);
                    Object rememberedValue3 = composer5.rememberedValue();
                    if (rememberedValue3 == Composer.Companion.getEmpty()) {
                        rememberedValue3 = new ActionFactory(9);
                        composer5.updateRememberedValue(rememberedValue3);
                    }
                    composer5.endReplaceGroup();
                    LoadingDialog.ShowLoadingDialog(null, (Function0) rememberedValue3, composer5, 0, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            default:
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if ((intValue6 & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(994954891, intValue6, -1, "com.beltenor.omnienjoy.activity.ComposableSingletons$SmartRemoteControlActivityKt.lambda-1.<anonymous> (SmartRemoteControlActivity.kt:256)");
                    }
                    // Reached by any classId outside 0 to 4, such as 5 from
                    // lambdaScreenshotLoading; it shows the loading dialog with the screenshot
                    // resource text.
                    String stringResource2 = StringResources_androidKt.stringResource(R.string.txt_screenshot_it, composer6, 0);
                    composer6.startReplaceGroup(-122825402);
                    Object rememberedValue4 = composer6.rememberedValue();
                    if (rememberedValue4 == Composer.Companion.getEmpty()) {
                        rememberedValue4 = new ActionFactory(9);
                        composer6.updateRememberedValue(rememberedValue4);
                    }
                    composer6.endReplaceGroup();
                    LoadingDialog.ShowLoadingDialog(stringResource2, (Function0) rememberedValue4, composer6, 0, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
        }
        // Every branch, whether it skipped or ran, ends here and returns Unit.
        return Unit.INSTANCE;
    }
}
