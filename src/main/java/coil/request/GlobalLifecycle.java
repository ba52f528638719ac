/*
 * A lifecycle that always reports RESUMED and never ends. Each added observer is driven at once
 * through create, start and resume using the shared owner. Removal does nothing, and no later
 * events are sent.
 */
package coil.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle INSTANCE = new GlobalLifecycle();
    public static final GlobalLifecycleOwner OWNER = new GlobalLifecycleOwner();

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only DefaultLifecycleObserver has the callbacks invoked below, so any other observer
        // type is rejected with IllegalArgumentException.
        if (!(observer instanceof DefaultLifecycleObserver)) {
            throw new IllegalArgumentException(observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.");
        }
        DefaultLifecycleObserver defaultLifecycleObserver = (DefaultLifecycleObserver) observer;
        // Calls follow the normal create, start, resume order.
        defaultLifecycleObserver.onCreate(OWNER);
        defaultLifecycleObserver.onStart(OWNER);
        defaultLifecycleObserver.onResume(OWNER);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    public String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
