/*
 * Abstract base that passes its value unchanged to ApplicationInitializer's constructor.
 */
package app.spacing;

import v1.ApplicationInitializer;

public abstract class SpacingScale extends ApplicationInitializer {
    public SpacingScale(int value) {
        super(value);
    }
}
