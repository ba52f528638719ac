/*
 * Composable body for PlayCastActivity that shows the audio source check dialog. It skips when
 * Compose reports nothing changed. Otherwise it remembers one ActivityLambda bound to the activity
 * and passes it to CheckAudioSourceDialog.DialogContent.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.beltenor.omnienjoy.activity.PlayCastActivity;

import app.dialog.CheckAudioSourceDialog;
import app.ui.lambdas.ActivityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayCastScreenLambda implements Function2 {
    public final PlayCastActivity activity;

    public PlayCastScreenLambda(PlayCastActivity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Low two bits equal to 2 mean no parameter changed; if the composer is also skipping, the
        // whole group is reused.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace markers are emitted only while a trace is running, and each start is paired
            // with the end call below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1650352859, intValue, -1, "com.beltenor.omnienjoy.activity.PlayCastActivity.ScreenContent.<anonymous> (PlayCastActivity.kt:217)");
            }
            // The replace group gives the remembered slot a fixed place between recompositions.
            composer.startReplaceGroup(480418111);
            // The lambda is rebuilt only when the activity instance changes or nothing has been
            // remembered yet, so recompositions reuse the same object.
            boolean changedInstance = composer.changedInstance(this.activity);
            Object remembered = composer.rememberedValue();
            if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                remembered = new ActivityLambda(this.activity, 1);
                composer.updateRememberedValue(remembered);
            }
            composer.endReplaceGroup();
            CheckAudioSourceDialog.DialogContent(composer, 0, (Function2) remembered);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
