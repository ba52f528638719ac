/*
 * Maps an integer $id to one AccountSafetyActivity action when invoked. 0 finishes the activity, 1
 * opens MyDeviceManagerActivity, and any other value opens CancelAccountActivity.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.beltenor.omnienjoy.activity.AccountSafetyActivity;
import com.beltenor.omnienjoy.activity.CancelAccountActivity;
import com.beltenor.omnienjoy.activity.MyDeviceManagerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AccountSafetyCallback implements Function0<Unit> {
    public final int $id;
    public final AccountSafetyActivity this$0;

    public AccountSafetyCallback(AccountSafetyActivity accountSafetyActivity, int i) {
        this.$id = i;
        this.this$0 = accountSafetyActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.$id) {
            case 0:
                this.this$0.finish();
                return Unit.INSTANCE;
            case 1:
                // The new activity is started with no extras. The current one is not finished, so
                // it stays beneath.
                this.this$0.startActivity(new Intent(this.this$0, MyDeviceManagerActivity.class));
                return Unit.INSTANCE;
            default:
                // Every id other than 0 and 1, negatives included, starts CancelAccountActivity.
                this.this$0.startActivity(new Intent(this.this$0, CancelAccountActivity.class));
                return Unit.INSTANCE;
        }
    }
}
