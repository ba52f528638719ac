/*
 * Launches p2pConnectTask for the given cast implementation and device on the main dispatcher in
 * GlobalScope, and returns the Job so it can be cancelled.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun p2pConnectLauncher(
    castImpl: OMNIEnjoyCastImpl,
    openCastDevice: OMNIEnjoyDevice
) = GlobalScope.launch(Dispatchers.Main) {
    p2pConnectTask(castImpl, openCastDevice)
}
