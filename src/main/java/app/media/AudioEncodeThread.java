/*
 * Runs an AAC encoder on a thread of its own. It configures and starts the encoder's codec, caches
 * the codec's input and output buffers, then takes PCM chunks from the encoder's blocking queue
 * and passes each one to encodeAudioData. It stops when running goes false or the thread is
 * interrupted, then stops and releases the codec and empties the queue.
 */
package app.media;

import android.media.MediaCodec;

import com.beltenor.common.Logger2;
import com.beltenor.mp4.AACEncoder;

public final class AudioEncodeThread extends Thread {

    public final AACEncoder encoder;

    public AudioEncodeThread(AACEncoder encoder) {
        this.encoder = encoder;
    }

    public final void run() {
        Logger2.i("===wangming=====Audio 编码线程 启动...");
        this.encoder.stopRequested = false;
        AACEncoder encoder = this.encoder;
        // The last argument 1 is MediaCodec's configure-as-encoder flag. configure must come
        // before start, and the buffer arrays are fetched only after start has run.
        encoder.codec.configure(encoder.format, null, null, 1);
        encoder.codec.start();
        encoder.inputBuffers = encoder.codec.getInputBuffers();
        encoder.outputBuffers = encoder.codec.getOutputBuffers();
        encoder.bufferInfo = new MediaCodec.BufferInfo();

        // running is checked only between chunks. A thread blocked in take can leave only by
        // interrupt, which lands in the catch and ends the loop.
        while (encoder.running) {
            if (Thread.interrupted()) {
                break;
            }

            try {
                byte[] pcm = (byte[]) encoder.pcmQueue.take();
                encoder.encodeAudioData(pcm);
            } catch (InterruptedException interrupted) {
                break;
            }
        }

        MediaCodec codec = encoder.codec;
        if (codec != null) {
            codec.stop();
            codec.release();
            encoder.codec = null;
        }

        // Any chunks still queued when the loop ends are thrown away, not encoded.
        encoder.pcmQueue.clear();
        Logger2.i("= =wm= ==Audio 编码线程 退出...");
    }
}
