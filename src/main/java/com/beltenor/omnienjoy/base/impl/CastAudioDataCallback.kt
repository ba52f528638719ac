/*
 * Hands received audio bytes to AudioManage unless the configured device type is DEV_CAR. Nothing
 * happens while oeConfig is null, and the int argument is unused.
 */
package com.beltenor.omnienjoy.base.impl

import com.beltenor.audio.AudioManage
import com.beltenor.common.kcpnet.OnAudioDataCallback
import com.beltenor.omnienjoy.base.entity.DeviceType

class CastAudioDataCallback(val cast: OMNIEnjoyCastImpl): OnAudioDataCallback {
    override fun onAudioData(data: ByteArray, i: Int) {
        cast.oeConfig?.let {
            if (it.deviceType != DeviceType.DEV_CAR) {
                //车机只接收数据，不播放
                AudioManage.getInstance().rev_msg(
                    cast.currentDevice?.getDevId() ?: "01",
                    0,
                    data
                )
            }
        }
    }

}
