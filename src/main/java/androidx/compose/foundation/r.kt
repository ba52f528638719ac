/*
 * Packs three lambda bodies into one Function1 holding two objects, a Long kept unboxed in p2, and
 * a third object. Kinds 0 and 1 come through the primary constructor. Kind 2 has its own
 * constructor and forwards to MultiParagraph with a ParagraphInfo argument.
 */
package androidx.compose.foundation

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.ParagraphInfo
import kotlin.jvm.internal.Ref

/**
 * Lambda group: [kind] selects which captured lambda body [invoke] runs.
 */
class r(
    val p0: Any?,
    val p1: Any?,
    val p2: Long,
    val p3: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Reorders its arguments: the Long goes to p2, the FloatArray to p0 and the IntRef to p1. The
     * kind 2 branch of invoke passes them back with the Long first.
     */
    constructor(
        p0: Long,
        p1: FloatArray,
        p2: Ref.IntRef,
        p3: Ref.FloatRef,
    ) : this(
        p0 = p1,
        p1 = p2,
        p2 = p0,
        p3 = p3,
        kind = 2,
    )

    override fun invoke(cScopeN: Any?): Any? {
        return when (kind) {
            0 -> androidx.compose.foundation.BorderModifierNode.c(
                p0 as Rect,
                p1 as kotlin.jvm.internal.Ref.ObjectRef<*>,
                p2,
                p3 as androidx.compose.ui.graphics.ColorFilter,
                cScopeN as androidx.compose.ui.graphics.drawscope.ContentDrawScope,
            )

            1 -> androidx.compose.material3.pulltorefresh.PullToRefreshKt.f(
                p0 as androidx.compose.material3.internal.FloatProducer,
                p1 as State<*>,
                p2,
                p3 as androidx.compose.ui.graphics.Path,
                cScopeN as androidx.compose.ui.graphics.drawscope.DrawScope,
            )

            else -> androidx.compose.ui.text.MultiParagraph.b(
                p2,
                p0 as FloatArray,
                p1 as Ref.IntRef,
                p3 as Ref.FloatRef,
                cScopeN as ParagraphInfo,
            )
        }
    }
}
