/*
 * Holds a layer's settings, item source, two ItemFactory instances and five ValueHolders in final
 * fields, plus a mutable dirty flag that starts false. The no-argument constructor leaves every
 * reference null. As a TrackerFactory, createTracker always returns null.
 */
package app.render;

import app.content.Tracker;
import app.layer.LayerHolder;
import app.model.TrackerFactory;
import app.value.LayerSettings;

import com.airbnb.lottie.j;
import com.airbnb.lottie.y_2;

public final class LayerState implements TrackerFactory {
    public final LayerSettings settings;
    public final ItemSource source;
    public final ItemFactory factory;
    public final ItemFactory spare;
    public final ValueHolder border;
    public final ValueHolder shade;
    public final ValueHolder label;
    public final ValueHolder mark;
    public final ValueHolder frame;
    public boolean dirty = false;

    public LayerState() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Parameter order differs from field order: frame comes fourth, between factory and spare, so
     * positional calls must follow this signature.
     */
    public LayerState(LayerSettings settings, ItemSource source, ItemFactory factory, ValueHolder frame, ItemFactory spare, ValueHolder border, ValueHolder shade, ValueHolder label, ValueHolder mark) {
        this.settings = settings;
        this.source = source;
        this.factory = factory;
        this.frame = frame;
        this.spare = spare;
        this.border = border;
        this.shade = shade;
        this.label = label;
        this.mark = mark;
    }

    @Override
    public final Tracker createTracker(y_2 action, j animation, LayerHolder holder) {
        return null;
    }
}
