package app.ui.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Returns the list size boxed as Integer, a pager's page count; every variant gives the same count
 * (0 the car remote's pages, 1 the main screen's).
 */
public final class ListSizeGetter implements Function0<Integer> {
    public final int variant;
    public final List items;

    public ListSizeGetter(List items, int variant) {
        this.variant = variant;
        this.items = items;
    }

    @Override
    public final Integer invoke() {
        List items = this.items;
        int size = switch (variant) {
            default -> {
                // items is read at call time, so later additions or removals to the list are
                // reflected in the count.
                int count = items.size();
                yield count;
            }
            case 1 -> {
                int count = items.size();
                yield count;
            }
            case 2 -> {
                int count = items.size();
                yield count;
            }
            case 0 -> {
                int count = items.size();
                yield count;
            }
        };
        return Integer.valueOf(size);
    }
}
