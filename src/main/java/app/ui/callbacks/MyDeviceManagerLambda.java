/*
 * Zero-argument callback for MyDeviceManagerActivity: kind 0 closes the activity, and any other
 * kind passes false to the screen config's showLogoutDialog.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.MyDeviceManagerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MyDeviceManagerLambda implements Function0<Unit> {
    public final int kind;
    public final MyDeviceManagerActivity activity;

    public MyDeviceManagerLambda(MyDeviceManagerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        int kind = this.kind;
        MyDeviceManagerActivity activity = this.activity;
        // Only 0 finishes the activity. 1, 2 or any other value takes the default branch.
        switch (kind) {
            case 0:
                activity.finish();
                return Unit.INSTANCE;
            default:
                activity.getScreenConfig().showLogoutDialog(false);
                return Unit.INSTANCE;
        }
    }
}
