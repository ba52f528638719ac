/*
 * Callback that re-runs OtpInputRows.OtpInputRow with the stored text, size, click handler and
 * modifier, using the Composer from arg1.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledButtonLambda implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;
    public final float size;
    public final int flags;

    public TitledButtonLambda(String text, float size, Function0 onClick, Modifier modifier, int flags) {
        this.text = text;
        this.size = size;
        this.onClick = onClick;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int intValue = ((Number) arg2).intValue();
        // The changed value comes only from the stored flags, not from arg2. For example, flags 0
        // becomes 1 before updateChangedFlags converts it.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        OtpInputRows.OtpInputRow(this.text, this.size, this.onClick, this.modifier, (Composer) arg1, changedFlags);
        return Unit.INSTANCE;
    }
}
