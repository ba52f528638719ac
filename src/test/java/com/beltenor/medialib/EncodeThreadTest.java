package com.beltenor.medialib;

import android.app.Application;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

/** The packets EncodeThread hands on: 8-byte timestamp, codec config on key frames, then the frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncodeThreadTest {
    private static final byte[] CONFIG = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce};
    private static final byte[] KEY = {0, 0, 0, 1, 0x65, (byte) 0x88, 1, 2, 3};
    private static final byte[] DELTA = {0, 0, 0, 1, 0x41, (byte) 0x9a, 4, 5};

    private EncodeThread thread;

    @After
    public void tearDown() {
        thread.isExit = true;
    }

    private static void queue(MediaCodec codec, byte[] data, long ptsUs, int flags) {
        int index = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(index).put(data);
        codec.queueInputBuffer(index, 0, data.length, ptsUs, flags);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** A started pass-through AVC encoder, read by a new EncodeThread that hands each packet to sink. */
    private MediaCodec encodeInto(Consumer<byte[]> sink) throws IOException {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64), null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        thread = new EncodeThread();
        thread.encoder = codec;
        thread.needEncode = true;
        thread.setEncoderCallback(new EncodeThread.EncoderCallback() {
            @Override
            public void sendVideoMessage(byte[] data) {
                sink.accept(data);
            }

            @Override
            public void encodeStateChange(StateEnum stateEnum) {
            }
        });
        return codec;
    }

    @Test
    public void keyFramesCarryTheConfigAndNothingPrecedesTheFirst() throws Exception {
        LinkedBlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
        MediaCodec codec = encodeInto(data -> sent.add(data.clone()));
        queue(codec, CONFIG, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        queue(codec, DELTA, 1000, 0);
        queue(codec, KEY, 1500, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        queue(codec, DELTA, 3000, 0);
        thread.start();

        byte[] first = sent.poll(5, TimeUnit.SECONDS);
        byte[] second = sent.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(concat(MediaUtil.LongToBytes(1_500_000L), CONFIG, KEY), first);
        assertArrayEquals(concat(MediaUtil.LongToBytes(3_000_000L), DELTA),
                Arrays.copyOf(second, 8 + DELTA.length));
        assertNull(sent.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void eachPacketKeepsItsOwnBytesWhileTheReceiverHoldsIt() throws Exception {
        // Held as handed on, as the receivers' send queues hold them.
        LinkedBlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
        MediaCodec codec = encodeInto(sent::add);
        queue(codec, CONFIG, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        queue(codec, KEY, 1500, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        queue(codec, DELTA, 3000, 0);
        thread.start();

        byte[] first = sent.poll(5, TimeUnit.SECONDS);
        byte[] second = sent.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(concat(MediaUtil.LongToBytes(3_000_000L), DELTA), second);
        assertArrayEquals(concat(MediaUtil.LongToBytes(1_500_000L), CONFIG, KEY), first);
    }
}
