/*
 * Acts as the resumable state of a suspending call that emits from a channel. When resumed,
 * invokeSuspend saves the delivered value, marks the label and re-enters emitFromChannel with this
 * object. Other code sets the other fields.
 */
package app.flow

import app.channel.ChannelHandle
import app.channel.ChannelSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector

class CollectContinuation(
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var collector: FlowCollector<Any?>? = null

    var producer: ChannelSource? = null

    var caller: ChannelHandle? = null

    var isFirst: Boolean = false

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(
        result: Any?,
    ): Any? {
        // The value is stored before re-entry, so the re-entered call can read it from this
        // object.
        this.result = result
        // The high bit tells the suspended function that it is being resumed.
        label = label or Int.MIN_VALUE
        return emitFromChannel(null, null, false, this)
    }
}
