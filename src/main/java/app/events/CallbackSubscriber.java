/*
 * Subscription holding one Function1 callback, fixed at construction.
 */
package app.events;

import kotlin.jvm.functions.Function1;

public final class CallbackSubscriber extends BaseSubscription {
    public final Function1 callback;

    public CallbackSubscriber(Function1 callback) {
        this.callback = callback;
    }
}
