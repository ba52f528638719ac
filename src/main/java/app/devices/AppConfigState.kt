/*
 * Holds process-wide flows for the Bluetooth name, the Bluetooth mac and the lock password, each
 * seeded from AppConfigure when the companion is first used. It also has a helper that measures
 * the display width of text.
 */
package app.devices

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.beltenor.common.AppConfigure

/**
 * 配置
 */
abstract class AppConfigState {

    companion object {

        // 设备名称
        val btNameState = MutableStateFlow(AppConfigure.getBtName())
        val btNameFlow = btNameState.asStateFlow()

            // 蓝牙mac
        val btMacState = MutableStateFlow(AppConfigure.getBtMac())
        val btMacFlow = btMacState.asStateFlow()

            // 锁屏密码
        val lockPwdState = MutableStateFlow(AppConfigure.getLockPwd())
        val lockPwdFlow = lockPwdState.asStateFlow()


        /**
         * 显示名称（中文两个字符，英文一个字符）
         */
        fun measureWidth(text: String): Int {
            var strWidth = 0
            for (i in text.indices) {
                // A character counts 1 only if it is ASCII; CJK ideographs and every other
                // non-ASCII character count 2, so "ab中" gives 4.
                strWidth += if (text[i] !in '\u4e00'..'\u9fa5' && text[i] in '\u0000'..'\u007f') {
                    // 英文或数字
                    1
                } else {
                    // 中文
                    2
                }
            }
            return strWidth
        }
    }
}
