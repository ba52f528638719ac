/*
 * Receives decoder events for TestDecoderService and logs the result codes. On each size change it
 * stores the new video size and sizes the service's floating window to half the video width at the
 * video's aspect ratio. It then posts message 0 to the service's handler, so the window layout is
 * applied in that handler's message handling.
 */
package app.media;

import android.media.MediaFormat;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.DecoderCallback;
import com.beltenor.medialib.TestDecoderService;

public final class DecoderSizeCallback
extends DecoderCallback {

    public final TestDecoderService service;
    public int videoHeight;
    public int videoWidth;
    public int encodeCount = 0;

    public final void decoderCallback(int result) {
        StringBuilder message = new StringBuilder();

        message.append("ScreenRecordService  decoderCallback->result:");
        message.append(result);
        Logger2.i(message.toString());
    }

    public final void decoderCallback(int code, float value, int extra) {
    }

    public DecoderSizeCallback(TestDecoderService service) {
        this.service = service;
    }

    public final void decoderSizeChage(int width, int height, MediaFormat format) {
        // encodeCount counts size changes since this object was made; it is used only in the log
        // line.
        this.encodeCount++;
        StringBuilder message = new StringBuilder("ScreenRecordService  decoderSizeChage->").append(width).append("x").append(height).append(" endoceCount:");
        message.append(this.encodeCount);
        Logger2.i(message.toString());
        this.videoWidth = width;
        this.videoHeight = height;
        // Example: a 1920x1080 stream gives a window width of 960 and a height of 960*1080/1920 =
        // 540. Integer halving drops the odd pixel of an odd width.
        int w = width / 2;
        this.service.layoutParams.width = w;
        this.service.layoutParams.height = (int) ((float) w * 1.0F * (float) this.videoHeight / (float) this.videoWidth);
        this.service.runOnUiThread.sendEmptyMessage(0);
    }

    public final void requestKey() {
    }
}
