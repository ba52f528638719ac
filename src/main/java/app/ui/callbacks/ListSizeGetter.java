package app.ui.callbacks;

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.activity.MainActivity;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Returns the list size boxed as Integer; every variant gives the same count and differs only in
 * an unused constant read.
 */
public final class ListSizeGetter implements Function0 {
    public final int variant;
    public final List items;

    public ListSizeGetter(List items, int variant) {
        this.variant = variant;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        List items = this.items;
        int size = switch (variant) {
            default -> {
                // items is read at call time, so later additions or removals to the list are
                // reflected in the count.
                int count = items.size();
                yield count;
            }
            case 1 -> {
                int stabilityParameters = MainActivity.STABLE_PARAMETERS;
                int count = items.size();
                yield count;
            }
            case 2 -> {
                int count = items.size();
                yield count;
            }
            case 0 -> {
                int stable = CarRemoteControlActivity.stable;
                int count = items.size();
                yield count;
            }
        };
        return Integer.valueOf(size);
    }
}
