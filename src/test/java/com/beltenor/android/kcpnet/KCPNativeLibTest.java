package com.beltenor.android.kcpnet;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramSocket;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/** A KCP session carries a frame from the client to the server over loopback UDP (native stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KCPNativeLibTest {
    @Test
    public void frameCrossesLoopback() throws Exception {
        int port;
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        byte[] frame = new byte[50_000];
        new Random(3).nextBytes(frame);
        byte[][] got = new byte[1][];
        CountDownLatch arrived = new CountDownLatch(1);
        KCPNativeLib lib = KCPNativeLib.Companion.getInstance();
        lib.setOnAudioDataCallback((data, len) -> {
            got[0] = java.util.Arrays.copyOf(data, len);
            arrived.countDown();
        });
        lib.onNetServerInit(port, 77, false);
        try {
            lib.onNetClientInit(77, "127.0.0.1", port, 5000);
            lib.onNetClientSendData(252, frame);
            assertTrue(arrived.await(10, TimeUnit.SECONDS));
            assertArrayEquals(frame, got[0]);
        } finally {
            lib.onNetClientDisconnect();
            lib.onNetServerStop();
        }
    }
}
