/*
 * Contract keyed by ClassKey for adding and removing Function1 callbacks, observing an event
 * class, mapping one class to another through a SerializableSaver, and dispatching by class with a
 * SerializableSaver producer.
 */
package app.events;

import kotlin.jvm.functions.Function1;

import types.ClassKey;
import serial.SerializableSaver;

public interface EventSubscriber {
    public void subscribe(ClassKey eventClass, Function1 callback);

    public void unsubscribe(ClassKey eventClass, Function1 callback);

    public void observe(ClassKey eventClass, Function1 callback);

    public void transform(ClassKey fromClass, ClassKey toClass, SerializableSaver mapper);

    public void dispatch(ClassKey eventClass, SerializableSaver producer);
}
