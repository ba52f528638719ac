/*
 * Adapts a List to a Function1 that takes a numeric index, reads that element and returns null.
 * Every $id branch performs exactly the same read.
 */
package app.ui.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Looks up the item at the given index; the result is not used and null is returned.
public final class ListItemAccessor implements Function1 {
    public final int $id;
    /**
     * The constructor stores the list reference directly, so later changes to that list are seen
     * by the next invoke().
     */
    public final List $items;

    public ListItemAccessor(List list, int i) {
        this.$id = i;
        this.$items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a Number: null throws NullPointerException, and other types throw
        // ClassCastException. intValue() narrows wide values, so for example a Long of 4294967297
        // becomes index 1.
        int intValue = ((Number) obj).intValue();
        // $id only chooses among identical branches; 15 and any unlisted value fall to the
        // default.
        switch (this.$id) {
            case 0:
                // List.get throws IndexOutOfBoundsException for a negative index or one not below
                // size(), so an empty list rejects every index.
                this.$items.get(intValue);
                return null;
            case 1:
                this.$items.get(intValue);
                return null;
            case 2:
                this.$items.get(intValue);
                return null;
            case 3:
                this.$items.get(intValue);
                return null;
            case 4:
                this.$items.get(intValue);
                return null;
            case 5:
                this.$items.get(intValue);
                return null;
            case 6:
                this.$items.get(intValue);
                return null;
            case 7:
                this.$items.get(intValue);
                return null;
            case 8:
                this.$items.get(intValue);
                return null;
            case 9:
                this.$items.get(intValue);
                return null;
            case 10:
                this.$items.get(intValue);
                return null;
            case 11:
                this.$items.get(intValue);
                return null;
            case 12:
                this.$items.get(intValue);
                return null;
            case 13:
                this.$items.get(intValue);
                return null;
            case 14:
                this.$items.get(intValue);
                return null;
            default:
                this.$items.get(intValue);
                return null;
        }
    }
}
