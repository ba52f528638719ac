/*
 * Composable content lambda that redraws ButtonView with the text, style, colour, font size,
 * letter spacing, line height, horizontal padding and click callback captured at construction. The
 * composer comes from the first invoke argument, and the second argument is ignored.
 */
package app.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextButtonContent implements Function2 {
    public final String text;
    public final TextStyle style;
    public final long color;
    public final float fontSize;
    public final long letterSpacing;
    public final long lineHeightValue;
    public final float horizontalPadding;
    public final Function0 onClick;
    public final int changedFlags;

    public TextButtonContent(String text, TextStyle style, long color, float fontSize, long letterSpacing, long lineHeightValue, float horizontalPadding, Function0 onClick, int changedFlags) {
        this.text = text;
        this.style = style;
        this.color = color;
        this.fontSize = fontSize;
        this.letterSpacing = letterSpacing;
        this.lineHeightValue = lineHeightValue;
        this.horizontalPadding = horizontalPadding;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer1 = (Composer) composer;
        // ButtonView receives only one mask: the stored changedFlags with its lowest bit set and
        // then adjusted by updateChangedFlags. The onClick callback is passed on without being
        // called here.
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ButtonViews.ButtonView(this.text, this.style, this.color, this.fontSize, this.letterSpacing, this.lineHeightValue, this.horizontalPadding, this.onClick, composer1, changed1);
        return Unit.INSTANCE;
    }
}
