/*
 * Re-invokes one of two MemberActivity composables with the view model, list and changed mask
 * captured at construction, using the Composer supplied by the caller. ClassId 0 calls
 * provideTabView again, and any other value calls orderView, both with the same captured
 * arguments.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.MemberActivity;
import com.beltenor.omnienjoy.viewmodel.MemberViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MemberContentRecomposer implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MemberActivity f$0;
    public final /* synthetic */ MemberViewModel f$1;
    public final /* synthetic */ List f$2;
    /**
     * The changed mask from the original call, reused on each re-invocation.
     */
    public final /* synthetic */ int f$3;

    public /* synthetic */ MemberContentRecomposer(MemberActivity memberActivity, MemberViewModel memberViewModel, List list, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = memberActivity;
        this.f$1 = memberViewModel;
        this.f$2 = list;
        this.f$3 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                MemberActivity memberActivity = this.f$0;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = MemberActivity.stable;
                // OR-ing in 1 sets bit 0 of the mask, which Compose reads as a forced call, and
                // updateChangedFlags adjusts the remaining bits before the mask goes back in.
                // Example: a captured 6 becomes 7 before adjustment.
                memberActivity.provideTabView(this.f$1, this.f$2, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1));
                return unit;
            default:
                MemberActivity memberActivity2 = this.f$0;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = MemberActivity.stable;
                memberActivity2.orderView(this.f$1, this.f$2, composer2, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1));
                return unit;
        }
    }
}
