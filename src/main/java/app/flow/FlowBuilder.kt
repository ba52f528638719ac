/*
 * Implements a Flow in one of two modes picked by constructor. It either emits one stored value to
 * the collector, or runs a suspending block against a SafeCollector bound to the collecting
 * coroutine's context.
 */
package app.flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * The constructor is private, so kind 1 always comes with a block, and the unchecked cast in
 * collect holds.
 */
class FlowBuilder private constructor(
    private val kind: Int,
    private val source: Any?,
) : Flow<Any?> {

    constructor(
        value: Any?,
    ) : this(0, value)

    constructor(
        block: suspend (FlowCollector<Any?>) -> Unit,
    ) : this(1, block)

    override suspend fun collect(
        collector: FlowCollector<Any?>,
    ) = when (kind) {
        // The stored value is emitted exactly once, even when it is null.
        0 -> collector.emit(source)
        else -> {
            // Wrapping the collector makes emissions from another context fail instead of reaching
            // the downstream collector.
            val safeCollector = SafeCollector(collector, coroutineContext)
            try {
                @Suppress("UNCHECKED_CAST")
                val block = source as suspend (FlowCollector<Any?>) -> Unit
                block(safeCollector)
            } finally {
                // Released whether the block completes or throws.
                safeCollector.releaseIntercepted()
            }
        }
    }
}
