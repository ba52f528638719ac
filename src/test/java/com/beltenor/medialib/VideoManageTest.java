package com.beltenor.medialib;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The receive queue drops frames until a key frame, for H.264 and H.265 alike. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoManageTest {

    private static byte[] packet(int... nal) {
        byte[] data = new byte[8 + 4 + nal.length];
        data[11] = 1;
        for (int i = 0; i < nal.length; i++) data[12 + i] = (byte) nal[i];
        return data;
    }

    @Test
    public void framesBeforeTheFirstKeyFrameAreDropped() {
        VideoManage manage = new VideoManage();
        byte[] avcDelta = packet(0x41, 0x9a), avcKey = packet(0x67, 0x42), avcNext = packet(0x41, 0x9b);
        manage.putData("avc", avcDelta);
        manage.putData("avc", avcKey);
        manage.putData("avc", avcNext);
        LinkedBlockingQueue<byte[]> avc = manage.getDataQueue("avc");
        assertEquals(2, avc.size());
        assertSame(avcKey, avc.poll());
        assertSame(avcNext, avc.poll());

        byte[] hevcDelta = packet(0x02, 0x01), hevcKey = packet(0x40, 0x01);
        manage.putData("hevc", hevcDelta);
        manage.putData("hevc", hevcKey);
        assertEquals(1, manage.getDataQueue("hevc").size());
        assertSame(hevcKey, manage.getDataQueue("hevc").peek());

        manage.clean("avc");
        manage.putData("avc", avcNext);
        assertEquals(0, manage.getDataQueue("avc").size());
    }
}
