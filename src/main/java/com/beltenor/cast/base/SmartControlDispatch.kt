/*
 * Maps a smart-control type name to one action on SmartControlUtil. Most names send a fixed code
 * through controlKey. Getters store a reading in screenCapData, setters pass volumeValue on, and
 * screen capture records the file and its result. The map belongs to the caller, which sends it
 * afterwards. Unknown names and the capture-save, record and touchpad cases change nothing.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import com.beltenor.omnienjoy.base.utils.SmartControlUtil

internal suspend fun smartControlDispatch(
    typeName: String,
    smartControlUtil: SmartControlUtil,
    screenCapFile: String?,
    screenCapData: HashMap<String, Any>,
    volumeValue: Int
) {
    // typeName is compared with each enum's type string and the first match wins; there is no else
    // branch, so an unmatched name returns silently.
    when (typeName) {
        SmartControlTypeEnum.SMART_CONTROL_HOME.type -> {
            // When remoteControlCallback is set, the event goes to it. The ?: falls back to
            // controlKey(3) only when the callback is null or its call yields null.
            smartControlUtil.remoteControlCallback?.onHomeEvent()
                ?: smartControlUtil.controlKey(3)
        }

        SmartControlTypeEnum.SMART_CONTROL_BACK.type -> {
            smartControlUtil.controlKey(4)
        }

        SmartControlTypeEnum.SMART_CONTROL_OK.type -> {
            smartControlUtil.controlKey(23)
        }

        SmartControlTypeEnum.SMART_CONTROL_UP.type -> {
            smartControlUtil.controlKey(19)
        }

        SmartControlTypeEnum.SMART_CONTROL_DOWN.type -> {
            smartControlUtil.controlKey(20)
        }

        SmartControlTypeEnum.SMART_CONTROL_LEFT.type -> {
            smartControlUtil.controlKey(21)
        }

        SmartControlTypeEnum.SMART_CONTROL_RIGHT.type -> {
            smartControlUtil.controlKey(22)
        }

        SmartControlTypeEnum.SMART_CONTROL_MULTI_TASK.type -> {
            smartControlUtil.controlKey(187)
        }


        SmartControlTypeEnum.SMART_CONTROL_SCREEN_CAPTURE.type -> {
            //截屏
            screenCapFile?.let {
                screenCapData["imgPath"] = it
                screenCapData["data"] = smartControlUtil.onScreenCap(it).toString()
            }
        }

        SmartControlTypeEnum.SMART_CONTROL_SCREEN_CAPTURE_SAVE.type -> {
            //截屏保存图片
        }

        SmartControlTypeEnum.SMART_CONTROL_SCREEN_RECORD_START.type -> {
            //录屏开启
        }

        SmartControlTypeEnum.SMART_CONTROL_SCREEN_RECORD_STOP.type -> {
            //录屏关闭
        }

        SmartControlTypeEnum.SMART_CONTROL_BRIGHTNESS_DOWN.type -> {
            smartControlUtil.controlKey(220)
        }

        SmartControlTypeEnum.SMART_CONTROL_BRIGHTNESS_UP.type -> {
            smartControlUtil.controlKey(221)
        }

        SmartControlTypeEnum.SMART_CONTROL_GET_BRIGHTNESS_VALUE.type -> {
            // The reading is stored under "value", replacing any earlier entry there.
            val value = smartControlUtil.getBrightness()
            screenCapData["value"] = value
        }

        SmartControlTypeEnum.SMART_CONTROL_SET_BRIGHTNESS_VALUE.type -> {
            // Brightness is set from volumeValue, the single numeric argument shared by both
            // setter cases.
            smartControlUtil.setBrightness(volumeValue)
        }

        SmartControlTypeEnum.SMART_CONTROL_VOLUME_DOWN.type -> {
            // This case works like home: onVolumeEvent(false) goes to the callback, otherwise
            // controlKey(25) is sent; volume up uses true and 24.
            smartControlUtil.remoteControlCallback?.onVolumeEvent(false)
                ?: smartControlUtil.controlKey(25)
        }

        SmartControlTypeEnum.SMART_CONTROL_VOLUME_UP.type -> {
            smartControlUtil.remoteControlCallback?.onVolumeEvent(true)
                ?: smartControlUtil.controlKey(24)
        }

        SmartControlTypeEnum.SMART_CONTROL_GET_VOLUME_VALUE.type -> {
            // Same key as the brightness reading, so a response carries only one "value".
            val value = smartControlUtil.getVolume()
            screenCapData["value"] = value
        }

        SmartControlTypeEnum.SMART_CONTROL_SET_VOLUME_VALUE.type -> {
            // Unlike the brightness setter, the volume is set through setVolumeViaAdb.
            smartControlUtil.setVolumeViaAdb(volumeValue)
        }

        SmartControlTypeEnum.SMART_CONTROL_TOUCHPAD.type -> {
            //触摸板
        }

    }
}
