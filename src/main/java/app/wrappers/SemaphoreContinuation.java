/*
 * Adapts a ResumableContinuationImpl for the semaphore's waiter queue and passes context,
 * cancellation, activity and completion calls through unchanged. Only the two resume paths differ.
 * Each ignores the caller's cancellation handler and builds its own from the semaphore and this
 * wrapper, and each resets the semaphore's owner through SemaphoreImpl.ownerUpdater.
 */
package app.wrappers;

import app.internal.Segment;
import app.internal.Symbol;

import app.base.Unit;

import app.continuation.CoroutineContext;
import app.coroutine2.ResumableContinuation;
import app.coroutine2.ResumableContinuationImpl;
import app.coroutine2.SegmentWaiter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

// 包装续体，恢复时清除信号量的所有者。
public final class SemaphoreContinuation implements ResumableContinuation, SegmentWaiter {
    public final SemaphoreImpl semaphore;
    public final ResumableContinuationImpl continuation;

    public SemaphoreContinuation(SemaphoreImpl semaphore, ResumableContinuationImpl continuation) {
        this.semaphore = semaphore;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.context;
    }

    @Override
    public void onSegmentCancelled(Segment segment, int index) {
        continuation.onSegmentCancelled(segment, index);
    }
    @Override
    public Symbol tryResumeWith(Object unit, Function3 onCancellation) {
        // The value must be a Unit, or the cast throws ClassCastException.
        Symbol token = continuation.tryResumeWith((Unit) unit, new MultiActionFunction3(semaphore,this));
        // The owner is reset only when a non-null token comes back; on null the owner stays as it
        // was.
        if (token != null)
            SemaphoreImpl.ownerUpdater .set(semaphore, null);
        return token;
    }

    @Override
    public void invokeOnCancellation(Function1 handler) {
        continuation.invokeOnCancellation(handler);
    }

    @Override
    public boolean tryCancel(Throwable cause) {
        return continuation.tryCancel(cause);
    }

    @Override
    public void resumeWithHandler(Object value, Function3 onCancellation) {
        // Here the owner is cleared before resumeImpl and without any condition, and the resume
        // uses the inner continuation's own resumeMode.
        SemaphoreImpl.ownerUpdater.set(semaphore, null);
        continuation.resumeImpl((Unit) value,continuation.resumeMode,new MultiActionFunction3(new MultiActionFunction1(semaphore ,this),3));

    }

    @Override
    public boolean isActive() {
        return continuation.isActive();
    }

    @Override
    public void completeResume(Object value) {
        continuation.completeResume(value);
    }

    @Override
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
