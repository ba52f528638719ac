/*
 * Serves list-backed lambdas for Compose. Ids 0, 1 and any id above 2 treat the argument as an Int
 * index and return that element of items. Id 2 draws dots on a DrawScope. The index must be within
 * the bounds of items, or the lookup throws.
 */
package app.ui.callbacks

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class CarRemoteListAction(
    private val actionId: Int,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            0 -> {
                return items[p1 as Int]
            }
            1 -> {
                return items[p1 as Int]
            }
            2 -> {
                val scope = p1 as DrawScope
                val width = scope.size.width
                // Example for id 2: with 5 items, last is 4, and dots of radius 2 dp (converted to
                // pixels) go at 1/4, 2/4 and 3/4 of the width. With 2 or fewer items the loop runs
                // zero times and nothing is drawn.
                val last = items.size - 1
                // Dots spaced evenly across the width on the vertical center line, ends excluded.
                for (i in 1 until last) {
                    scope.drawCircle(
                        Color(2583691263L),
                        with(scope) { Dp(2f).toPx() },
                        Offset(i.toFloat() / last * width, scope.center.y)
                    )
                }
                return Unit
            }
            else -> {
                return items[p1 as Int]
            }
        }
    }
}
