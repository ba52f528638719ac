/*
 * Restart lambda for six SmartRemoteControlActivity composables, each taking only a Composer and a
 * changed mask. Variant 0 is the screen capture view, 1 the dialog, 2 the direction buttons, and 3
 * the shutdown and breathing plate. Variant 4 is the operational keys, and 5 or higher the
 * brightness and audio controls. Every call resends the captured mask with its low bit set and
 * returns Unit.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SmartRemoteContent implements Function2 {
    public final int variant;
    public final SmartRemoteControlActivity activity;
    /**
     * Changed mask from the original call; it stays fixed for the life of this object.
     */
    public final int changed;

    public SmartRemoteContent(SmartRemoteControlActivity activity, int changed, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Unboxing the second argument rejects a null or non-Integer value; the number
                // itself is ignored.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = SmartRemoteControlActivity.stabilityParameters;
                this.activity.screenCapView(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = SmartRemoteControlActivity.stabilityParameters;
                this.activity.showDialog(composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i3 = SmartRemoteControlActivity.stabilityParameters;
                this.activity.directionButtonsView(composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i4 = SmartRemoteControlActivity.stabilityParameters;
                this.activity.shutDownAndBreathingPlateView(composer4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i5 = SmartRemoteControlActivity.stabilityParameters;
                this.activity.operationalKeyView(composer5, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            // Takes variant 5 and any other value outside 0..4.
            default:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i6 = SmartRemoteControlActivity.stabilityParameters;
                this.activity.brightnessAndAudioControlView(composer6, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
