package app.math

import kotlin.math.roundToInt

/** Number helpers and the time of the last successful log upload. */
object MathUtils {
    @JvmField
    var enabled = true

    /** When the last log upload succeeded (ms), 0 after a failure. */
    @JvmField
    var lastUploadTime = 0L

    @JvmStatic
    fun toInt(value: Float): Int = value.roundToInt()
}
