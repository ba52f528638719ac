/*
 * Button actions for a RegisterAccountActivity, chosen by classId: 0 finishes the activity, 1 asks
 * its screen config for a verification code, and any other value submits the registration.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.RegisterAccountActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RegisterAccountAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ RegisterAccountActivity f$0;

    public /* synthetic */ RegisterAccountAction(RegisterAccountActivity registerAccountActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = registerAccountActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch works on the activity captured at construction, so the action holds a
        // reference to that activity for as long as the action itself is held.
        switch (this.$r8$classId) {
            case 0:
                this.f$0.finish();
                break;
            case 1:
                this.f$0.getScreenConfig().requestVerificationCode();
                break;
            default:
                this.f$0.getScreenConfig().submitRegister();
                break;
        }
        return Unit.INSTANCE;
    }
}
