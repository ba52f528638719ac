/*
 * Wraps a Function0 so it runs only when the boolean captured at construction is true; invoke()
 * returns Unit.INSTANCE either way.
 */
package app.ui.callbacks;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalCallback implements Function0 {
    public final int $id;
    public final Function0 $onClick;
    /**
     * Fixed at construction. A callback created while this is false never calls $onClick, whatever
     * happens later.
     */
    public final boolean $showNextText;

    public ConditionalCallback(boolean z, Function0 function0, int i) {
        this.$id = i;
        this.$showNextText = z;
        this.$onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All four branches behave alike, so $id does not change the outcome; 2 and any unlisted
        // value take the default.
        switch (this.$id) {
            case 0:
                if (this.$showNextText) {
                    // The return value of $onClick is discarded.
                    this.$onClick.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.$showNextText) {
                    this.$onClick.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                if (this.$showNextText) {
                    this.$onClick.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (this.$showNextText) {
                    this.$onClick.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
