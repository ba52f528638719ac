/*
 * Starts sendControlResponse on the main dispatcher in GlobalScope, passes every argument through
 * unchanged, and returns the Job.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.utils.SmartControlUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun controlResponseLauncher(
    castDevice: OMNIEnjoyDevice,
    id: String,
    screenCapData: HashMap<String, Any>,
    typeName: String,
    smartControlUtil: SmartControlUtil,
    screenCapFile: String?,
    volumeValue: Int,
) = GlobalScope.launch(Dispatchers.Main) {
    // The coroutine is tied to no caller lifecycle, so it runs until sendControlResponse returns
    // unless the returned Job is cancelled.
    sendControlResponse(
        castDevice,
        id,
        screenCapData,
        typeName,
        smartControlUtil,
        screenCapFile,
        volumeValue
    )
}
