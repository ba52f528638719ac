/*
 * Re-invokes the activity's seatNodes composable with the box scope, seat mode and two paddings
 * captured at construction. Only the Composer comes from the invoke call itself.
 */
package app.ui.callbacks;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.entity.SeatMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CarSeatContent implements Function2 {
    public final CarRemoteControlActivity activity;
    public final BoxScope scope;
    public final SeatMode seatMode;
    public final float startPadding;
    public final float endPadding;
    public final int changedFlags;

    public CarSeatContent(CarRemoteControlActivity activity, BoxScope scope, SeatMode seatMode, float startPadding, float endPadding, int changedFlags) {
        this.activity = activity;
        this.scope = scope;
        this.seatMode = seatMode;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p2 must be an Integer: it is unboxed and then dropped, and the stored changedFlags are
        // used in its place.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int $dirty = CarRemoteControlActivity.stable;
        // changedFlags | 1 sets the lowest bit before updateChangedFlags, so stored flags of 4
        // become updateChangedFlags(5).
        activity.seatNodes(scope, seatMode, startPadding, endPadding, composer,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        {
            Unit unit = kotlin.Unit.INSTANCE;
            return unit;
        }
    }
}
