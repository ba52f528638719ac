/*
 * Restart lambda for three ReceivedFileActivity composables that take only a Composer and a
 * changed mask. Variant 0 shows the dialog view, 1 the lab view, and any other value the body
 * view. Each invoke passes the saved mask with its low bit set, so the restarted call runs as
 * forced, then returns Unit.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.ReceivedFileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReceivedFileContent implements Function2 {
    public final int variant;
    public final ReceivedFileActivity activity;
    public final int changed;

    public ReceivedFileContent(ReceivedFileActivity activity, int changed, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The second argument is only checked to be a non-null Integer; its value is
                // otherwise ignored.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = ReceivedFileActivity.sourceType;
                this.activity.showDialogView(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i2 = ReceivedFileActivity.sourceType;
                this.activity.labView(composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            // Any variant other than 0 or 1 lands here.
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i3 = ReceivedFileActivity.sourceType;
                this.activity.bodyView(composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
