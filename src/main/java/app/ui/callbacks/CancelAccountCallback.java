/*
 * Routes CancelAccountActivity actions by $id: 0 finishes the activity, 1 calls
 * showLogoutDialog(true) on its view model, and any other value calls showLogoutDialog(false).
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.CancelAccountActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelAccountCallback implements Function0<Unit> {
    public final int $id;
    public final CancelAccountActivity this$0;

    public CancelAccountCallback(CancelAccountActivity cancelAccountActivity, int i) {
        this.$id = i;
        this.this$0 = cancelAccountActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.$id) {
            case 0:
                this.this$0.finish();
                return Unit.INSTANCE;
            case 1:
                // getViewModel() is called on every invocation rather than stored, so each call
                // reaches the view model the activity returns at that moment.
                this.this$0.getViewModel().showLogoutDialog(true);
                return Unit.INSTANCE;
            default:
                this.this$0.getViewModel().showLogoutDialog(false);
                return Unit.INSTANCE;
        }
    }
}
