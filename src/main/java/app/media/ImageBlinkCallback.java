/*
 * Drives a pulsing alpha animation on the indicator image of one of four recorder services, picked
 * by type: 0 is ScreenRecordService, 1 is ScreenRecordService_sys, 2 is ScreenRecordMP4Service and
 * any other value is ScreenRecordMP4Service_sys. Each message changes the image's alpha and
 * schedules the next message on that service's handler, so the animation keeps itself going. It
 * stops once the image is null or the service reports exit. frameCount and visible carry over
 * between messages and set the rhythm.
 */
package app.media;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

import com.beltenor.medialib.ScreenRecordMP4Service;
import com.beltenor.medialib.ScreenRecordMP4Service_sys;
import com.beltenor.medialib.ScreenRecordManager;
import com.beltenor.medialib.ScreenRecordService;
import com.beltenor.medialib.ScreenRecordService_sys;

public final class ImageBlinkCallback
implements Handler.Callback {

    /**
     * The service must be of the class that type names, or the cast in handleMessage throws
     * ClassCastException.
     */
    public final int type;
    public final Service service;
    public int frameCount;
    public boolean visible;

    public ImageBlinkCallback(Service service, int type) {
        this.type = type;
        this.service = service;
        this.frameCount = 0;
        this.visible = false;
    }

    public final boolean handleMessage(Message message) {
        switch (type) {
            case 0:
                ScreenRecordService service = (ScreenRecordService) this.service;
                // Only type 0 clears the handler's pending callbacks and messages first, so at
                // most one animation message is queued for it; the other types don't clear.
                service.handler.removeCallbacksAndMessages(null);
                if (service.imageView != null && !ScreenRecordManager.getInstance().isExit()) {
                    // The test uses frameCount before it is incremented, so every fourth message
                    // (counts 0, 4, 8 and so on) snaps alpha to 1.0 and 0.8 in turn. It starts
                    // with 1.0 because visible starts false.
                    if (frameCount++ % 4 == 0) {
                        if (visible) {
                            service.imageView.setAlpha(0.8f);
                        } else {
                            service.imageView.setAlpha(1.0f);
                        }
                        visible = !visible;
                    }
                    // Between snaps alpha drifts by 0.01: up when the incremented frameCount is
                    // even and alpha is below 1.0, down otherwise. Trace: the first message snaps
                    // to 1.0, and count 1 is odd, so alpha becomes 0.99. Count 2 brings it back to
                    // about 1.0, and count 3 lowers it to about 0.99. The fifth message snaps to
                    // 0.8, then count 5 lowers it to 0.79.
                    float alpha = service.imageView.getAlpha();
                    if (frameCount % 2 == 0 && alpha < 1.0f) {
                        service.imageView.setAlpha(alpha + 0.01f);
                    } else {
                        service.imageView.setAlpha(alpha - 0.01f);
                    }
                    // Delays differ by type: 180 ms here, 300 ms for type 2, and 800 ms for type 1
                    // and the default.
                    service.handler.sendEmptyMessageDelayed(0, 180);
                }
                break;
            case 1:
                ScreenRecordService_sys service_sys = (ScreenRecordService_sys) this.service;
                // Type 1 and the later types stop on the service's own isExit flag, not on the
                // manager's.
                if (service_sys.imageView != null && !service_sys.isExit) {
                    if (frameCount++ % 4 == 0) {
                        if (visible) {
                            service_sys.imageView.setAlpha(0.8f);
                        } else {
                            service_sys.imageView.setAlpha(1.0f);
                        }
                        visible = !visible;
                    }
                    float alpha = service_sys.imageView.getAlpha();
                    if (frameCount % 2 == 0 && alpha < 1.0f) {
                        service_sys.imageView.setAlpha(alpha + 0.01f);
                    } else {
                        service_sys.imageView.setAlpha(alpha - 0.01f);
                    }
                    service_sys.handler.sendEmptyMessageDelayed(0, 800);
                }
                break;
            case 2:
                ScreenRecordMP4Service mp4Service = (ScreenRecordMP4Service) this.service;
                if (mp4Service.imageView != null && !mp4Service.isExit) {
                    if (frameCount++ % 4 == 0) {
                        if (visible) {
                            mp4Service.imageView.setAlpha(0.8f);
                        } else {
                            mp4Service.imageView.setAlpha(1.0f);
                        }
                        visible = !visible;
                    }
                    float alpha = mp4Service.imageView.getAlpha();
                    if (frameCount % 2 == 0 && alpha < 1.0f) {
                        mp4Service.imageView.setAlpha(alpha + 0.01f);
                    } else {
                        mp4Service.imageView.setAlpha(alpha - 0.01f);
                    }
                    mp4Service.handler.sendEmptyMessageDelayed(0, 300);
                }
                break;
            default:
                ScreenRecordMP4Service_sys mp4Service_sys = (ScreenRecordMP4Service_sys) this.service;
                if (mp4Service_sys.imageView != null && !mp4Service_sys.isExit) {
                    if (frameCount++ % 4 == 0) {
                        if (visible) {
                            mp4Service_sys.imageView.setAlpha(0.8f);
                        } else {
                            mp4Service_sys.imageView.setAlpha(1.0f);
                        }
                        visible = !visible;
                    }
                    float alpha = mp4Service_sys.imageView.getAlpha();
                    if (frameCount % 2 == 0 && alpha < 1.0f) {
                        mp4Service_sys.imageView.setAlpha(alpha + 0.01f);
                    } else {
                        mp4Service_sys.imageView.setAlpha(alpha - 0.01f);
                    }
                    mp4Service_sys.handler.sendEmptyMessageDelayed(0, 800);
                }
                break;
        }
        // Returning false lets the Handler still pass the message on to its own handleMessage.
        return false;
    }
}
