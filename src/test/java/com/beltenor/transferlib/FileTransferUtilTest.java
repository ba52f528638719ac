package com.beltenor.transferlib;

import android.app.Application;

import com.beltenor.transferlib.entity.FileTransferError;
import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;
import com.beltenor.transferlib.entity.FileTransferState;
import com.beltenor.transferlib.entity.LineMsgInfo;
import com.beltenor.transferlib.enums.CoverStrategy;
import com.beltenor.transferlib.enums.FileState;
import com.beltenor.transferlib.enums.ResponseType;
import com.beltenor.transferlib.enums.TaskState;
import com.beltenor.transferlib.enums.TransferType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A file moves whole between two FileTransferUtil ends over loopback TCP (native stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileTransferUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records the last state of a task and opens when it is done. */
    private static class Listener implements FileTransferEventListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile FileTransferUtil util;
        volatile String folder;
        volatile int lastProgress = -1;
        volatile int state = -1;

        @Override
        public void taskStateChangeEvent(FileTransferState s) {
            state = s.getStat();
            if (s.getStat() == TaskState.TransferDone.getValue() || s.getStat() == TaskState.InError.getValue()) {
                done.countDown();
            }
        }

        @Override
        public void transferRequestEvent(FileTransferRequestInfo info) {
            util.FileTransferResponse(info.getTaskId(), ResponseType.confirming, folder, CoverStrategy.ReWrite);
        }

        @Override
        public void lineMsgInfoEvent(LineMsgInfo lineMsgInfo) {
        }

        @Override
        public void taskErrorEvent(FileTransferError error) {
        }

        @Override
        public void progressChangeEvent(FileTransferProgress progress) {
            lastProgress = progress.getProgress();
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void fileArrivesWhole() throws Exception {
        byte[] content = new byte[3 * 1024 * 1024 + 17];
        new Random(7).nextBytes(content);
        File source = tmp.newFile("photo.jpg");
        Files.write(source.toPath(), content);

        Constructor<FileTransferUtil> c = FileTransferUtil.class.getDeclaredConstructor();
        c.setAccessible(true);
        FileTransferUtil receiver = c.newInstance();
        FileTransferUtil sender = FileTransferUtil.getInstance();
        Listener receiving = new Listener();
        receiving.util = receiver;
        receiving.folder = tmp.newFolder("received").getPath();
        Listener sending = new Listener();
        int control = freePort(), data = freePort();
        assertTrue(receiver.init(control, data, 1024 * 1024, "receiver-id", "Receiver", receiving));
        assertTrue(sender.init(freePort(), freePort(), 1024 * 1024, "sender-id", "Sender", sending));
        try {
            String taskId = sender.RequestFileTransfer("127.0.0.1", control, data, TransferType.File,
                    new String[]{source.getPath()});
            assertTrue(sending.done.await(20, TimeUnit.SECONDS));
            assertTrue(receiving.done.await(20, TimeUnit.SECONDS));
            assertEquals(TaskState.TransferDone.getValue(), sending.state);
            assertEquals(TaskState.TransferDone.getValue(), receiving.state);
            assertEquals(100, receiving.lastProgress);
            File received = new File(receiving.folder, "photo.jpg");
            assertArrayEquals(content, Files.readAllBytes(received.toPath()));
            assertEquals(FileState.f_TransferDone.ordinal(),
                    sender.getTask(taskId).getRequestInfo().getFileList()[0].getStat());
        } finally {
            sender.unInit();
            receiver.unInit();
        }
    }
}
