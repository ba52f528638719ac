/*
 * Four shared LargeSpacing constants, each built with value 5 through SpacingScale. Since the
 * value is the same, they differ only as separate instances.
 */
package app.spacing;

public final class LargeSpacing extends SpacingScale {
    public static final LargeSpacing LARGE_A = new LargeSpacing(5);
    public static final LargeSpacing LARGE_B = new LargeSpacing(5);
    public static final LargeSpacing LARGE_C = new LargeSpacing(5);
    public static final LargeSpacing LARGE_D = new LargeSpacing(5);

    public LargeSpacing(int value) {
        super(value);
    }
}
