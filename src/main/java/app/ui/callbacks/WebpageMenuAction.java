/*
 * Menu callback for the webpage screen, dispatching on actionId. It can close the screen, or
 * switch on finger-mouse mode and open the control screen. It can also hide the collect dialog, or
 * pass the activity to the view model for exchange or screen projection.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.beltenor.omnienjoy.activity.WebpageActivity;
import com.beltenor.omnienjoy.activity.WebpageControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebpageMenuAction implements Function0 {
    public final WebpageActivity activity;
    public final int actionId;


    public WebpageMenuAction(WebpageActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        WebpageActivity activity = this.activity;
        {
            switch (actionId) {
                case 0:
                    activity.finish();
                    return unit;
                case 1:
                    // The view model call comes first, and startActivity only queues the new
                    // screen, which opens after this callback returns.
                    activity.getScreenConfig().onFingerMouse();
                    activity.startActivity(new Intent(activity, WebpageControlActivity.class));
                    return unit;
                case 2:
                    activity.getScreenConfig().showCollectDialog(false);
                    return unit;
                case 3:
                    // this.activity and the local activity refer to the same object here.
                    activity.getScreenConfig().onExchange(this.activity);
                    return unit;
                // Any id other than 0 to 3 starts screen projection.
                default:
                    activity.getScreenConfig().onProjectionScreen(activity);
                    return unit;
            }
        }
    }
}
