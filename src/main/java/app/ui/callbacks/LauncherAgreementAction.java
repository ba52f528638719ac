/*
 * Handles the two answers to the launcher's agreement prompt as a no-argument callback: one choice
 * only closes the launcher, the other records acceptance, runs app start-up, opens the login
 * screen and then closes the launcher.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.UiApplication;
import com.beltenor.omnienjoy.activity.LauncherActivity;
import com.beltenor.omnienjoy.activity.LoginActivity;

import app.startup.ApplicationInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LauncherAgreementAction implements Function0<Unit> {
    public final LauncherActivity activity;
    /**
     * 0 selects the decline path; every other value, negative ones included, selects the accept
     * path.
     */
    public final int switching_field;

    public LauncherAgreementAction(LauncherActivity launcherActivity, int switchingField) {
        this.switching_field = switchingField;
        this.activity = launcherActivity;
    }

    @Override
    public final Unit invoke() {
        int kind = this.switching_field;
        Unit unit = Unit.INSTANCE;
        LauncherActivity launcherActivity = this.activity;
        switch (kind) {
            case 0:
                launcherActivity.finish();
                return unit;
            default:
                PreferenceUtils.INSTANCE.applyBoolean("is_show_Agreement", true);
                int stable = UiApplication.defaultValue;
                ApplicationInitializer.initialize(launcherActivity);
                // LoginActivity receives splash_into = 1 as its only extra, and this activity is
                // finished only after the start request has been made.
                launcherActivity.startActivity(new Intent(launcherActivity, LoginActivity.class).putExtra("splash_into", 1));
                launcherActivity.finish();
                return unit;
        }
    }
}
