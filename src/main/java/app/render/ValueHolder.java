/*
 * An ItemBase whose value must be a List. createNodeList wraps that list in a ValueAnimation, and
 * copying is not supported.
 */
package app.render;

import app.animation.ValueAnimation;

import java.util.List;

public final class ValueHolder extends ItemBase {
    public ValueHolder(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public final ValueAnimation createNodeList() {
        return new ValueAnimation((List) value);
    }

    @Override
    public final ItemBase copy() {
        throw new UnsupportedOperationException();
    }
}
