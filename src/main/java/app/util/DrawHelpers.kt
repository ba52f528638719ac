/*
 * Groups unrelated stateless helpers: a function-arity check, prefixing an okio path, a JSON
 * integer lookup with a parsed fallback, PathBuilder construction, a label for a numbered phase,
 * and an offset scaled by animation progress.
 */
package app.util

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import kotlin.jvm.internal.FunctionImpl
import okio.Path
import org.json.JSONObject

internal object DrawHelpers {
    // Throws on an arity mismatch; otherwise hands back the exception for the caller to throw.
    fun arityError(impl: FunctionImpl, expected: Int): UnsupportedOperationException {
        if (impl.getArity() != expected) {
            throw IllegalStateException("Wrong function arity, expected: $expected, actual: ${impl.getArity()}")
        }
        return UnsupportedOperationException()
    }

    fun describePath(path: Path, prefix: String): String {
        return StringBuilder().append(prefix)
            .append(path)
            .toString()
    }

    fun parseIntOr(default: String, json: JSONObject, name: String): Int {
        val data = default
        // The default is parsed before the lookup, so a non-numeric default throws
        // NumberFormatException even when the key is present.
        return json.optInt(name, data.toInt())
    }

    fun curveAndClose(
        builder: PathBuilder,
        dx1: Float,
        dy1: Float,
        dx2: Float,
        dy2: Float
    ): List<PathNode> {
        // The curve reflects the previous control point, close returns to the start set by moveTo,
        // and the returned nodes include every command on the builder.
        builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
        builder.close()
        return builder.nodes
    }

    /**
     * Values outside 1 to 6 map to the text "null", not to a null reference.
     */
    fun phaseName(value: Int): String = when (value) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }

    /**
     * For example, coordinate 10, scale 2, travel 50 and progress 0.5 give (50 − 20) × 0.5 = 15.
     */
    fun scaleOffset(coordinate: Float, scale: Float, travel: Float, animationProgress: Float): Float =
        (travel - coordinate * scale) * animationProgress

    fun startPath(x: Float, y: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x, y)
        return builder
    }
}
