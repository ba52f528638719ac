/*
 * Exception handler that sits in a coroutine context as an element and discards every exception it
 * receives, without logging, rethrowing or passing it on.
 */
package app.async;

import app.continuation.AbstractContextElement;
import app.continuation.CoroutineContext;
import app.coroutine2.ExceptionHandler;
import app.coroutine2.ExceptionHandlerKey;

import org.jetbrains.annotations.Nullable;

public final class SilentExceptionHandler extends AbstractContextElement implements ExceptionHandler {
    /**
     * Cache slot for the context's pre-handler.
     */
    @Nullable
    private volatile Object _preHandler = this;
    public SilentExceptionHandler() {
        // Registering under the shared handler key lets the context look this element up as its
        // exception handler.
        super(ExceptionHandlerKey.key);
    }
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Silently drop all exceptions
    }
}
