/*
 * Adapts a composable call into a two-argument function of composer and changed flags, so the call
 * can be stored and invoked later. The kind chosen at construction picks one of four targets, and
 * on each invocation the three generic slots and callback are cast back to that target's parameter
 * types, so slot contents must match the kind. Kind 0 and the default ignore the incoming changed
 * value and rebuild flags from the stored ones. Kinds 1 and 2 forward both the stored flags and
 * the incoming value.
 */
package app.ui.callbacks;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import app.dialog.CommonWindowContent;

import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

/** Generic 2-arg invoke shell whose body is routed via [kind]. */
public final class ComposeBridge implements Function2 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object callback;
    public final int changedFlags;

    /**
     * Mind the argument order: callback comes before third here, while the other constructor takes
     * third before callback.
     */
    public ComposeBridge(Object first, Object second, Object callback, Object third, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.third = third;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind 1. Third holds the Function5 and callback holds the Function2 content.
     */
    public ComposeBridge(Modifier modifier, ProvidableCompositionLocal providableCompositionLocal, Function5 function5, Function2 function2, int changedFlags) {
        this.kind = 1;
        this.first = modifier;
        this.second = providableCompositionLocal;
        this.third = function5;
        this.callback = function2;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int kind = this.kind;
        Z2.q unit = Z2.q.a;
        int flags = this.changedFlags;
        Object third = this.third;
        Object callback = this.callback;
        Object second = this.second;
        Object first = this.first;
        // Every branch casts slots unchecked, so a slot holding the wrong type for its kind throws
        // ClassCastException here, not at construction.
        switch (kind) {
            case 0:
                SmartRemoteControlActivity smartRemoteControlActivity = (SmartRemoteControlActivity) first;
                ColumnScope columnScope = (ColumnScope) second;
                Function2 firstContent = (Function2) callback;
                Function2 secondContent = (Function2) third;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).intValue();
                int stability = SmartRemoteControlActivity.stabilityParameters;
                // The stored flags are ORed with 1 before updateChangedFlags, so the activity view
                // always receives flags with the lowest bit set, whatever the caller stored.
                smartRemoteControlActivity.carControlView(columnScope, firstContent, secondContent, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                Modifier modifier = (Modifier) first;
                ProvidableCompositionLocal providableCompositionLocal = (ProvidableCompositionLocal) second;
                Function5 function5 = (Function5) third;
                Function2 contentBlock = (Function2) callback;
                Composer composer2 = (Composer) composerObj;
                int intValue = ((Integer) changedObj).intValue();
                return BasicTextContextMenuProviderKt.a(modifier, providableCompositionLocal, function5, contentBlock, this.changedFlags, composer2, intValue);
            case 2:
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) first;
                Composer composer3 = (Composer) composerObj;
                int intValue2 = ((Integer) changedObj).intValue();
                return ComposableLambdaImpl.k(composableLambdaImpl, this.second, this.callback, this.third, this.changedFlags, composer3, intValue2);
            // Any kind other than 0, 1 or 2 lands here. It treats first, second and callback as
            // the three dialog texts and third as the result callback.
            default:
                String firstText = (String) first;
                String secondText = (String) second;
                String thirdText = (String) callback;
                Function1 function1 = (Function1) third;
                Composer composer4 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                CommonWindowContent.showCommonWindow(firstText, secondText, thirdText, function1, composer4, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
