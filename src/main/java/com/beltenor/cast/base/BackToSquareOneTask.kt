/*
 * Asks castImpl.hid to go back to square one, passing 3 and a callback that ignores its argument;
 * a null hid skips the call.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

internal suspend fun backToSquareOneTask(castImpl: OMNIEnjoyCastImpl) {
    castImpl.hid?.onBackToSquareOne(
        3,
        object : Function1<Int, Unit> {
            override fun invoke(p1: Int) {
            }

        }
    )
}
