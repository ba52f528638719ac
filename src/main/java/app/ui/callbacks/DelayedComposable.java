/*
 * Deferred composable call. It stores a receiver, two arguments, a flag, a function and a changed
 * mask, then replays them with the Composer that Compose supplies on invoke. Variant 0 re-runs
 * SmartControlActivity.deviceItemView, variant 1 forwards to BasicTooltipKt.e, and variant 2
 * forwards to TimePickerKt.u. The second constructor fixes variant 2 and packs its arguments into
 * the generic fields, so field names do not describe their contents for that variant.
 */
package app.ui.callbacks;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import com.beltenor.omnienjoy.activity.SmartControlActivity;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class DelayedComposable implements Function2 {

    /**
     * Selects the branch in invoke; any value other than 0 or 1 runs the time picker branch.
     */
    public final int variant;

    /**
     * The types of these three slots depend on the variant. For 0 they hold the activity, device
     * name and device MAC; for 1, the popup position provider, tooltip state and coroutine scope;
     * for 2, the shape, colors and content.
     */
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;
    public final boolean flag;
    /**
     * The arity depends on the variant: Function0 for variants 0 and 2, Function2 for variant 1.
     */
    public final Function function;
    public final int changed;

    public DelayedComposable(final Object receiver,
                             final Object firstArg,
                             final Object secondArg,
                             final boolean flag,
                             final Function function,
                             final int changed,
                             final int variant) {
        this.variant = variant;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.flag = flag;
        this.function = function;
        this.changed = changed;
    }

    /**
     * Stores the shape in receiver, the colors in firstArg, the content in secondArg and the
     * Function0 in function, which is the layout the variant 2 branch casts back.
     */
    public DelayedComposable(final boolean flag,
                             final Shape shape,
                             final Function0 function,
                             final TimePickerColors colors,
                             final Function3 content,
                             final int changed) {
        this.variant = 2;
        this.flag = flag;
        this.receiver = shape;
        this.function = function;
        this.firstArg = colors;
        this.secondArg = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(final Object composerObj, final Object changedObj) {
        switch (variant) {
            case 0:
                final SmartControlActivity activity = (SmartControlActivity) this.receiver;
                final String devName = (String) firstArg;
                final String devMac = (String) secondArg;
                final Function0 function02 = (Function0) this.function;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                final int flags = SmartControlActivity.FLAGS;
                // The second argument was only checked to be a non-null Integer. Setting the low
                // bit marks the replay as forced, and updateChangedFlags adjusts the rest of the
                // saved mask.
                final int i13 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                activity.deviceItemView(
                        devName,
                        devMac,
                        this.flag,
                        function02,
                        composer,
                        i13
                );
                return Unit.INSTANCE;
            case 1:
                PopupPositionProvider positionProvider = (PopupPositionProvider) this.receiver;
                BasicTooltipState tooltipState = (BasicTooltipState) firstArg;
                CoroutineScope scope = (CoroutineScope) secondArg;
                Function2 tooltipContent = (Function2) this.function;
                Composer tooltipComposer = (Composer) composerObj;
                // Unlike variant 0, the stored changed value is passed unaltered, and the incoming
                // int is forwarded as a separate argument. The callee's return value is returned
                // as is.
                int i15 = (Integer) changedObj;

                return BasicTooltipKt.e(
                        positionProvider,
                        tooltipState,
                        scope,
                        this.flag,
                        tooltipContent,
                        this.changed,
                        tooltipComposer,
                        i15
                );

            default: // 2
                Shape shape = (Shape) this.receiver;
                Function0 callback = (Function0) this.function;
                TimePickerColors timePickerColors = (TimePickerColors) firstArg;
                Function3 content = (Function3) secondArg;
                Composer composer2 = (Composer) composerObj;
                int i3 = (Integer) changedObj;
                // Uses the same argument order as the tooltip branch: the captured values, then
                // the stored mask, the composer and the incoming int.
                return TimePickerKt.u(
                        this.flag,
                        shape,
                        callback,
                        timePickerColors,
                        content,
                        this.changed,
                        composer2,
                        i3
                );
        }
    }
}
