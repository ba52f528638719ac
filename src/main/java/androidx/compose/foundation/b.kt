/*
 * Packs seven two-capture lambda bodies into one Function1, with kind fixed at construction.
 * Invoke forwards p0, p1 and the call's argument to the matching static target. Kinds 2 and 3 pair
 * a Path or a generic Outline with a Brush for a ContentDrawScope, kinds 4 and 5 pair a pointer
 * change with a BooleanRef for a GestureConnection, and kinds 1 and 6 take a Throwable that may be
 * null.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline

/**
 * Lambda group: [kind] selects which captured lambda body [invoke] runs.
 */
class b(
    val kind: Int,
    val p0: Any?,
    val p1: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(cScopeN: Any?): Any? {
        return when (kind) {
            0 -> androidx.compose.foundation.AndroidExternalSurface_androidKt.b(
                p0 as (Any?) -> Any?,
                p1 as androidx.compose.foundation.AndroidExternalSurfaceState,
                cScopeN as android.content.Context,
            )

            // Here and in the else branch the argument is cast to a nullable Throwable, so a null
            // argument passes the cast and reaches the target. Every other branch needs a non-null
            // argument of its exact type.
            1 -> androidx.compose.foundation.AbstractClickableNode.c(
                p0 as androidx.compose.foundation.interaction.MutableInteractionSource,
                p1 as androidx.compose.foundation.interaction.PressInteraction.Cancel,
                cScopeN as Throwable?,
            )

            2 -> androidx.compose.foundation.BorderModifierNode.a(
                p0 as androidx.compose.ui.graphics.Path,
                p1 as Brush,
                cScopeN as androidx.compose.ui.graphics.drawscope.ContentDrawScope,
            )

            3 -> androidx.compose.foundation.BorderModifierNode.e(
                p0 as Outline.Generic,
                p1 as Brush,
                cScopeN as androidx.compose.ui.graphics.drawscope.ContentDrawScope,
            )

            // Kinds 4 and 5 differ only in the change type they capture: an
            // IndirectPointerInputChange versus a regular PointerInputChange.
            4 -> androidx.compose.foundation.ClickableKt.a(
                p0 as androidx.compose.ui.input.indirect.IndirectPointerInputChange,
                p1 as kotlin.jvm.internal.Ref.BooleanRef,
                cScopeN as androidx.compose.foundation.GestureConnection,
            )

            5 -> androidx.compose.foundation.ClickableKt.f(
                p0 as androidx.compose.ui.input.pointer.PointerInputChange,
                p1 as kotlin.jvm.internal.Ref.BooleanRef,
                cScopeN as androidx.compose.foundation.GestureConnection,
            )

            else -> androidx.compose.foundation.FocusableNode.a(
                p0 as androidx.compose.foundation.interaction.MutableInteractionSource,
                p1 as androidx.compose.foundation.interaction.Interaction,
                cScopeN as Throwable?,
            )
        }
    }
}
