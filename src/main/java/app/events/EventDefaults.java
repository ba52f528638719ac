/*
 * Holds one static EventRegistry built from a single shared empty map and a false flag.
 */
package app.events;

import util.EmptyMap;

public abstract class EventDefaults {
    public static final EventRegistry defaults;

    static {
        EmptyMap map = EmptyMap.INSTANCE;

        defaults = new EventRegistry(map, map, map, map, map, false);
    }
}
