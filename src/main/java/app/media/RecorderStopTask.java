/*
 * A Runnable whose mode picks its action. Mode 0 stops the OpusRecorder singleton and then the
 * AndroidBKRecorder singleton. Any other mode only writes an error log line and returns.
 */
package app.media;

import com.beltenor.audio.OpusRecorder;
import com.beltenor.common.Logger2;
import com.beltenor.medialib.AndroidBKRecorder;

public final class RecorderStopTask
implements Runnable {
    public final int mode;

    public RecorderStopTask(int mode) {
        this.mode = mode;
    }

    public final void run() {
        if (mode != 0) {
            Logger2.e("igrs_tcp", "NettyClient Reconnecting to Solr Server [{}:{}]");
            return;
        }
        OpusRecorder.getInstance().stop();
        AndroidBKRecorder.getInstance().stop();
    }
}
