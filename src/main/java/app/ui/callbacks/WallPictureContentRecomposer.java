/*
 * Re-invokes one of three WallPictureActivity composables with the Composer the caller supplies
 * and the mask captured at construction. ClassId 0 provides the dialog view, 1 the empty content
 * view, and any other value the body view. None of these calls takes other arguments, so only the
 * activity and the mask are captured.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.WallPictureActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WallPictureContentRecomposer implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ WallPictureActivity f$0;
    /**
     * Holds the original changed mask; the constructor takes the mask before the classId, so the
     * second int argument is the selector.
     */
    public final /* synthetic */ int f$1;

    public /* synthetic */ WallPictureContentRecomposer(WallPictureActivity wallPictureActivity, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = wallPictureActivity;
        this.f$1 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                WallPictureActivity wallPictureActivity = this.f$0;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = WallPictureActivity.stable;
                // Setting bit 0 with | 1 marks the call as forced, and updateChangedFlags adjusts
                // the other bits before the mask goes back in.
                wallPictureActivity.provideShowDialogView(composer, RecomposeScopeImplKt.updateChangedFlags(this.f$1 | 1));
                return unit;
            case 1:
                WallPictureActivity wallPictureActivity2 = this.f$0;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = WallPictureActivity.stable;
                wallPictureActivity2.provideEmptyContentView(composer2, RecomposeScopeImplKt.updateChangedFlags(this.f$1 | 1));
                return unit;
            default:
                WallPictureActivity wallPictureActivity3 = this.f$0;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i3 = WallPictureActivity.stable;
                wallPictureActivity3.provideBodyView(composer3, RecomposeScopeImplKt.updateChangedFlags(this.f$1 | 1));
                return unit;
        }
    }
}
