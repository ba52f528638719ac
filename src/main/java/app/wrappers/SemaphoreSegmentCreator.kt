/*
 * Wraps creation of a new m as a two-argument function object that also carries the reflection
 * name createSegment on l and its JVM signature. Callers share the single INSTANCE.
 */
package app.wrappers

import H3.l
import H3.m
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference that creates the next semaphore segment. */
class SemaphoreSegmentCreator(arity: Int, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any Number works, so an Int 3 becomes id 3L; a null p1 fails the cast.
        val id = (p1 as Number).toLong()
        // previous may be null, and the new m is always built with 0 as its third argument.
        val previous = p2 as m?
        return m(id, previous, 0)
    }

    companion object {
        /**
         * The signature is a JVM descriptor: J is the long id, and SemaphoreSegment is both second
         * parameter and result.
         */
        @JvmField
        val INSTANCE = SemaphoreSegmentCreator(2, l::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
}
