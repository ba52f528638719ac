/*
 * Writes the given text to the clipboard through CustomBizManager with the cast context; a null
 * data throws NullPointerException at the !! assertion.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.CustomBizManager
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl

internal suspend fun clipboardCopy(openCastImpl: OMNIEnjoyCastImpl, data: String?) {
    CustomBizManager.setClipboardContent(
        openCastImpl.context,
        data!!
    )
}
