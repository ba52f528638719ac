/*
 * Routes a one-argument function call to one of many fixed handlers, chosen by the integer passed
 * to the constructor. Each instance is bound to one index when it is created, so a single class
 * can stand in for many different lambdas. invoke casts its argument to the type the chosen
 * handler expects and returns that handler's result. Branches that only cause a side effect, such
 * as logging a size or setting a layer's compositing strategy, fall through and return Unit.
 */
package androidx.compose.ui.text

import a3.u_2
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter
import androidx.compose.ui.text.input.TextFieldValue
import androidx.savedstate.serialization.SavedStateConfigurationKt
import androidx.savedstate.serialization.SavedStateConfiguration_androidKt
import androidx.window.embedding.EmbeddingBackend
import androidx.window.layout.WindowMetricsCalculator
import com.beltenor.common.Logger2
import com.beltenor.common.UsbDebugDetector

/**
 * The arity value never changes for an instance and picks the branch in invoke. Values 0 through
 * 28 each select their own branch, and any other value, including a negative one, reaches the else
 * branch.
 */
class c(val arity: Int) : Function1<Any?, Any?> {
    /**
     * A cast throws when p1 is not of the type its branch expects, and a null p1 makes any cast to
     * a non-null type throw. Branches 0 to 12 and 16 pass p1 on uncast.
     */
    override operator fun invoke(p1: Any?): Any? {
        when (arity) {
            0 -> {
                return SaversKt.F(p1)
            }
            1 -> {
                return SaversKt.P(p1)
            }
            2 -> {
                return SaversKt.A(p1)
            }
            3 -> {
                return SaversKt.E(p1)
            }
            4 -> {
                return SaversKt.a(p1)
            }
            5 -> {
                return SaversKt.y(p1)
            }
            6 -> {
                return SaversKt.d0(p1)
            }
            7 -> {
                return SaversKt.U(p1)
            }
            8 -> {
                return Savers_androidKt.f(p1)
            }
            9 -> {
                return Savers_androidKt.b(p1)
            }
            10 -> {
                return Savers_androidKt.j(p1)
            }
            11 -> {
                return Savers_androidKt.a(p1)
            }
            12 -> {
                return Savers_androidKt.h(p1)
            }
            13 -> {
                return FontFamilyResolverImpl.a(p1 as androidx.compose.ui.text.font.TypefaceResult.Immutable)
            }
            14 -> {
                return FontFamilyResolverImpl.e(p1 as androidx.compose.ui.text.font.TypefaceResult.Immutable)
            }
            15 -> {
                return FontListFontFamilyTypefaceAdapter.a(p1 as androidx.compose.ui.text.font.TypefaceRequest)
            }
            16 -> {
                return TextFieldValue.b(p1)
            }
            17 -> {
                return SavedStateConfigurationKt.a(p1 as List<*>)
            }
            18 -> {
                return SavedStateConfiguration_androidKt.a(p1 as List<*>)
            }
            19 -> {
                return EmbeddingBackend.b(p1 as androidx.window.embedding.EmbeddingBackend)
            }
            20 -> {
                return EmbeddingBackend.a(p1 as androidx.window.embedding.EmbeddingBackend)
            }
            21 -> {
                return WindowMetricsCalculator.b(p1 as androidx.window.layout.WindowMetricsCalculator)
            }
            22 -> {
                return WindowMetricsCalculator.a(p1 as androidx.window.layout.WindowMetricsCalculator)
            }
            23 -> {
                p1 as androidx.compose.ui.unit.IntSize
                // Only the height is logged here, under the "onSizeChanged" tag.
                Logger2.d("onSizeChanged", "size:" + p1.height)
            }
            24 -> {
                return UsbDebugDetector.onDebugStateChanged(p1 as Boolean)
            }
            25 -> {
                p1 as com.beltenor.omnienjoy.entity.MyDeviceEntity
                // This is true only when the entity's deviceId is contained in what u_2.u returns
                // for the configured device id.
                return u_2.u(com.beltenor.common.AppConfigure.deviceId).contains(p1.deviceId)
            }
            26 -> {
                return ProcessTextApi23Impl.a(p1 as android.content.Context)
            }
            27 -> {
                p1 as androidx.compose.ui.graphics.GraphicsLayerScope
                // Branches 27 and 28 do the same thing: the layer is drawn into a separate
                // offscreen buffer before it is composited.
                p1.compositingStrategy = androidx.compose.ui.graphics.CompositingStrategy.Offscreen
            }
            28 -> {
                p1 as androidx.compose.ui.graphics.GraphicsLayerScope
                p1.compositingStrategy = androidx.compose.ui.graphics.CompositingStrategy.Offscreen
            }
            else -> {
                p1 as androidx.compose.ui.unit.IntSize
                // Reached for any arity outside 0 to 28. Unlike branch 23, it logs both width and
                // height in one message.
                Logger2.d("gradientBackground onSizeChanged x:" + p1.width + ",y:" + p1.height)
            }
        }
        // Only branches 23, 27, 28 and else reach this line. Every other branch returns its
        // helper's result directly.
        return Unit
    }
}
