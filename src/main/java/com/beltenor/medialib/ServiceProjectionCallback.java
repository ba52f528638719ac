/*
 * Follows the MediaProjection owned by ScreenRecordService. Visibility changes go to
 * ScreenRecordManager.setAppIsVisible, and resizes are only logged. onStop reports the stop, then
 * releases the projection, virtual display and surface held in the service. The reported state
 * depends on whether the screen is on when the callback runs, and none is sent once the manager
 * has exited.
 */
package com.beltenor.medialib;

import logging.ErrorLogger;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.PowerManager;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

//===========================================
// ServiceProjectionCallback：屏幕录制状态回调
// 监听 MediaProjection 停止事件，区分亮屏/熄屏时的停止
//===========================================
public final class ServiceProjectionCallback extends MediaProjection.Callback {

    public final ScreenRecordService service;  // ScreenRecordService 引用

    public ServiceProjectionCallback(ScreenRecordService service) {
        this.service = service;
    }

    /**
     * 捕获内容可见性变化回调
     */
    @Override
    public void onCapturedContentVisibilityChanged(boolean isVisible) {
        super.onCapturedContentVisibilityChanged(isVisible);
        Logger2.i("ScreenRecordService", "ScreenRecordService->Callback->onCapturedContentVisibilityChanged-> isVisible:" + (isVisible ? "可见" : "不可见"));
        ScreenRecordManager.getInstance().setAppIsVisible(isVisible);

    }

    /**
     * 捕获内容尺寸变化回调
     */
    @Override
    public void onCapturedContentResize(int width, int height) {
        super.onCapturedContentResize(width, height);
        Logger2.i("ScreenRecordService", "ScreenRecordService->Callback->onCapturedContentResize-> width:" + width + "height" + height);

    }

    /**
     * MediaProjection 停止回调
     * 亮屏时上报 STATE_ERROR，熄屏时上报 STATE_STOP，然后释放资源
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger2.i("ScreenRecordService", "callback onStop");
        PowerManager w = (PowerManager) AppConfigure.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Screen on at stop time maps to STATE_ERROR and screen off to STATE_STOP; a projection
        // that ends while the display is off reports STATE_STOP.
        boolean screenOn = w.isScreenOn();
        if (!ScreenRecordManager.getInstance().isExit()) {
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(screenOn ? ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_ERROR : ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_STOP);
            }
        }
        // All three releases share one try block, so an exception from one skips the rest and
        // leaves their fields set.
        try {
            if (service.mediaProjection != null) {
                service.mediaProjection.stop();
                // Unregisters this callback itself, so later projection events no longer reach it.
                service.mediaProjection.unregisterCallback(this);
                service.mediaProjection = null;
            }
            if (service.virtualDisplay != null) {
                service.virtualDisplay.release();
                service.virtualDisplay = null;
            }

            if (service.surface != null) {
                service.surface.release();
                service.surface = null;
            }

        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("cleanupAllResources error: "), "ScreenRecordService");
        }
    }
}
