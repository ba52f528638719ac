/*
 * Maps numeric result codes to fixed Chinese messages and copies text to the clipboard through
 * ClipboardManagerUtil. The class keeps no state, and the private constructor makes INSTANCE its
 * only instance.
 */
package com.beltenor.engine.entity;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.beltenor.common.ClipboardManagerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomBizManager {
    /**
     * Result codes fall in two ranges, 100 to 103 and 201 to 202, with 0 for success, and
     * onErrorCode handles exactly these.
     */
    public static final int TYPE_CHECK_PARAMETER_FAIL = 100;
    public static final int TYPE_CONTROL_FAIL = 101;
    public static final int TYPE_DEVICE_CONNECTED = 102;
    public static final int TYPE_DEVICE_MAC_EMPTY = 103;
    public static final int TYPE_NONMEMBER = 201;
    public static final int TYPE_NONMEMBER_USE_UP = 202;
    public static final int TYPE_SUCCESS = 0;

    @NotNull
    public static final CustomBizManager INSTANCE = new CustomBizManager();

    private CustomBizManager() {
    }

    public final void setClipboardContent(@Nullable Context context, @NotNull String clipboardData) {
        Intrinsics.checkNotNullParameter(clipboardData, "clipboardData");
        // A null context makes the call do nothing, with no error raised.
        if (context != null) {
            ClipboardManagerUtil.INSTANCE.setClipboard(context, clipboardData);
        }
    }

    @NotNull
    public final String onErrorCode(int i) {
        String m;
        if (i != 0) {
            switch (i) {
                case 100:
                    m = "校验参数失败";
                    break;
                case 101:
                    m = "遥控失败";
                    break;
                case 102:
                    m = "已与其他设备连接";
                    break;
                case 103:
                    m = "开始反控失败，mac为空";
                    break;
                default:
                    // Codes outside 100 to 103 reach this inner switch. For example, 202 maps to
                    // its message, while 150 or -1 falls through to the empty string.
                    switch (i) {
                        case 201:
                            m = "非会员无法投屏";
                            break;
                        case 202:
                            m = "非会员，今日投屏时长已使用完";
                            break;
                        default:
                            m = "";
                            break;
                    }
                    break;
            }
        } else {
            // Code 0 returns the literal "success" rather than a Chinese message.
            m = "success";
        }
        return m;
    }
}
