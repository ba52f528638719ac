/*
 * Restart lambda for six MainActivity composables that take only a Composer and a changed mask.
 * Variant 0 shows the scan connection dialog, 1 the connection dialog, and 2 runs handleMainLogic.
 * Variant 3 draws the background, 4 draws the content area, and 5 or any higher value shows the
 * file progress view. Each call reuses the mask captured at creation.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivityContent implements Function2 {
    public final int variant;
    public final MainActivity activity;
    /**
     * Changed mask from the original call. It is resent on every invoke with its low bit set, so
     * the call runs as forced.
     */
    public final int changed;

    public MainActivityContent(MainActivity activity, int changed, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The second argument is only unboxed, so a null or non-Integer value throws; its
                // value is otherwise ignored.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = MainActivity.STABLE_PARAMETERS;
                this.activity.showScanConnectionDialog(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = MainActivity.STABLE_PARAMETERS;
                this.activity.showConnectionDialog(composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i3 = MainActivity.STABLE_PARAMETERS;
                this.activity.handleMainLogic(composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i4 = MainActivity.STABLE_PARAMETERS;
                this.activity.drawMainBackground(composer4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i5 = MainActivity.STABLE_PARAMETERS;
                this.activity.drawMainContentArea(composer5, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i6 = MainActivity.STABLE_PARAMETERS;
                // This default branch takes any variant outside 0..4, not only 5.
                this.activity.showFileProgressView2(composer6, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
