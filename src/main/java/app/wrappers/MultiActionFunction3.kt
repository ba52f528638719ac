/*
 * Runs one of three callbacks chosen by kind, and any other kind forwards the first argument, as a
 * nullable Throwable, to a MultiActionFunction1 target. Kinds 0 and 1 work on objects from package
 * H3 and ignore all three arguments, while kind 2 handles a dialog answer carrying two strings.
 */
package app.wrappers

import H3.d
import H3.e
import H3.j
import com.beltenor.omnienjoy.activity.WebpageActivity
import kotlin.jvm.functions.Function3

/** Three-argument callback that runs one of several actions, chosen by [kind]. */
class MultiActionFunction3(val target: Any?, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    constructor(target: e, continuation: d) : this(target, 0)

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val lock = target as e
                // Sets e.h for this target to null before calling f(null), whereas
                // MultiActionFunction1's kind 0 calls only f(null).
                e.h.set(lock, null)
                lock.f(null)
                return Unit
            }
            1 -> {
                val semaphore = target as j
                semaphore.b()
                return Unit
            }
            2 -> {
                val activity = target as WebpageActivity
                val booleanValue = arg1 as Boolean
                val s = arg2 as String
                val s1 = arg3 as String
                // The collect dialog closes on both answers; only true passes both strings on to
                // onCollect.
                activity.screenConfig.showCollectDialog(false)
                if (booleanValue) {
                    activity.screenConfig.onCollect(s, s1)
                }
                return Unit
            }
        }
        // Reached by every kind other than 0, 1 and 2; arg2 and arg3 are ignored here.
        val handler = target as MultiActionFunction1
        val cause = arg1 as Throwable?
        handler.invoke(cause)
        return Unit
    }

}
