/*
 * Implements a two-argument function whose behaviour is fixed by the index given at construction:
 * 29 numbered branches plus a default. The branches cover an equality test, fold steps over view
 * elements, fixed results and forwarders to app helpers and Compose saver and style functions.
 * Each branch casts its arguments first, so an argument of the wrong type throws
 * ClassCastException before any work is done. Nothing is kept between calls. Branch 6 changes only
 * the ContextState it is given.
 */
package app.flow

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.style.StyleState
import androidx.compose.foundation.style.StyleStateKey
import androidx.compose.foundation.style.StyleStateKt
import androidx.compose.material.FractionalThreshold
import androidx.compose.runtime.saveable.SaverScope
import app.context.ContextState
import app.continuation.ViewElement
import app.coroutine2.ThreadStateElement
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import com.beltenor.omnienjoy.base.utils.DecodingConnectUtil

class DispatchFunction2(private val index: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (index) {
        0 -> {
            // This uses equals, so two nulls compare equal and the result is always a Boolean.
            return p1 == p2
        }

        1 -> {
            // Every element is counted whatever its kind, and p2 is only type checked. For
            // example, p1 = 4 gives 5.
            val count = p1 as Int
            p2 as ViewElement
            return count + 1
        }

        2 -> {
            p1 as Int
            p2 as String
            // Branches 2 and 3 do nothing beyond the casts and return Unit.
            return Unit
        }

        3 -> {
            p1 as Int
            p2 as String
            return Unit
        }

        4 -> {
            // Counts thread state elements; a missing count starts at 1.
            val element = p2 as ViewElement
            // An element that is not a thread state element passes p1 through unchanged. With a
            // thread state element, p1 = 2 gives 3. A non-Int p1, such as an element returned
            // earlier, counts as 1 and gives 2. A p1 of 0 returns the element itself.
            var result = p1
            if (element is ThreadStateElement) {
                val count = (p1 as? Int) ?: 1
                result = if (count == 0) element else count + 1
            }
            return result
        }

        5 -> {
            // Keeps the first thread state element found.
            val found = p1 as ThreadStateElement?
            val element = p2 as ViewElement
            // Once found is non-null, later elements are ignored, so the first match in fold order
            // wins.
            return found ?: (element as? ThreadStateElement)
        }

        6 -> {
            // Applies each thread state element and records its previous value.
            val state = p1 as ContextState
            val element = p2 as ViewElement
            if (element is ThreadStateElement) {
                // The returned value and the element are written at the same position, so entry i
                // of values and of elements belong together. The index then moves to the next free
                // slot, from 0 to 1 after the first element. A position past the end of either
                // store throws.
                val value = element.updateThreadContext(state.context)
                val position = state.index
                state.values[position] = value
                state.index = position + 1
                state.elements[position] = element
            }
            return state
        }

        7 -> {
            p1 as Int
            p2 as Int
            // Both inputs are ignored, and each call builds a new threshold of 0.3f.
            return FractionalThreshold(0.3f)
        }

        8 -> {
            // Branches 8 to 12 forward to app helpers and return their results. Branch 10 takes
            // the String first and the Int second, the reverse of its neighbours.
            return OMNIEnjoyCast.defaultQRCodeErrorCallback(p1 as Int, p2 as String)
        }

        9 -> {
            return OMNIEnjoyCast.defaultPinCodeErrorCallback(p1 as Int, p2 as String)
        }

        10 -> {
            return P2PDiscoverHelper.showWithCode(p1 as String, p2 as Int)
        }

        11 -> {
            return DecodingConnectUtil.ignoreError(p1 as Int, p2 as String)
        }

        12 -> {
            return DecodingConnectUtil.ignoreErrorReport(p1 as Int, p2 as String)
        }

        13 -> {
            // Branches 13 to 28 and the default cast to the types the callee expects and return
            // its result unchanged.
            return LazyListState.b(p1 as SaverScope, p2 as LazyListState)
        }

        14 -> {
            return LazyListState.Companion.c(p1 as SaverScope, p2 as LazyListState)
        }

        15 -> {
            return LazyListState.Companion.a(p1 as SaverScope, p2 as LazyListState)
        }

        16 -> {
            return LazyGridIntervalContent.j(p1 as LazyGridItemSpanScope, p2 as Int)
        }

        17 -> {
            return LazyGridState.a(p1 as SaverScope, p2 as LazyGridState)
        }

        18 -> {
            return LazyGridState.Companion.b(p1 as SaverScope, p2 as LazyGridState)
        }

        19 -> {
            return LazyGridState.Companion.a(p1 as SaverScope, p2 as LazyGridState)
        }

        20 -> {
            return LazyStaggeredGridState.a(p1 as SaverScope, p2 as LazyStaggeredGridState)
        }

        21 -> {
            return StyleStateKt.i(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        22 -> {
            return StyleStateKt.g(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        23 -> {
            return StyleStateKt.h(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        24 -> {
            return StyleStateKt.c(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        25 -> {
            return StyleStateKt.b(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        26 -> {
            return StyleStateKt.d(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        27 -> {
            return StyleStateKt.f(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        28 -> {
            return StyleStateKt.e(p1 as StyleStateKey<*>, p2 as StyleState)
        }

        else -> {
            // Any index outside 0 to 28, negatives included, lands here, so p1 must then be a
            // StyleStateKey.
            return StyleStateKt.a(p1 as StyleStateKey<*>, p2 as StyleState)
        }
        }
    }
}
