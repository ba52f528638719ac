/*
 * Composable content for the two buttons of a permission rationale dialog, both wired to the
 * stored onClick. Kind 0 draws a filled Button with the first cached label content; any other kind
 * draws a TextButton with the second. Each branch skips when Compose allows and brackets its call
 * with trace events when tracing is on.
 */
package app.ui.callbacks;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PermissionRationaleButtonLambda implements Function2 {
    public final int kind;
    /**
     * Called by whichever button this instance draws; both kinds use the same field.
     */
    public final Function0 onClick;

    public PermissionRationaleButtonLambda(Function0 onClick, int kind) {
        this.kind = kind;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch ( this.kind ) {
            case 0: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                // Skips only when the low two bits equal 2 and the composer is skipping. For
                // example, changed 2 may skip, while 0 always draws.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress())
                        ComposerKt.traceEventStart(-743230839, changed, -1, "com.beltenor.omnienjoy.activity.CarQuickApplicationActivity.PermissionRationaleDialog.<anonymous> (CarQuickApplicationActivity.kt:243)");

                    // Label content comes from static fields in ComposeLambdaCache, so every
                    // instance of a kind shares the same label.
                    ComposableLambda content = ComposeLambdaCache.lambdaFirst;
                    // Only onClick and content are supplied. The other parameters are null or
                    // false, and the two trailing ints are passed as given.
                    ButtonKt.Button(this.onClick, null, false, null, null, null, null, null, null, (Function3) content, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress())
                        ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                    Composer composer = (Composer) arg1;
                    int changed = ((Number) arg2).intValue();
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress())
                            ComposerKt.traceEventStart(-723689717, changed, -1, "com.beltenor.omnienjoy.activity.CarQuickApplicationActivity.PermissionRationaleDialog.<anonymous> (CarQuickApplicationActivity.kt:248)");

                        ComposableLambda content = ComposeLambdaCache.lambdaSecond;
                        // Same argument shape as the Button call, but uses TextButton with the
                        // second cached label.
                        ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, (Function3) content, composer, 805306368, 510);
                        if (ComposerKt.isTraceInProgress())
                            ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
