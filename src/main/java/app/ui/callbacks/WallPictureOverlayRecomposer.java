/*
 * Re-invokes WallPictureActivity.provideLoadMoreIndicator with three captured flags and a captured
 * changed mask, using the Composer supplied by the caller. Both branches of the classId switch
 * make the same call, so the selector does not change the result.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.WallPictureActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WallPictureOverlayRecomposer implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ WallPictureActivity f$0;
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ boolean f$3;
    /**
     * f$4 is the changed mask from the original call; f$1 to f$3 are passed through in the order
     * they were given.
     */
    public final /* synthetic */ int f$4;

    public /* synthetic */ WallPictureOverlayRecomposer(WallPictureActivity wallPictureActivity, boolean z, boolean z2, boolean z3, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = wallPictureActivity;
        this.f$1 = z;
        this.f$2 = z2;
        this.f$3 = z3;
        this.f$4 = i;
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
                // The | 1 sets the forced bit before updateChangedFlags, so the re-run is not
                // skipped on the original mask; for example, a captured 0 becomes 1 and a captured
                // 6 becomes 7.
                wallPictureActivity.provideLoadMoreIndicator(this.f$1, this.f$2, this.f$3, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$4 | 1));
                return unit;
            default:
                WallPictureActivity wallPictureActivity2 = this.f$0;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = WallPictureActivity.stable;
                wallPictureActivity2.provideLoadMoreIndicator(this.f$1, this.f$2, this.f$3, composer2, RecomposeScopeImplKt.updateChangedFlags(this.f$4 | 1));
                return unit;
        }
    }
}
