/*
 * Packs seven single-capture lambda bodies into one Function1. baseInput holds the one captured
 * value, and invoke casts it and the call's argument to the types the target chosen by kind
 * expects, in marquee, tooltip, border, click, gesture or scroll code.
 */
package androidx.compose.foundation

/**
 * Lambda group: [kind] selects which captured lambda body [invoke] runs.
 */
class D_2(
    val baseInput: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(cScopeN: Any?): Any? {
        // The constructor accepts any value, so a mismatch between kind and the stored value's
        // type only shows up as a cast failure when invoke runs. Any kind outside 0 to 5 falls to
        // the ScrollState branch, which needs a Float argument.
        return when (kind) {
            0 -> androidx.compose.foundation.MarqueeModifierNode.b(
                baseInput as androidx.compose.ui.graphics.drawscope.ContentDrawScope,
                cScopeN as androidx.compose.ui.graphics.drawscope.DrawScope,
            )

            1 -> androidx.compose.foundation.MarqueeModifierNode.a(
                baseInput as androidx.compose.ui.layout.Placeable,
                cScopeN as androidx.compose.ui.layout.Placeable.PlacementScope,
            )

            2 -> androidx.compose.foundation.BasicTooltipKt.a(
                baseInput as androidx.compose.foundation.BasicTooltipState,
                cScopeN as androidx.compose.runtime.DisposableEffectScope,
            )

            3 -> androidx.compose.foundation.BorderModifierNode.b(
                baseInput as androidx.compose.foundation.BorderModifierNode,
                cScopeN as androidx.compose.ui.draw.CacheDrawScope,
            )

            // Kinds 4 and 5 both take a TraversableNode argument but capture different values: a
            // BooleanRef for kind 4 and a function for kind 5.
            4 -> androidx.compose.foundation.ClickableKt.b(
                baseInput as kotlin.jvm.internal.Ref.BooleanRef,
                cScopeN as androidx.compose.ui.node.TraversableNode,
            )

            5 -> androidx.compose.foundation.GestureNodeKt.a(
                baseInput as (Any?) -> Any?,
                cScopeN as androidx.compose.ui.node.TraversableNode,
            )

            else -> androidx.compose.foundation.ScrollState.e(
                baseInput as androidx.compose.foundation.ScrollState,
                cScopeN as Float,
            )
        }
    }
}
