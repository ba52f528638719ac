/*
 * Replays one of two button composables with the arguments it captured. Variant 0 re-runs
 * ReceivedFileActivity.buttonView and any other variant re-runs
 * WallPictureActivity.provideButtonView, each on the stored activity. Compose calls invoke with a
 * Composer and an Integer, and invoke returns Unit once the call is done.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.base.BaseComponentActivity;
import com.beltenor.omnienjoy.activity.ReceivedFileActivity;
import com.beltenor.omnienjoy.activity.WallPictureActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActivityContentLambda implements Function2 {
    public final int variant;
    public final BaseComponentActivity activity;
    public final boolean flag;
    public final String text;
    public final long firstLong;
    public final long secondLong;
    public final long thirdLong;
    public final Function0 action;
    /**
     * Changed mask of the original call. It is reused unchanged on every replay, so the composable
     * compares its arguments against the same bits.
     */
    public final int changed;

    public ActivityContentLambda(BaseComponentActivity activity, boolean flag, String text, long firstLong,
            long secondLong, long thirdLong, Function0 action, int changed, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.flag = flag;
        this.text = text;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.thirdLong = thirdLong;
        this.action = action;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The field is typed as the shared base activity, so the variant must match the
                // concrete activity or this cast throws ClassCastException.
                ReceivedFileActivity receivedFileActivity = (ReceivedFileActivity) this.activity;
                // The second argument is only checked to be a non-null Integer; its value is not
                // used.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = ReceivedFileActivity.sourceType;
                // OR-ing 1 sets the low bit of the saved mask, which Compose treats as a forced
                // call, and updateChangedFlags adjusts the remaining bits before they go back in.
                receivedFileActivity.buttonView(this.flag, this.text, this.firstLong, this.secondLong, this.thirdLong, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                WallPictureActivity wallPictureActivity = (WallPictureActivity) this.activity;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i2 = WallPictureActivity.STABILITY_PARAMS;
                wallPictureActivity.provideButtonView(this.flag, this.text, this.firstLong, this.secondLong, this.thirdLong, this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
