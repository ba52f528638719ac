/*
 * Packs two captured lambda bodies into one Function1. The constructor stores four captured values
 * and a kind code, and invoke casts them back and forwards them with its own argument to the
 * chosen static target.
 */
package androidx.compose.animation.core

/**
 * Lambda group: [kind] selects which captured lambda body [invoke] runs.
 */
class a_2(
    val p0: Any?,
    val p1: Any?,
    val p2: Any?,
    val p3: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(cScopeN: Any?): Any? {
        // Only kind 0 reaches the Animatable target. Every other value, not just 1, takes the
        // InfiniteTransition branch, and that branch expects a Long argument.
        return when (kind) {
            0 -> androidx.compose.animation.core.`Animatable$runAnimation$2`.g(
                p0 as androidx.compose.animation.core.Animatable<*, *>,
                p1 as androidx.compose.animation.core.AnimationState<*, *>,
                p2 as (Any?) -> Any?,
                p3 as kotlin.jvm.internal.Ref.BooleanRef,
                cScopeN as AnimationScope<*, *>,
            )

            else -> androidx.compose.animation.core.`InfiniteTransition$run$1$1`.g(
                p0 as androidx.compose.runtime.MutableState<*>,
                p1 as androidx.compose.animation.core.InfiniteTransition,
                p2 as kotlin.jvm.internal.Ref.FloatRef,
                p3 as y3.x_2,
                cScopeN as Long,
            )
        }
    }
}
