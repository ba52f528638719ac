/*
 * Two shared CompactSpacing constants, both built with value 5 and passed straight to
 * ApplicationInitializer.
 */
package app.spacing;

import v1.ApplicationInitializer;

public final class CompactSpacing extends ApplicationInitializer {
    public static final CompactSpacing SMALL = new CompactSpacing(5);
    public static final CompactSpacing MEDIUM = new CompactSpacing(5);

    public CompactSpacing(int value) {
        super(value);
    }
}
