package app.async;

import app.coroutine2.Disposable;

/**
 * Disposable that removes a pending runnable from the dispatcher's handler.
 */
public final class CallbackDisposable implements Disposable {
    public final CoroutineDispatcher host;
    public final Runnable task;

    public CallbackDisposable(CoroutineDispatcher host, Runnable task){
        this.host =host;
        this.task = task;
    }

    /**
     * Removes this exact task from host.handler; calling dispose again just repeats that removal.
     */
    @Override
    public final void dispose() {
        Runnable task = this.task;
        host.handler.removeCallbacks(task);
    }
}
