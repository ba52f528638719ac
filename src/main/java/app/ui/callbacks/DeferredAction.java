/*
 * Defers one of two calls that each take a captured object and a flag. ClassId 0 confirms the
 * modification on an UpdatePasswordActivity's screen config, and any other value reports a removed
 * group to P2PDiscoverHelper.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.UpdatePasswordActivity;
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ boolean f$0;
    public final /* synthetic */ Object f$1;

    /**
     * The two constructors differ only in argument order and fill the same fields, so either order
     * builds the same action.
     */
    public /* synthetic */ DeferredAction(Object obj, boolean z, int i) {
        this.$r8$classId = i;
        this.f$1 = obj;
        this.f$0 = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                UpdatePasswordActivity updatePasswordActivity = (UpdatePasswordActivity) this.f$1;
                updatePasswordActivity.getScreenConfig().confirmModification(this.f$0);
                return Unit.INSTANCE;
            default:
                // Any classId other than 0 lands here, and f$1 must then be a P2PDiscoverHelper or
                // the cast fails.
                P2PDiscoverHelper.Companion.onRemoveGroupSucceeded((P2PDiscoverHelper) this.f$1, this.f$0);
                return Unit.INSTANCE;
        }
    }

    public /* synthetic */ DeferredAction(boolean z, Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = z;
        this.f$1 = obj;
    }
}
