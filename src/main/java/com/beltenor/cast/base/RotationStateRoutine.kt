/*
 * Hands the entity's angle to hid.setOri, with lockPortrait and controlMode as booleans that are
 * true only when each equals 1.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.MirrorCastStateEntity
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

@Suppress("FunctionName")
internal fun OMNIEnjoyCastImpl.setOrientation(entity: MirrorCastStateEntity) {
    hid?.setOri(entity.angle, entity.lockPortrait == 1, entity.controlMode == 1)
}
