/*
 * Runs one smart-control action and then replies to the device that asked for it. The action runs
 * on the IO dispatcher and may add entries to screenCapData. That same map is then sent as the
 * response payload, so the reply always comes after the action.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.BizTypeEnum
import com.beltenor.omnienjoy.base.entity.MsgTypeEnum
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.manager.SendCastManage
import com.beltenor.omnienjoy.base.utils.SmartControlUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendControlResponse(
    castDevice: OMNIEnjoyDevice,
    id: String,
    screenCapData: HashMap<String, Any>,
    typeName: String,
    smartControlUtil: SmartControlUtil,
    screenCapFile: String?,
    volumeValue: Int,
) {
    // withContext suspends until the dispatch finishes, so entries written into screenCapData,
    // such as "value" or "imgPath", are present before the send.
    withContext(Dispatchers.IO) {
        smartControlDispatch(
            typeName,
            smartControlUtil,
            screenCapFile,
            screenCapData,
            volumeValue
        )
    }
    // The reply goes to castDevice.devId and echoes id, tagged as a response of the remote-control
    // business type. It runs back on the caller's dispatcher.
    SendCastManage.onSendCustomMessage(
        castDevice.devId,
        id,
        MsgTypeEnum.MSG_RESPONSE.code,
        BizTypeEnum.BIZ_REMOTE_CONTROL.code,
        screenCapData
    )
}
