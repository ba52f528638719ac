/*
 * Removes the device with the given id from the cast's device map; an absent id changes nothing.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

internal class RemoveDeviceLambda(
    private val cast: OMNIEnjoyCastImpl,
    private val deviceId: String
) {
    suspend operator fun invoke() {
        (cast.deviceMap as MutableMap<String, *>).remove(deviceId)
    }
}
