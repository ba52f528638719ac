/*
 * Composable content lambda that redraws CommonButtonView with the captured label text, style,
 * colour, sizes, paddings, maximum width, enabled flag and click callback. Unlike the single-mask
 * content lambdas, it carries two change masks and a defaults mask and hands all three to the
 * callee. The enabled flag and onClick are forwarded here, not checked.
 */
package app.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextLabelContent implements Function2 {
    public final String text;
    public final TextStyle style;
    public final long color;
    public final float fontSize;
    public final long letterSpacing;
    public final long lineHeightValue;
    public final float horizontalPadding;
    public final float verticalPadding;
    public final float maxWidth;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;

    public TextLabelContent(String text, TextStyle style, long color, float fontSize, long letterSpacing, long lineHeightValue, float horizontalPadding, float verticalPadding, float maxWidth, boolean enabled, Function0 onClick, int changedFlags, int changedFlags1, int defaultFlags) {
        this.text = text;
        this.style = style;
        this.color = color;
        this.fontSize = fontSize;
        this.letterSpacing = letterSpacing;
        this.lineHeightValue = lineHeightValue;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.maxWidth = maxWidth;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer1 = (Composer) composer;
        // Only the first mask gets its lowest bit set. The second mask goes through
        // updateChangedFlags unmodified, so the bit set here appears in one mask alone.
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // defaultFlags goes to CommonButtonView as stored, without updateChangedFlags, and the
        // second invoke argument is never read.
        ButtonViews.CommonButtonView(this.text, this.style, this.color, this.fontSize, this.letterSpacing, this.lineHeightValue, this.horizontalPadding, this.verticalPadding, this.maxWidth, this.enabled, this.onClick, composer1, changed1, changedFlags1, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
