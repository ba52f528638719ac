/*
 * Packs three two-capture lambda bodies into one Function0, so invoke takes no argument. It only
 * casts the two stored values and forwards them to the target chosen by kind, and any kind above 1
 * runs the FocusableNode branch.
 */
package androidx.compose.foundation

/**
 * Lambda group: [kind] selects which captured lambda body [invoke] runs.
 */
class g_2(
    val kind: Int,
    val p0: Any?,
    val p1: Any?,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> androidx.compose.foundation.BackgroundNode.a(
                p0 as androidx.compose.foundation.BackgroundNode,
                p1 as androidx.compose.ui.graphics.drawscope.ContentDrawScope,
            )

            1 -> androidx.compose.foundation.MarqueeModifierNode.c(
                p0 as androidx.compose.foundation.MarqueeSpacing,
                p1 as androidx.compose.foundation.MarqueeModifierNode,
            )

            else -> androidx.compose.foundation.FocusableNode.b(
                p0 as kotlin.jvm.internal.Ref.ObjectRef<*>,
                p1 as androidx.compose.foundation.FocusableNode,
            )
        }
    }
}
