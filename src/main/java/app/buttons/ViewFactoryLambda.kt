/*
 * A single function object whose behaviour depends on an integer kind, letting one class serve as
 * several one-argument callbacks. Each branch casts the argument to the type it expects.
 */
package app.buttons

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewmodel.CreationExtrasKt
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.continuation.ViewElement
import app.coroutine2.ViewElementImpl
import com.beltenor.common.AndroidUtil
import com.beltenor.common.Logger2

class ViewFactoryLambda(private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? = when (kind) {
        // Kind 0 accepts a size and ignores it; a non-IntSize argument still makes the cast throw.
        0 -> {
            val size = value as IntSize
            Unit
        }
        1 -> {
            val size = value as IntSize
            Logger2.d("ControlView", "QuickScreenProjectionView width:${size.width},height:${size.height}")
            Unit
        }
        // Builds a square image view whose width and height are AndroidUtil.dip2px of 30 for the
        // given context.
        2 -> {
            val ctx = value as Context
            AppCompatImageView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    AndroidUtil.dip2px(ctx, 30f),
                    AndroidUtil.dip2px(ctx, 30f)
                )
            }
        }
        // Kinds 3 and 4 are identical and make the layer render offscreen before compositing.
        3 -> {
            val scope = value as GraphicsLayerScope
            scope.compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
        4 -> {
            val scope = value as GraphicsLayerScope
            scope.compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
        // Returns whatever CreationExtrasKt.a gives for these extras.
        5 -> CreationExtrasKt.a(value as MutableCreationExtras)
        // Returns true only for a null argument; any other kind casts to ViewElement and yields
        // null unless it is a ViewElementImpl.
        6 -> value == null
        else -> value as ViewElement as? ViewElementImpl
    }
}
