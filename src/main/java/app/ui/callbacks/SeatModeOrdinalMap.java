/*
 * Maps each SeatMode ordinal to a case number from 1 to 3 for use in switch statements; modes not
 * listed stay 0.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.entity.SeatMode;

/** Switch table from SeatMode ordinals to case labels. */
public abstract class SeatModeOrdinalMap {
    public static final int[] $SwitchMap$com$igrs$omnienjoy$entity$SeatMode;

    static {
        int[] table = new int[SeatMode.values().length];
        // Each store sits in its own try, so a constant absent at runtime leaves its slot at 0
        // without stopping the others.
        try {
            table[SeatMode.VENTILATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[SeatMode.HEAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[SeatMode.MASSAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$igrs$omnienjoy$entity$SeatMode = table;
    }
}
