/*
 * Flips one boolean on a WallPictureActivity's screen config: classId 0 sets all-check and any
 * other value sets edit mode, each to the negation of the captured State's current value.
 */
package app.ui.callbacks;

import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.activity.WallPictureActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WallPictureToggleAction implements Function0<Unit> {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ WallPictureActivity f$0;
    public final /* synthetic */ State f$1;

    public /* synthetic */ WallPictureToggleAction(WallPictureActivity wallPictureActivity, State state, int i) {
        this.$r8$classId = i;
        this.f$0 = wallPictureActivity;
        this.f$1 = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The State is read when the action runs, not when it is built, so each click uses
                // the latest value; a State holding anything but a Boolean fails the cast.
                this.f$0.getScreenConfig().setAllCheck(!((Boolean) this.f$1.getValue()).booleanValue());
                return Unit.INSTANCE;
            default:
                this.f$0.getScreenConfig().setEdit(!((Boolean) this.f$1.getValue()).booleanValue());
                return Unit.INSTANCE;
        }
    }
}
