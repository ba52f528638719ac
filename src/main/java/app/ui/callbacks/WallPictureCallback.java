/*
 * Dispatches WallPictureActivity actions by $id: 0 finishes, 1 calls refreshData on the screen
 * config, 2 calls showDialog(true), and any other value calls showDialog(false).
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.WallPictureActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WallPictureCallback implements Function0<Unit> {
    public final int $id;
    public final WallPictureActivity this$0;

    public WallPictureCallback(WallPictureActivity wallPictureActivity, int i) {
        this.$id = i;
        this.this$0 = wallPictureActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.$id) {
            case 0:
                this.this$0.finish();
                return Unit.INSTANCE;
            case 1:
                // The screen config is fetched from the activity on each call rather than captured
                // at construction.
                this.this$0.getScreenConfig().refreshData();
                return Unit.INSTANCE;
            case 2:
                this.this$0.getScreenConfig().showDialog(true);
                return Unit.INSTANCE;
            default:
                this.this$0.getScreenConfig().showDialog(false);
                return Unit.INSTANCE;
        }
    }
}
