/*
 * Abstract base that hands its value unchanged to ApplicationInitializer's constructor.
 */
package app.spacing;

import v1.ApplicationInitializer;

public abstract class SpacingToken extends ApplicationInitializer {
    public SpacingToken(int value) {
        super(value);
    }
}
