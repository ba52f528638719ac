/*
 * Two-argument Compose callback that takes a Composer and an int, then forwards its stored
 * arguments to one of seven composable calls chosen by kind. The constructors fill four Object
 * slots (first to fourth) and two int flags. Invoke casts each slot back to the type its branch
 * expects, so what a slot holds depends on which constructor built the instance and with which
 * kind. Kinds 0, 4 and 5 are fixed by their own constructors. The two generic constructors take
 * kind from the caller.
 */
package app.ui.callbacks;

import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.window.PopupPositionProvider;

import com.beltenor.omnienjoy.activity.WebViewFullActivity;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ForwardingComposeLambda implements Function2 {

    /**
     * Selects the branch in invoke. Values 0 to 5 each have a case, and any other value reaches
     * the default branch.
     */
    public final int kind;
    /**
     * The slots are untyped and their meaning changes per kind. A wrong type for a kind is not
     * caught at construction; it surfaces as a ClassCastException only when invoke casts it.
     */
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Both flags are passed through unchanged to every target except kind 0. There, flagsA is a
     * plain argument to LoadWebView and flagsB is turned into the changed value.
     */
    public final int flagsA;
    public final int flagsB;
    public final Object first;

    /**
     * Typed for the lazy layout branches. Third is an Object, so it can hold a Function2 for kind
     * 2 or a LazyLayoutMeasurePolicy for kind 3.
     */
    public ForwardingComposeLambda(Function0 second, Modifier first, LazyLayoutPrefetchState fourth, Object third, int flagsA, int flagsB, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.fourth = fourth;
        this.third = third;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    /**
     * Fixes kind 5, which passes painter, color producer, string and modifier, in that order, to
     * IconKt.f.
     */
    public ForwardingComposeLambda(Painter second, ColorProducer third, String fourth, Modifier first, int flagsA, int flagsB) {
        this.kind = 5;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    /**
     * Fixes kind 4, whose slots go to SelectionContainerKt.i as modifier, selection, Function1 and
     * Function2.
     */
    public ForwardingComposeLambda(Modifier first, Selection second, Function1 third, Function2 fourth, int flagsA, int flagsB) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    /**
     * Fixes kind 0. Fourth holds the URL string given to LoadWebView along with the activity,
     * flagsA, the modifier and the Function1.
     */
    public ForwardingComposeLambda(WebViewFullActivity second, String fourth, int flagsA, Modifier first, Function1 third, int flagsB) {
        this.kind = 0;
        this.second = second;
        this.fourth = fourth;
        this.flagsA = flagsA;
        this.first = first;
        this.third = third;
        this.flagsB = flagsB;
    }

    /**
     * Accepts any slot types and leaves the casts to kind. For the default branch, second must be
     * a ColorScheme, fourth a Shapes, first a Typography and third a Function2.
     */
    public ForwardingComposeLambda(Object second, Object fourth, Object first, Function third, int flagsA, int flagsB, int kind) {
        this.kind = kind;
        this.second = second;
        this.fourth = fourth;
        this.first = first;
        this.third = third;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int kind = this.kind;
        Composer composer = (Composer) arg1;
        ((Number) arg2).intValue();
        // Kinds 1 to 5 and the default pass arg2, unboxed through an Integer cast, as their last
        // argument and return the target's result. Kind 0 derives its changed value from flagsB
        // and returns Unit.INSTANCE.
        switch (  kind ) {
            case 0:
                WebViewFullActivity activity = (WebViewFullActivity) this.second;
                String url = (String) this.fourth;
                Modifier first = (Modifier) this.first;
                Function1 third = (Function1) this.third;
                // ORing 1 into flagsB sets the lowest bit before the value goes to
                // updateChangedFlags. For example, flagsB 4 becomes 5 before conversion.
                int changed = RecomposeScopeImplKt.updateChangedFlags(flagsB | 1);
                WebViewComposables.LoadWebView(activity, url, flagsA, first, third, composer, changed);
                return Unit.INSTANCE;
            case 1:
                PopupPositionProvider popupPositionProvider = (PopupPositionProvider) this.second;
                Function0 onDismissRequest = (Function0) this.fourth;
                Modifier modifier = (Modifier) this.first;
                Function1 function1 = (Function1) this.third;

                // Slots map in order: second is the position provider, fourth the dismiss
                // callback, first the modifier and third the Function1.
                return ContextMenuUiKt.b(
                        popupPositionProvider,
                        onDismissRequest,
                        modifier,
                        function1,
                        flagsA,
                        flagsB,
                        composer,
                        ((Integer) arg2).intValue()
                );
            case 2:
                Function0 factory = (Function0) this.second;
                Modifier first2 = (Modifier) this.first;
                LazyLayoutPrefetchState prefetchState = (LazyLayoutPrefetchState) this.fourth;
                Function2 third1 = (Function2) this.third;

                // Kinds 2 and 3 share one slot layout: second is the factory, first the modifier
                // and fourth the prefetch state. They differ only in third, which goes to
                // LazyLayoutKt.c or LazyLayoutKt.d.
                return LazyLayoutKt.c(factory, first2, prefetchState, (Function2) third1, flagsA, flagsB,
                        composer, ((Integer) arg2).intValue());
            case 3:
                Function0 factory2 = (Function0) this.second;
                Modifier first3 = (Modifier) this.first;
                LazyLayoutPrefetchState prefetchState2 = (LazyLayoutPrefetchState) this.fourth;
                LazyLayoutMeasurePolicy third2 = (LazyLayoutMeasurePolicy) this.third;
                int flagsACopy2 = flagsA;
                int flagsBCopy2 = flagsB;
                int intValue2 = ((Integer) arg2).intValue();

                return LazyLayoutKt.d(factory2, first3, prefetchState2, third2, flagsACopy2, flagsBCopy2, (Composer) arg1, intValue2);
            case 4:
                return SelectionContainerKt.i(
                        (Modifier) this.first,
                        (Selection) this.second,
                        (Function1) this.third,
                        (Function2) this.fourth,
                        flagsA,
                        flagsB,
                        (Composer) arg1,
                        ((Integer) arg2).intValue()
                );
            case 5:
                return IconKt.f((Painter) this.second,
                        (ColorProducer) this.third,
                        (String) this.fourth,
                        (Modifier) this.first,
                        flagsA,
                        flagsB,
                        (Composer) arg1,
                        ((Integer) arg2).intValue()
                );
            // Reached by every kind outside 0 to 5.
            default:
                return MaterialThemeKt.d((ColorScheme) this.second,
                        (Shapes) this.fourth,
                        (Typography) this.first,
                        (Function2) this.third,
                        flagsA,
                        flagsB,
                        (Composer) arg1,
                        ((Integer) arg2).intValue()
                );
        }
    }
}
