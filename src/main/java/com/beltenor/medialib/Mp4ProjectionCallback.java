/*
 * Reacts to the end of the screen projection for ScreenRecordMP4Service. On stop it logs whether
 * the service's isExit flag was set, then runs the service's cleanup. It then stops and
 * unregisters the projection and releases the virtual display and surface held in the service's
 * shared fields. Each release sits in its own try block, so a failure in one still lets the later
 * ones run. Each field is set to null after release, so a repeated onStop skips anything already
 * released.
 */
package com.beltenor.medialib;

import android.media.projection.MediaProjection;

import com.beltenor.common.Logger2;

//===========================================
// Mp4ProjectionCallback：MP4 投屏状态回调
// 监听 MediaProjection 停止事件
//===========================================
public final class Mp4ProjectionCallback extends MediaProjection.Callback {

    /**
     * Shared with the service; onStop reads and clears its mediaProjection, virtualDisplay and
     * surface fields directly.
     */
    public final ScreenRecordMP4Service service;  // ScreenRecordMP4Service 引用

    public Mp4ProjectionCallback(ScreenRecordMP4Service service) {
        this.service = service;
    }

    /**
     * MediaProjection 停止回调
     * 处理：调用 cleanup，并释放 MediaProjection/VirtualDisplay/Surface
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger2.e("ScreenRecordMP4Service", "ScreenRecordService->Callback->onStop-> isExit:" + (service.isExit ? "投屏结束" : "投屏异常"));

        // cleanup runs before the releases below; their null checks skip any field that is already
        // null by then.
        service.cleanup();
        try {
            if (service.mediaProjection != null) {
                service.mediaProjection.stop();
                // Unregisters the callback stored in service.callback before the projection field
                // is cleared.
                service.mediaProjection.unregisterCallback(service.callback);
                service.mediaProjection = null;
                Logger2.i("ScreenRecordMP4Service", "ScreenRecordService->callback  mediaProjection ");
            }
        } catch (Exception e) {
            Logger2.e("ScreenRecordMP4Service", "ScreenRecordService->callback  mediaProjection e:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            Logger2.i("ScreenRecordMP4Service", "ScreenRecordService->callback  virtualDisplay is null " + (service.virtualDisplay == null));
            if (service.virtualDisplay != null) {
                // Released after the projection is stopped; the surface it rendered into is
                // released last.
                service.virtualDisplay.release();
                service.virtualDisplay = null;
                Logger2.i("ScreenRecordMP4Service", "ScreenRecordService->callback  virtualDisplay");
            }
        } catch (Exception e) {
            Logger2.e("ScreenRecordMP4Service", "ScreenRecordService->callback  virtualDisplay e:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            if (service.surface != null) {
                service.surface.release();
                service.surface = null;
                Logger2.i("ScreenRecordMP4Service", "ScreenRecordService->callback  surface");
            }
        } catch (Exception e) {
            Logger2.e("ScreenRecordMP4Service", "ScreenRecordService->callback  surface e:" + e.getMessage());
            e.printStackTrace();
        }

    }
}
