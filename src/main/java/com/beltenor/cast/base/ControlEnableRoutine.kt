/*
 * Starts HID control for this device by running HIDConnect with the given impl and entity on the
 * main dispatcher, so the call returns before any connection is attempted.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.MirrorCastStateEntity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal fun OMNIEnjoyDevice.ControlEnable(
    impl: OMNIEnjoyCastImpl,
    entity: MirrorCastStateEntity,
) {
    GlobalScope.launch(Dispatchers.Main) {
        HIDConnect(impl, entity)
    }
}
