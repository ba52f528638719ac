/*
 * Acts as one function object whose behaviour is fixed by the factory code given at construction.
 * Every call reads the same shared state, but treats its value as an ad list in some branches and
 * as a blur flag in others. Each branch casts its untyped argument to the type it expects, so
 * pairing a factory with the wrong argument or state throws ClassCastException.
 */
package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.TileMode
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.entity.LocalAdEntity

/**
 * 广告列表相关回调，按 factory 分发：
 * factory=0: 填充 LazyColumn 条目；factory=1/2: 取条目 key；其它: 按状态设置模糊效果。
 */
class AdListLambda(
    private val adListState: State<*>,
    private val factory: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (factory) {
            0 -> {
                val lazyListScope =p1 as LazyListScope
                val composerScope = MemberActivity.DEFAULT_FLAG
                val listData = adListState.value as List<LocalAdEntity>
                // The count is read from the list as it is during this call. Each row is built by
                // ItemContentLambda, which receives both the same state and this snapshot of the
                // list.
                lazyListScope.items(
                    count = listData.size,
                    key = null,
                    contentType = MemberActivityComposableLambda(listData, 2),
                    itemContent = ItemContentLambda(adListState, 0, listData),
                )
                return Unit
            }

            // Factories 1 and 2 behave the same. The argument is an index into the current list,
            // and the result is that element's hashCode. For example, index 0 on a three-item list
            // gives the first entry's hash. An index outside 0..size-1 throws.
            1 -> {
                val adListState1 = p1 as Int
                val carouselData = adListState.value as List<LocalAdEntity>
                val adItem = carouselData.get(adListState1)
                return adItem.hashCode()
            }

            2 -> {
                val adListState2 = p1 as Int
                val carouselData = adListState.value as List<LocalAdEntity>
                val adItem = carouselData.get(adListState2)
                return adItem.hashCode()
            }

            else -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                val useBlur = adListState.value as Boolean
                // True gives radius 4 on both axes. False gives 0, which skips building an effect,
                // so the layer receives null and shows no blur.
                val blurRadius = if (useBlur) 4f else 0f
                var renderEffect: RenderEffect? = null
                if (blurRadius > 0f) {
                    try {
                        renderEffect = BlurEffect(
                            radiusX = blurRadius,
                            radiusY = blurRadius,
                            edgeTreatment = TileMode.Decal,
                        )
                    } catch (_: IllegalArgumentException) {
                        // If BlurEffect rejects its parameters, the layer falls back to no effect
                        // instead of failing the draw.
                        renderEffect = null
                    }
                }
                // This is assigned on every call, null included, so turning the flag off clears a
                // blur set earlier.
                graphicsLayerScope.renderEffect = renderEffect
                return Unit
            }
        }
    }

}
