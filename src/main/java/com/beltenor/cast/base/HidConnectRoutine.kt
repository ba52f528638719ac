/*
 * Connects impl.hid to this device's MAC with the entity's control mode, choosing the boolean flag
 * from the device type; when hid is null nothing happens.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.MirrorCastStateEntity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

@Suppress("FunctionName")
internal fun OMNIEnjoyDevice.HIDConnect(
    impl: OMNIEnjoyCastImpl,
    entity: MirrorCastStateEntity,
) {
    // TV, Android pad, Android phone and Harmony devices pass true, and every other type passes
    // false.
    if (devType == DeviceType.DEV_TV.type ||
        devType == DeviceType.DEV_ANDROID_PAD.type ||
        devType == DeviceType.DEV_ANDROID_PHONE.type ||
        devType == DeviceType.DEV_HARMONY.type
    ) {
        impl.hid?.connect(devMac, true, entity.controlMode)
    } else {
        impl.hid?.connect(devMac, false, entity.controlMode)
    }
}
