/*
 * Receives virtual display lifecycle events for one of four recorder services, picked by
 * recorderType: 0 is ScreenRecordService, 1 is ScreenRecordService_sys, 2 is
 * ScreenRecordMP4Service and any other value is ScreenRecordMP4Service_sys. Pause and resume only
 * log under that service's tag. On stop, if the recording manager reports exit, the service shuts
 * itself down with stopSelf. The two MP4 types first stop and reset their MediaRecorder, and type
 * 2 also asks the media scanner to index the written file. A stop without exit leaves the service
 * running.
 */
package app.media;

import android.app.Service;
import android.hardware.display.VirtualDisplay;
import android.media.MediaScannerConnection;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.ScreenRecordMP4Service;
import com.beltenor.medialib.ScreenRecordMP4Service_sys;
import com.beltenor.medialib.ScreenRecordManager;
import com.beltenor.medialib.ScreenRecordService;
import com.beltenor.medialib.ScreenRecordService_sys;

public final class VirtualDisplayCallback extends VirtualDisplay.Callback {

    public final int recorderType;
    public final Service service;

    /**
     * The service must be of the class recorderType names; onStopped casts it, and a mismatch
     * throws ClassCastException.
     */
    public VirtualDisplayCallback(Service service, int recorderType) {
        this.recorderType = recorderType;
        this.service = service;
    }

    public final void onPaused() {
        switch (recorderType) {
            case 0:
                super.onPaused();
                Logger2.d("ScreenRecordService", "mVirtualDisplayCallback onPaused");
                break;
            case 1:
                super.onPaused();
                Logger2.d("ScreenRecordService_sys", "mVirtualDisplayCallback onPaused");
                break;
            case 2:
                super.onPaused();
                Logger2.d("ScreenRecordMP4Service", "mVirtualDisplayCallback onPaused");
                break;
            default:
                super.onPaused();
                Logger2.d("ScreenRecordMP4Service_sys", "mVirtualDisplayCallback onPaused");
                break;
        }
    }

    public final void onResumed() {
        switch (recorderType) {
            case 0:
                super.onResumed();
                Logger2.d("ScreenRecordService", "mVirtualDisplayCallback onResumed");
                break;
            case 1:
                super.onResumed();
                Logger2.d("ScreenRecordService_sys", "mVirtualDisplayCallback onResumed");
                break;
            case 2:
                super.onResumed();
                Logger2.d("ScreenRecordMP4Service", "mVirtualDisplayCallback onResumed");
                break;
            default:
                super.onResumed();
                Logger2.d("ScreenRecordMP4Service_sys", "mVirtualDisplayCallback onResumed");
                break;
        }
    }

    /**
     * Every branch checks the shared ScreenRecordManager exit flag, so a display stop tears the
     * service down only when exit was requested.
     */
    public final void onStopped() {
        switch (recorderType) {
            case 0:
                Logger2.d("ScreenRecordService", "mVirtualDisplayCallback onStopped");
                super.onStopped();
                if (ScreenRecordManager.getInstance().isExit()){
                    Logger2.d("ScreenRecordService", "mVirtualDisplayCallback 退出");
                    ((ScreenRecordService) this.service).stopSelf();
                }
                break;
            case 1:
                super.onStopped();
                if (ScreenRecordManager.getInstance().isExit()){ ((ScreenRecordService_sys) this.service).stopSelf(); }
                Logger2.d("ScreenRecordService_sys", "mVirtualDisplayCallback onStopped");
                break;
            case 2:
                ScreenRecordMP4Service mp4Service = (ScreenRecordMP4Service) this.service;
                Logger2.d("ScreenRecordMP4Service", "mVirtualDisplayCallback onStopped");
                super.onStopped();
                if (ScreenRecordManager.getInstance().isExit()){
                    // stop finishes the output file before reset returns the recorder to its idle
                    // state, so the scan below sees a completed file.
                    if (mp4Service.mMediaRecorder != null) {
                        mp4Service.mMediaRecorder.stop();
                        mp4Service.mMediaRecorder.reset();
                    }
                    // The file path is scanned with MIME type video/mp4 and no completion
                    // listener, so the result is not observed.
                    MediaScannerConnection.scanFile(mp4Service, new String[]{mp4Service.filePath}, new String[]{"video/mp4"}, null);
                    mp4Service.stopSelf();
                }
                break;
            default:
                ScreenRecordMP4Service_sys mp4Service_sys = (ScreenRecordMP4Service_sys) this.service;
                super.onStopped();
                if (ScreenRecordManager.getInstance().isExit()){
                    // The default type stops and resets its recorder like type 2 but does not scan
                    // the file.
                    if (mp4Service_sys.mMediaRecorder != null) {
                        mp4Service_sys.mMediaRecorder.stop();
                        mp4Service_sys.mMediaRecorder.reset();
                    }
                    mp4Service_sys.stopSelf();
                }
                Logger2.d("ScreenRecordMP4Service_sys", "mVirtualDisplayCallback onStopped");
                break;
        }

    }

}
