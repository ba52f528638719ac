/*
 * Composable content lambda that draws a pager indicator by calling drawPagerIndicator with the
 * PagerState, modifier, two colours, spacing, offset and elevation captured when it was built.
 */
package app.buttons;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PagerContent implements Function2 {
    public final PagerState pagerState;
    public final Modifier modifier;
    public final long indicatorColor;
    public final long backgroundColor;
    public final float spacing;
    public final float offset;
    public final float elevation;
    public final int changedFlags;

    public PagerContent(PagerState pagerState, Modifier modifier, long indicatorColor, long backgroundColor, float spacing, float offset, float elevation, int changedFlags) {
        this.pagerState = pagerState;
        this.modifier = modifier;
        this.indicatorColor = indicatorColor;
        this.backgroundColor = backgroundColor;
        this.spacing = spacing;
        this.offset = offset;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer1 = (Composer) composer;
        // The only mask that reaches the callee is the stored changedFlags, with its lowest bit
        // set and then passed through updateChangedFlags.
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PagerIndicatorKt.drawPagerIndicator(this.pagerState, this.modifier, this.indicatorColor, this.backgroundColor, this.spacing, this.offset, this.elevation, composer1, changed1);
        return Unit.INSTANCE;
    }
}
