/*
 * Ties a coroutine job to a lifecycle. When the lifecycle delivers onDestroy, the job is cancelled
 * with a null cause. No other lifecycle event has any effect.
 */
package coil.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.coroutine2.CoroutineJob;

public final class JobCancelObserver implements DefaultLifecycleObserver {
    public final Lifecycle lifecycle;
    public final CoroutineJob job;

    public JobCancelObserver(Lifecycle lifecycle, CoroutineJob job) {
        this.lifecycle = lifecycle;
        this.job = job;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        this.job.cancel(null);
    }
}
