/*
 * Click callback for the personal info screen that maps an actionId to one step. It can open the
 * password update screen, set the dialog, logout dialog or check-header flags through the view
 * model, dismiss a snackbar, or finish the activity.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.beltenor.omnienjoy.activity.PersonalInfoActivity;
import com.beltenor.omnienjoy.activity.UpdatePasswordActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PersonalInfoActions implements Function0 {
    public final PersonalInfoActivity activity;
    public final int actionId;

    public PersonalInfoActions(PersonalInfoActivity personalInfoActivity, int actionId) {
        this.actionId = actionId;
        this.activity = personalInfoActivity;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        PersonalInfoActivity activity = this.activity;
        // Ids 2 and 3 both finish the activity. Ids 1 and 5 open and close the same dialog, and 4
        // and 7 do the same for logout. Any id above 7 or below 0 shows the check header window.
        switch (actionId) {
            case 0:
                // An explicit Intent with the activity as Context starts the password screen on
                // top of this one.
                activity.startActivity(new Intent(activity, UpdatePasswordActivity.class));
                return unit;
            case 1:
                activity.getScreenConfig().showDialog(true);
                return unit;
            case 2:
                activity.finish();
                return unit;
            case 3:
                activity.finish();
                return unit;
            case 4:
                activity.getScreenConfig().showLogoutDialog(true);
                return unit;
            case 5:
                activity.getScreenConfig().showDialog(false);
                return unit;
            case 6:
                activity.getScreenConfig().dismissSnackbar();
                return unit;
            case 7:
                activity.getScreenConfig().showLogoutDialog(false);
                return unit;
            default:
                activity.getScreenConfig().showCheckHeaderWindow(true);
                return unit;
        }
    }
}
