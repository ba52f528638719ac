/*
 * Restart callback for one help item row. When Compose restarts that row's scope, it calls the
 * activity's ItemHelpView again with the index, texts and click handler captured from the first
 * composition. The changed flags gain the force bit, and the default-parameter flags are passed
 * unchanged.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.HelpAndFeedbackActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpAndFeedbackContentLambda implements Function2 {
    public final HelpAndFeedbackActivity activity;
    public final Function0 onClick;
    public final String subtitle;
    public final String title;
    public final int index;
    public final String message;
    public final int changedFlags;
    /**
     * Bit mask of the parameters that took their defaults in the first call; passing it through
     * keeps the same defaults on restart.
     */
    public final int defaultFlags;

    public HelpAndFeedbackContentLambda(HelpAndFeedbackActivity activity, int index, String title, String subtitle, String message, Function0 onClick, int changedFlags, int defaultFlags) {
        this.activity = activity;
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int stabilityVersion = HelpAndFeedbackActivity.stabilityVersion;
        // OR with 1 sets the force bit before the runtime updates the flags, so the restarted
        // ItemHelpView is not skipped; for example, stored flags 4 become 5.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        activity.ItemHelpView(
                index,
                this.title,
                this.subtitle,
                this.message,
                this.onClick,
                composer,
                updatedChanged,
                this.defaultFlags);
        return Unit.INSTANCE;
    }
}
