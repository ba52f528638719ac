/*
 * Starts backToSquareOneTask on the main dispatcher in a new scope and returns the Job, which a
 * caller can cancel.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun backToSquareOneLauncher(openCastImpl: OMNIEnjoyCastImpl) =
    CoroutineScope(Dispatchers.Main)
        .launch {
            backToSquareOneTask(openCastImpl)
        }
