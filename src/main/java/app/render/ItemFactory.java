/*
 * A list-backed item, always kind 0, whose type field picks which animation createNodeList builds
 * over the stored list. Copying is not supported.
 */
package app.render;

import app.animation.IndexedAnimation;
import app.animation.KeyframeAnimation;
import app.animation.ListAnimation;
import app.animation.VariantAnimation;

import java.util.List;

public final class ItemFactory extends ItemBase {
    public final int type;

    public ItemFactory(List list, int i) {
        super(list, 0);
        this.type = i;
    }

    @Override
    public final KeyframeAnimation createNodeList() {
        // Types 0 and 2 give VariantAnimation with second argument 0 and 1. Types 1, 3 and 4 give
        // IndexedAnimation with 0, 1 and 2. Type 5 gives ListAnimation. Any other type, such as 7,
        // gives VariantAnimation with 2.
        switch (type) {
            case 0:
                return new VariantAnimation((List) value, 0);
            case 1:
                return new IndexedAnimation((List) value, 0);
            case 2:
                return new VariantAnimation((List) value, 1);
            case 3:
                return new IndexedAnimation((List) value, 1);
            case 4:
                return new IndexedAnimation((List) value, 2);
            case 5:
                return new ListAnimation((List) value);
            default:
                return new VariantAnimation((List) value, 2);
        }
    }

    @Override
    public final ItemBase copy() {
        throw new UnsupportedOperationException();
    }
}
