/*
 * Maps orientation sensor angles to a rotation code. When the code changes to a value other than 0
 * or 2 while the service is not flagged portrait, it reports the rotation and size through the
 * record manager and unpauses recording.
 */
package com.beltenor.medialib;

import android.view.OrientationEventListener;
import android.view.Surface;

import com.beltenor.common.Logger2;

public final class RotationListener extends OrientationEventListener {
    public int rotation = 0;
    public int lastRotation = this.rotation;

    /**
     * The second service is the Context passed to the sensor listener; the first is the one whose
     * lock, portrait flag and size are read.
     */
    public RotationListener(ScreenRecordService_sys screenRecordService2, ScreenRecordService_sys screenRecordService) {
        super(screenRecordService);
        this.service = screenRecordService2;
    }

    public final ScreenRecordService_sys service;

    @Override
    public final void onOrientationChanged(int i) {
        // ORIENTATION_UNKNOWN (device flat) changes nothing.
        if (i != ORIENTATION_UNKNOWN) {
            // The windows are open at both ends, so angles such as 10, 45 or 350 keep the previous
            // code; for example, 90 gives 3 and 270 gives 1.
            if (i > 350 || i < 10) {
                this.rotation = 0;
            } else if (i > 80 && i < 100) {
                this.rotation = 3;
            } else if (i > 170 && i < 190) {
                this.rotation = 2;
            } else if (i > 260 && i < 280) {
                this.rotation = 1;
            }
            // Only a change of code goes further, so repeated readings inside one window report
            // nothing.
            if (this.lastRotation != this.rotation) {
                this.lastRotation = this.rotation;
                //通知手机横屏
                if (this.rotation != Surface.ROTATION_0) {
                    synchronized (service.Lock_orientationChanged) {
                        // Code 2, from angles between 170 and 190, is never reported, and nothing
                        // is sent while the service flags portrait.
                        if (!service.ORIENTATION_PORTRAIT && this.rotation != 2) {
                            Logger2.d("ScreenRecordService_sys", "ScreenRecordService>----------angle:" + this.lastRotation + " canDetectOrientation:" + canDetectOrientation());
                            //通知手机横屏
                            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                                ScreenRecordManager.getInstance().rotation_change(false, this.rotation, service.width, service.height);
                                ScreenRecordManager.getInstance().setPause(false);
                            }
                        }
                    }
                }
            }
        }
    }
}
