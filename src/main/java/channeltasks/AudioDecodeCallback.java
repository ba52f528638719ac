package channeltasks;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.beltenor.audio.AudioDecodeThread;
import com.beltenor.common.Logger2;

import java.nio.ByteBuffer;

/**
 * The asynchronous callback of AudioDecodeThread's decoder: free input buffers go to the thread's
 * freeInputIndexes, decoded PCM is written to its AudioTrack.
 */
public final class AudioDecodeCallback extends MediaCodec.Callback {
    public final AudioDecodeThread decoder;
    public final int mode;

    public AudioDecodeCallback(AudioDecodeThread decoder, int mode) {
        this.decoder = decoder;
        this.mode = mode;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        decoder.freeInputIndexes.offer(index);
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            ByteBuffer output = codec.getOutputBuffer(index);
            if (output != null && info.size > 0 && !decoder.stopped) {
                byte[] pcm = new byte[info.size];
                output.position(info.offset);
                output.get(pcm);
                decoder.audioTrack.write(pcm, 0, pcm.length);
            }
            codec.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            Logger2.e("AudioDecode", "output e:" + e);
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        Logger2.e("AudioDecode", "onError:" + e);
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        Logger2.d("AudioDecode", "onOutputFormatChanged:" + format);
    }
}
