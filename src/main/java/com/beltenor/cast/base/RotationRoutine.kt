/*
 * Applies orientation from the cast state entity by running setOrientation in a GlobalScope
 * coroutine on the main dispatcher, returning before it runs.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.MirrorCastStateEntity
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal fun OMNIEnjoyCastImpl.Rotation(entity: MirrorCastStateEntity) {
    GlobalScope.launch(Dispatchers.Main) {
        setOrientation(entity)
    }
}
