/*
 * Dispatches EnterVerificationActivity actions by $id: 0 finishes the activity, and any other
 * value calls requestVerificationCode on its screen config.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.EnterVerificationActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EnterVerificationCallback implements Function0<Unit> {
    public final int $id;
    public final EnterVerificationActivity this$0;

    public EnterVerificationCallback(EnterVerificationActivity enterVerificationActivity, int i) {
        this.$id = i;
        this.this$0 = enterVerificationActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.$id) {
            case 0:
                this.this$0.finish();
                return Unit.INSTANCE;
            default:
                // The screen config is fetched on each call. Each invocation issues one request,
                // and nothing here limits how often that happens.
                this.this$0.getScreenConfig().requestVerificationCode();
                return Unit.INSTANCE;
        }
    }
}
