/*
 * Handles the capture activity's exit message. Unless the activity has already set isExit, it
 * tells the registered screen-record callback that capture was refused, then finishes the
 * activity. It picks STATE_REFUSE or STATE_MP4_REFUSE by comparing encoderType with the
 * EncoderEnum ordinals. An encoderType that matches neither ordinal sends no state but still
 * finishes the activity.
 */
package com.beltenor.medialib;

import android.os.Handler;
import android.os.Message;

import com.beltenor.common.Logger2;

//===========================================
// ScreenCaptureExitHandler：ScreenCaptureActivity 退出 Handler
// 未退出时通知录屏回调被拒绝，并关闭 Activity
//===========================================
public final class ScreenCaptureExitHandler implements Handler.Callback {

    public final ScreenCaptureActivity activity;  // ScreenCaptureActivity 引用

    public ScreenCaptureExitHandler(ScreenCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!activity.isExit) {
            Logger2.d(ScreenCaptureActivity.TAG, "exitHandler");
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                if (activity.encoderType == ScreenRecordManager.EncoderEnum.ENCODER_DEFAULT.ordinal()) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_REFUSE);
                } else if (activity.encoderType == ScreenRecordManager.EncoderEnum.ENCODER_MP4.ordinal()) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_MP4_REFUSE);
                }
            }
            activity.finish();
        }
        // Returns false so the Handler's own handleMessage also runs.
        return false;

    }
}
