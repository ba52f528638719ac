/*
 * Builds a background Modifier painted with a linear gradient of the given colors inside a rounded
 * rectangle. The gradient direction follows angle in degrees, and its length is the diagonal of a
 * fixed 300 by 250 box, so the result does not depend on the real size of the element. Each call
 * computes a new brush and writes a debug log line.
 */
package ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.beltenor.common.Logger2

class GradientBackground(
    @JvmField val colors: List<Color>,
    @JvmField val angle: Float,
    @JvmField val cornerRadius: Float
) : Function3<Modifier, Composer, Int, Modifier> {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-2027866065)
        if (isTraceInProgress()) {
            traceEventStart(-2027866065, changed, -1,
                "com.beltenor.base.ui.theme.gradientBackground.<anonymous> (Theme.kt:272)")
        }
        val w = 300.0f
        val h = 250.0f
        val rad = Math.toRadians(angle.toDouble())
        val cos = Math.cos(rad).toFloat()
        val sin = Math.sin(rad).toFloat()
        // The gradient length is the diagonal of the fixed 300 by 250 box: sqrt(90000 + 62500) is
        // about 390.5.
        val sqrt = Math.sqrt((w * w + h * h).toDouble()).toFloat()
        val radPrecise = angle.toDouble() * Math.PI / 180.0
        // The end point lies on a circle of that radius around the origin. Angle 0 gives about
        // (390.5, 0), angle 90 gives about (0, 390.5), and angle 45 gives about (276.1, 276.1).
        val endOffset = Offset((Math.cos(radPrecise).toFloat()) * sqrt, (Math.sin(radPrecise).toFloat()) * sqrt)
        val msg = "gradientBackground x:$cos,y:$sin,w:300.0,h:250.0"
        Logger2.d(msg)
        // The gradient always starts at the top-left of the drawn area, and these offsets are in
        // pixels.
        val brush = Brush.linearGradient(colors, Offset.Zero, endOffset)
        // cornerRadius is read as dp, so the rounding scales with screen density while the
        // gradient length does not.
        val result = modifier.background(brush, RoundedCornerShape(cornerRadius.dp))
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
