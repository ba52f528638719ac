/*
 * Pairs a width and a height value; toString prints it as Size, and ZERO uses
 * ScaleDefault.defaultScale for both sides.
 */
package app.display

import v1.ApplicationInitializer

data class Size2(val width: ApplicationInitializer, val height: ApplicationInitializer) {

    companion object {
        val ZERO = Size2(ScaleDefault.defaultScale, ScaleDefault.defaultScale)

    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

}
