@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for a suspended call to CallbackClickAction.awaitCompletion
class SuspendStateMachine3(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // mark the call as resumed from this state machine
        this.label = this.label or Integer.MIN_VALUE
        // The call reports whatever awaitCompletion returns: its value or the suspension marker.
        return CallbackClickAction.awaitCompletion(this)
    }
}
