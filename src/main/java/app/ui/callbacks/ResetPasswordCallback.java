/*
 * Dispatches ResetPasswordActivity actions by $id. 0 finishes the activity at once; any other
 * value submits the reset through the view model and finishes only when that call reports success.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.ResetPasswordActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetPasswordCallback implements Function0 {
    public final int $id;
    public final ResetPasswordActivity this$0;

    public ResetPasswordCallback(ResetPasswordActivity resetPasswordActivity, int i) {
        this.$id = i;
        this.this$0 = resetPasswordActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                this.this$0.finish();
                return Unit.INSTANCE;
            default:
                ResetPasswordActivity activity = this.this$0;
                // invoke() returns right after handing over the callback, so the finish happens
                // whenever the view model calls it with true. A false keeps the screen open.
                activity.getViewModel().submitResetPassword(done -> {
                    // A reset password closes the screen; sign-in is where it was left.
                    if (done) activity.finish();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
        }
    }
}
