/*
 * Holds numeric result codes for remote control and screen casting, maps each code to a text
 * message, and copies text to the clipboard through ClipboardManagerUtil. Codes 100 to 104 concern
 * control and the device connection, and 201 to 206 concern casting, membership and encoding.
 */
package com.beltenor.omnienjoy.base.entity

import android.content.Context
import com.beltenor.common.ClipboardManagerUtil

object CustomBizManager {

    /*******************************错误码********************************/

    //控制成功
    const val TYPE_SUCCESS: Int = 0

    //校验参数失败
    const val TYPE_CHECK_PARAMETER_FAIL: Int = 100

    //遥控失败
    const val TYPE_CONTROL_FAIL: Int = 101

    //设备已与其它控制端连接

    const val TYPE_DEVICE_CONNECTED: Int = 102

    //开始反控失败,mac为空

    const val TYPE_DEVICE_MAC_EMPTY: Int = 103

    //设备拒绝

    const val TYPE_DEVICE_REFUSE: Int = 104

    //非会员无法投屏

    const val TYPE_NONMEMBER: Int = 201

    //非会员，今日投屏时长已使用完
    const val TYPE_NONMEMBER_USE_UP: Int = 202

    //Airplay启动失败
    const val TYPE_AIRPLAY_START_FAIL: Int = 203

    //录屏错误
    const val TYPE_SCREEN_RECODER_ERROR: Int = 204

    //取消投屏授权
    const val TYPE_SCREEN_REFUSE: Int = 205

    //编码器启动错误
    const val TYPE_ENCODER_ERROR: Int = 206

    /**
     * Matches the code exactly against each branch. Any code with no branch, such as -1 or 300,
     * falls to the else case and returns an empty string rather than throwing, so callers cannot
     * tell an unknown code from an empty message. Code 0 is the one value that yields an English
     * word.
     */
    fun onErrorCode(errorCode: Int): String {
        return when (errorCode) {
            TYPE_SUCCESS -> {
                "success"
            }

            TYPE_CHECK_PARAMETER_FAIL -> {
                "校验参数失败"
            }

            TYPE_CONTROL_FAIL -> {
                "遥控失败"
            }

            TYPE_DEVICE_CONNECTED -> {
                "已与其他设备连接"
            }

            TYPE_DEVICE_MAC_EMPTY -> {
                "开始反控失败，mac为空"
            }

            TYPE_NONMEMBER -> {
                "非会员无法投屏"
            }

            TYPE_NONMEMBER_USE_UP -> {
                "非会员，今日投屏时长已使用完"
            }

            TYPE_AIRPLAY_START_FAIL -> {
                "airplay启动失败"
            }

            TYPE_SCREEN_RECODER_ERROR -> {
                "编码器错误"
            }

            TYPE_SCREEN_REFUSE -> {
                "取消投屏授权"
            }

            TYPE_ENCODER_ERROR -> {
                "编码器启动错误"
            }

            else -> {
                ""
            }
        }
    }

    fun setClipboardContent(context: Context?, clipboardData: String) {
        // A null context makes the call do nothing: no text is copied and no error is raised.
        if (context == null) {
            return
        }
        ClipboardManagerUtil.setClipboard(context, clipboardData)
    }
}
