/*
 * Zero-argument callback for WebViewFullActivity. Kind 0 dismisses the snackbar through the screen
 * config. Any other kind closes the activity, first starting MainActivity when getSplash() returns
 * 1.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.beltenor.omnienjoy.activity.MainActivity;
import com.beltenor.omnienjoy.activity.WebViewFullActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebViewFullLambda implements Function0<Unit> {
    public final int kind;
    public final WebViewFullActivity activity;

    public WebViewFullLambda(WebViewFullActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        int kind = this.kind;
        WebViewFullActivity activity = this.activity;
        switch (kind) {
            case 0:
                int defaultValue = WebViewFullActivity.DEFAULT_VALUE;
                activity.getScreenConfig().dismissSnackbar();
                return Unit.INSTANCE;

            default:
                int defaultValue2 = WebViewFullActivity.DEFAULT_VALUE;
                int splash = activity.getSplash();
                // Only splash value 1 launches MainActivity. With 0 or any other value the
                // activity just finishes. startActivity runs before finish, while this activity
                // can still start the intent.
                if (splash == 1) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.finish();
                return Unit.INSTANCE;
        }
    }
}
