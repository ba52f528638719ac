/*
 * Click and dismiss callbacks for a MemberActivity, selected by classId: 0 finishes the activity,
 * 1 hides the agree dialog, and 2 or any other value hides the pay result dialog through the
 * screen config.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.MemberActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MemberActionLambda implements Function0<Unit> {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MemberActivity f$0;

    public /* synthetic */ MemberActionLambda(MemberActivity memberActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = memberActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.finish();
                break;
            case 1:
                this.f$0.getScreenConfig().setShowAgreeDialog(false);
                break;
            case 2:
                this.f$0.getScreenConfig().setShowPayResultDialog(false);
                break;
            default:
                this.f$0.getScreenConfig().setShowPayResultDialog(false);
                break;
        }
        // Returns Unit after every branch, as Function0<Unit> requires.
        return Unit.INSTANCE;
    }
}
