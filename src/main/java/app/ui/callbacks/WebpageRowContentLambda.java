/*
 * Restart lambda for one button in a webpage row. It keeps the RowScope, label, size, three
 * colours, enabled flag and click handler from the first call. When Compose restarts that scope,
 * it calls the activity's buttonView again with them. Only the changed flags are adjusted by
 * gaining the force bit, and the defaults mask is passed as stored.
 */
package app.ui.callbacks;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.WebpageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WebpageRowContentLambda implements Function2 {
    public final WebpageActivity activity;
    public final boolean enabled;
    public final float size;
    public final String label;
    /**
     * Colours are stored as the packed long form of Compose Color values, so each one is a
     * primitive field.
     */
    public final long color;
    public final long containerColor;
    public final long contentColor;
    public final Function0 onClick;
    public final int changedFlags;
    /**
     * Bit mask of the parameters that took their default values in the first call; keeping it
     * unchanged makes buttonView apply the same defaults again.
     */
    public final int defaultFlags;
    /**
     * The enclosing Row's receiver scope, which buttonView takes as its first argument.
     */
    public final RowScope scope;

    public WebpageRowContentLambda(WebpageActivity activity, RowScope scope, boolean enabled, String label, float size, long color, long containerColor, long contentColor, Function0 onClick, int changedFlags, int defaultFlags) {
        this.activity = activity;
        this.scope = scope;
        this.enabled = enabled;
        this.label = label;
        this.size = size;
        this.color = color;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        int stableFlag = WebpageActivity.stableFlag;
        // For example, stored flags 0b110 become 0b111: the set low bit tells the runtime this
        // call is forced rather than skippable.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        activity.buttonView(
                this.scope,
                this.enabled,
                this.label,
                this.size,
                this.color,
                this.containerColor,
                this.contentColor,
                this.onClick,
                composer,
                updatedChanged,
                this.defaultFlags);
        return Unit.INSTANCE;
    }
}
