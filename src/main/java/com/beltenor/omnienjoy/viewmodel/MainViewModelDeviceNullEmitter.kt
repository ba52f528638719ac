/*
 * Acts only on null device values by running a static call chain; non-null devices are ignored.
 */
package com.beltenor.omnienjoy.viewmodel

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlinx.coroutines.flow.FlowCollector

object MainViewModelDeviceNullEmitter :
    FlowCollector<OMNIEnjoyDevice?> {
    override suspend fun emit(value: OMNIEnjoyDevice?) {
        if (value == null) {
            com.bumptech.glide.d.p().g()
        }
    }
}
