/*
 * Bridges EncodeThread events into ScreenRecordManager. Each encoded frame clears the manager's
 * shared frameCounter and is passed to the registered screen-record callback. State changes count
 * frameCounter up and either restart the capture service or report an encode error. Because a
 * delivered frame resets the counter, only state changes with no frame between them add up to the
 * error report.
 */
package com.beltenor.medialib;

import android.content.Intent;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

//===========================================
// RecordEncoderCallback：EncodeThread 编码器回调
// 实现状态变更、视频帧输出、编码错误处理
//===========================================
public final class RecordEncoderCallback implements EncodeThread.EncoderCallback {

    public final ScreenRecordManager manager;
    /**
     * Kept as float, so the restart Intent carries width and height as float extras.
     */
    public final float width;
    public final float height;

    public RecordEncoderCallback(ScreenRecordManager m, float width, float height) {
        this.manager = m;
        this.width = width;
        this.height = height;
    }

    /**
     * 视频数据回调
     * 重置错误计数并转发视频数据
     */
    @Override
    public void sendVideoMessage(byte[] data) {
        // Restarts the run of state changes counted in encodeStateChange.
        manager.frameCounter = 0;
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            ScreenRecordManager.getInstance().getScreenRecordCallback().video_change(data);
        }
    }

    /**
     * 编码状态变更回调
     * 连续错误超过 2 次时通知 STATE_ENCODE_ERROR，
     * 否则出错时通过 Intent 重新启动录屏 Service
     */
    @Override
    public void encodeStateChange(EncodeThread.EncoderCallback.StateEnum stateEnum) {
        // Counter values 0, 1 and 2 take the else branch and are incremented. The fourth change in
        // a row (counter 3) therefore reports STATE_ENCODE_ERROR and resets the counter instead of
        // acting on stateEnum.
        if (manager.frameCounter > 2) {
            manager.frameCounter = 0;
            if (manager.screenRecordCallback != null) {
                Logger2.d("ScreenRecordManager", "STATE_ENCODE_ERROR 编码器编码错误了");
                manager.screenRecordCallback.screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_ERROR);
            }
        } else {
            manager.frameCounter++;
            Logger2.i("ScreenRecordManager", "ScreenRecordService->encodeStateChange stateEnum:" + stateEnum + " isSystem:" + manager.isSystem + " isScreenRecording:" + ScreenRecordManager.getInstance().isScreenRecording.get());
            if (stateEnum == EncodeThread.EncoderCallback.StateEnum.STATE_ERROR) {
                if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
                    // On STATE_ERROR while recording is still flagged on, capture is restarted
                    // through the service that matches isSystem, with the same size.
                    if (manager.isSystem) {
                        AppConfigure.getApplication().startService(new Intent(AppConfigure.getApplication(), ScreenRecordService_sys.class).putExtra("width", width).putExtra("height", height));
                    } else {
                        AppConfigure.getApplication().startService(new Intent(AppConfigure.getApplication(), ScreenRecordService.class).putExtra("width", width).putExtra("height", height));
                    }
                }
            } else if (stateEnum == EncodeThread.EncoderCallback.StateEnum.STATE_FALSE) {
                // STATE_FALSE is reported as STATE_ENCODE_ERROR at once, whatever the counter
                // holds below the limit.
                if (manager.screenRecordCallback != null) {
                    Logger2.d("ScreenRecordManager", "STATE_ENCODE_ERROR 编码器启动失败");
                    manager.screenRecordCallback.screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ENCODE_ERROR);
                }
            }
        }
    }
}
