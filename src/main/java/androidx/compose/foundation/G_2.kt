/*
 * Packs six lambda bodies into one Function1, storing an object, an Int and a second object whose
 * roles change with kind. Kinds 0 to 4 cast these values and forward them with the call's argument
 * to static targets. Kind 5, and any other value, handles a TextFieldValue change in place: it
 * derives new text, writes an updated value into the captured MutableState, and then passes the
 * new text to the captured callback.
 */
package androidx.compose.foundation

import androidx.compose.ui.text.TextRange
import app.text.PhoneNumberFormatter

/**
 * Lambda group: [kind] selects which captured lambda body [invoke] runs.
 */
class G_2(
    val baseLimit: Any?,
    val baseEnabled: Int,
    val p2: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    constructor(
        p0: Int,
        p1: androidx.compose.runtime.MutableState<*>,
        p2: (Any?) -> Any?,
    ) : this(
        baseLimit = p2,
        baseEnabled = p0,
        p2 = p1,
        kind = 5,
    )

    /**
     * Builds kind 2 with the String in baseLimit, the Int in baseEnabled and the List in p2. The
     * kind 2 branch hands them on in the order String, List, Int.
     */
    constructor(
        p0: String,
        p1: List<*>,
        p2: Int,
    ) : this(
        baseLimit = p0,
        baseEnabled = p2,
        p2 = p1,
        kind = 2,
    )

    override fun invoke(cScopeN: Any?): Any? {
        return when (kind) {
            0 -> androidx.compose.foundation.ScrollNode.a(
                baseLimit as androidx.compose.foundation.ScrollNode,
                baseEnabled,
                p2 as androidx.compose.ui.layout.Placeable,
                cScopeN as androidx.compose.ui.layout.Placeable.PlacementScope,
            )

            1 -> androidx.compose.foundation.lazy.`LazyListState$prefetchScope$1`.a(
                baseLimit as (Any?) -> Any?,
                baseEnabled,
                p2 as androidx.compose.foundation.lazy.LazyListMeasureResult,
                cScopeN as androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.PrefetchResultScope,
            )

            2 -> androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt.c(
                baseLimit as String,
                p2 as List<*>,
                baseEnabled,
                cScopeN as androidx.compose.foundation.text.input.TextFieldBuffer,
            )

            3 -> androidx.compose.foundation.text.modifiers.TextStyleProviderNodeKt.a(
                baseLimit as kotlin.jvm.internal.Ref.ObjectRef<*>,
                baseEnabled,
                p2 as androidx.compose.ui.text.TextStyle,
                cScopeN as androidx.compose.ui.node.TraversableNode,
            )

            4 -> androidx.compose.runtime.RecomposeScopeImpl.a(
                baseLimit as androidx.compose.runtime.RecomposeScopeImpl,
                baseEnabled,
                p2 as androidx.collection.MutableObjectIntMap<*>,
                cScopeN as androidx.compose.runtime.Composition,
            )

            else -> run {
                // Casting here lets the later lines use cScopeN as a TextFieldValue. The chosen
                // text then goes with 11 to v3.k.n0, and its result s is what the branch compares,
                // stores and reports.
                cScopeN as androidx.compose.ui.text.input.TextFieldValue
                // baseEnabled holds the unboxed KeyboardType; a KeyboardType's hashCode() is that same Int
                val s = v3.k.n0(11, if (
                    baseEnabled == androidx.compose.ui.text.input.KeyboardType.Phone.hashCode() ||
                        baseEnabled == androidx.compose.ui.text.input.KeyboardType.Number.hashCode()
                ) PhoneNumberFormatter.format(cScopeN.text) else cScopeN.text)

                if (s != cScopeN.text) {
                    // The cursor moves by the length change. With 10 chars, the cursor at 10 and
                    // an s of 8 chars, diff is 2 and the cursor lands at 8. A longer s gives a
                    // negative diff and moves the cursor right.
                    val diff = cScopeN.text.length - s.length
                    // A start of 1 with diff 3 gives -2, which is clamped to 0. The new selection
                    // collapses to that one offset.
                    val newCursorPosition = cScopeN.selection.start - diff
                    (p2 as androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>).value = cScopeN.copy(
                        text = s,
                        selection = TextRange(
                            if (newCursorPosition < 0) 0 else newCursorPosition,
                        ),
                    )
                } else {
                    (p2 as androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>).value = cScopeN
                }

                (baseLimit as (Any?) -> Any?)(s)
                Unit
            }
        }
    }
}
