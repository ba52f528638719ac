/*
 * Abstract unit that registers its handlers on a given EventSubscriber through bind.
 */
package app.events;

public abstract class EventModule {
    public abstract void bind(EventSubscriber subscriber);
}
