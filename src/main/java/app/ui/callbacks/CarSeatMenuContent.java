/*
 * Re-invokes the activity's lottieFromRaw composable with values captured at construction: a seat
 * mode, an index, two paddings, a layout mode and a click callback. Only the Composer is supplied
 * at invoke time.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.entity.SeatMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CarSeatMenuContent implements Function2 {
    public final CarRemoteControlActivity activity;
    public final SeatMode seatMode;
    public final int index;
    public final float startPadding;
    public final float endPadding;
    public final int layoutMode;
    public final Function0 callback;
    public final int changedFlags;

    public CarSeatMenuContent(CarRemoteControlActivity activity, SeatMode seatMode, int index, float startPadding, float endPadding, int layoutMode, Function0 callback, int changedFlags) {
        this.activity = activity;
        this.seatMode = seatMode;
        this.index = index;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.layoutMode = layoutMode;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The int argument is cast and checked by getClass(), which throws on null or on a
        // non-Integer, and is then discarded.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        int $dirty = CarRemoteControlActivity.stable;
        // The stored values are passed in constructor order, with the Composer placed before the
        // adjusted flags; stored flags of 0 become updateChangedFlags(1).
        activity.lottieFromRaw(seatMode, index, startPadding, endPadding, layoutMode, callback, composer,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        {
            Unit unit = kotlin.Unit.INSTANCE;
            return unit;
        }
    }
}
