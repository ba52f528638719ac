/*
 * Packs two captured lambda bodies into one Function1, with captured values arriving through one
 * of two secondary constructors that each fix the kind code. Each constructor's Float parameter is
 * held unboxed in baseDrawDensity, whichever body uses it. Invoke casts the other stored values
 * back and forwards them with its argument.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.border.BorderLogic
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline

/**
 * Lambda group: [kind] selects which captured lambda body [invoke] runs.
 */
class h private constructor(
    val p0: Any?,
    val baseDrawDensity: Float,
    val p1: Any?,
    val p2: Any?,
    val p3: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Builds kind 1. The Float argument p3 goes to baseDrawDensity and the Path argument p4 is
     * stored in field p3, so parameter and field numbering differ.
     */
    constructor(
        p0: Rect,
        p1: Outline.Generic,
        p2: Brush,
        p3: Float,
        p4: androidx.compose.ui.graphics.Path,
    ) : this(
        p0 = p0,
        baseDrawDensity = p3,
        p1 = p1,
        p2 = p2,
        p3 = p4,
        kind = 1,
    )

    constructor(
        p0: kotlin.jvm.internal.Ref.ObjectRef<*>,
        baseDrawDensity: Float,
        p1: Animation<*, *>,
        p2: androidx.compose.animation.core.AnimationState<*, *>,
        p3: (Any?) -> Any?,
    ) : this(
        p0 = p0,
        baseDrawDensity = baseDrawDensity,
        p1 = p1,
        p2 = p2,
        p3 = p3,
        kind = 0,
    )

    override fun invoke(cScopeN: Any?): Any? {
        // The primary constructor is private, so kind is only ever 0 or 1. The else branch
        // therefore serves kind 1 alone and receives a DrawScope.
        return when (kind) {
            0 -> androidx.compose.animation.core.SuspendAnimationKt.a(
                p0 as kotlin.jvm.internal.Ref.ObjectRef<*>,
                baseDrawDensity,
                p1 as Animation<*, *>,
                p2 as androidx.compose.animation.core.AnimationState<*, *>,
                p3 as (Any?) -> Any?,
                cScopeN as Long,
            )

            else -> BorderLogic.c(
                p0 as Rect,
                p1 as Outline.Generic,
                p2 as Brush,
                baseDrawDensity,
                p3 as androidx.compose.ui.graphics.Path,
                cScopeN as androidx.compose.ui.graphics.drawscope.DrawScope,
            )
        }
    }
}
