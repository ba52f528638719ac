/*
 * Copies the measured pixel width and height from a LayoutCoordinates into two caller-owned int
 * states each time it is invoked; mode picks the branch.
 */
package app.compose.topbar

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

/** 将布局测量得到的宽、高写入对应状态 */
class SizeCapture ( private val widthState: MutableIntState , private val heightState: MutableIntState, private val mode: Int ) : (LayoutCoordinates) -> Unit {
    override fun invoke ( coordinates : LayoutCoordinates ) { when (mode) {
        0 -> { widthState.intValue = coordinates.size.width; heightState.intValue = coordinates.size.height }
        else -> { widthState.intValue = coordinates.size.width; heightState.intValue = coordinates.size.height }
    } }
}
