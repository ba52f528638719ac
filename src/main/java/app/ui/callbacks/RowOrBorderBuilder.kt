/*
 * Acts as a one-argument callback whose job the constructor decides. The list constructor sets
 * kind 0, and invoke then adds one LazyListScope item per sorted entry, each drawn by
 * MemberItemLambda. The border constructor sets kind 1, and invoke then passes its six stored
 * values plus the DrawScope to BorderLogic.a. All six untyped fields are shared by both modes and
 * cast back in invoke.
 */
package app.ui.callbacks

import androidx.compose.foundation.border.BorderLogic
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.viewmodel.MemberViewModel
import kotlin.jvm.internal.Ref

// Builds either the member row items or draws a border, depending on the constructor used.
internal class RowOrBorderBuilder : (Any?) -> Any? {
    private val kind: Int
    private val items: Any?
    private val extras: Any?
    private val viewModel: Any?
    private val activity: Any?
    private val stateA: Any?
    private val stateB: Any?

    constructor(
        sortedList: List<*>,
        baseList: List<*>,
        memberViewModel: MemberViewModel,
        memberActivity: MemberActivity,
        selectedId: MutableState<*>,
        isEditingMode: MutableState<*>
    ) {
        kind = 0; items = sortedList; extras = baseList
        viewModel = memberViewModel; activity = memberActivity
        stateA = selectedId; stateB = isEditingMode
    }

    constructor(
        border: BorderLogic,
        shape: RoundRect,
        radius: Ref.FloatRef,
        size: Ref.ObjectRef<*>,
        path: Path,
        brush: Brush
    ) {
        kind = 1; items = border; extras = shape; viewModel = radius
        activity = size; stateA = path; stateB = brush
    }

    /**
     * p1 must be a LazyListScope for kind 0 and a DrawScope otherwise, or the cast throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            // The row count comes from sortedList alone; baseList is only passed on to each
            // MemberItemLambda.
            val sortedList = items as List<*>
            val baseList = extras as List<*>
            (p1 as LazyListScope).items(
                sortedList.size,
                key = null,
                contentType = ListItemAccessor(sortedList, 0),
                itemContent = MemberItemLambda(sortedList, baseList, viewModel as MemberViewModel, activity as MemberActivity, stateA as MutableState<*>, stateB as MutableState<*>)
            )
        }
        else -> BorderLogic.a(
            items as BorderLogic,
            extras as RoundRect,
            viewModel as Ref.FloatRef,
            activity as Ref.ObjectRef<*>,
            stateA as Path,
            stateB as Brush,
            p1 as DrawScope
        )
    }
}
