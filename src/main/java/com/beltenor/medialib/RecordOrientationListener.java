/*
 * Maps the sensor angle from OrientationEventListener onto four orientation codes stored in
 * ScreenRecordService.angle. When the code changes, it asks the service whether the picture must
 * rotate and may report the rotation to ScreenRecordManager. Readings outside the four narrow
 * windows around 0, 90, 180 and 270 degrees leave the previous code in place, so tilts between
 * windows cause no update.
 */
package com.beltenor.medialib;

import android.view.OrientationEventListener;

import com.beltenor.common.Logger2;

//===========================================
// RecordOrientationListener：屏幕方向监听器
// 检测设备旋转角度，判断是否需要旋转
// 原理：监听 OrientationEventListener（-1~359 度），映射到 4 个方向
//===========================================
public final class RecordOrientationListener extends OrientationEventListener {

    public final ScreenRecordService service;  // ScreenRecordService 引用
    /**
     * Starts at 0, so a first reading mapped to code 0 causes no check; compared with
     * service.angle to act only on changes.
     */
    public int lastAngle;  // 上次角度（0-3）

    public RecordOrientationListener(ScreenRecordService sc, ScreenRecordService context) {
        super(context);
        this.service = sc;
    }

    @Override
    public void onOrientationChanged(int i) {
        if (i == ORIENTATION_UNKNOWN) {
            return;
        }
        // Example: a reading of 85 sets code 3, 180 sets 2, 270 sets 1, and 45 keeps the previous
        // code.
        if (i > 350 || i < 10) {
            service.angle = 0;
        } else if (i > 80 && i < 100) {
            service.angle = 3;
        } else if (i > 170 && i < 190) {
            service.angle = 2;
        } else if (i > 260 && i < 280) {
            service.angle = 1;
        }
        // Only a change of code triggers checkNeedRotate and a possible notification; a repeated
        // reading in the same window does nothing.
        if (lastAngle != service.angle) {
            lastAngle = service.angle;
            service.checkNeedRotate();//检测是否需要旋转
            // Both branches notify under the same conditions, except that the rotating branch also
            // requires isAutoRotate. Code 0 is not reported here, and code 2 is filtered inside
            // the lock.
            if (service.needRotate) {
                if (service.isAutoRotate) {
                    if (lastAngle != 0) {
                        synchronized (service.Lock_orientationChanged) {
                            // 仅在非竖屏且角度不为 2 时通知旋转
                            if (!service.ORIENTATION_PORTRAIT && service.angle != 2) {
                                Logger2.d("ScreenRecordService", "ScreenRecordService>----------angle:" + lastAngle + " canDetectOrientation:" + canDetectOrientation());
                                if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                                    // Reports needRotate, the new code and the service's width and
                                    // height, then clears the manager's pause flag.
                                    ScreenRecordManager.getInstance().rotation_change(service.needRotate, service.angle, service.width, service.height);
                                    ScreenRecordManager.getInstance().setPause(false);
                                }
                            }
                        }
                    }
                }
            } else {
                if (lastAngle != 0) {
                    synchronized (service.Lock_orientationChanged) {
                        // 仅在非竖屏且角度不为 2 时通知旋转
                        if (!service.ORIENTATION_PORTRAIT && service.angle != 2) {
                            Logger2.d("ScreenRecordService", "ScreenRecordService>----------angle:" + lastAngle + " canDetectOrientation:" + canDetectOrientation());
                            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                                ScreenRecordManager.getInstance().rotation_change(service.needRotate, service.angle, service.width, service.height);
                                ScreenRecordManager.getInstance().setPause(false);
                            }
                        }
                    }
                }
            }
        }

    }

}
