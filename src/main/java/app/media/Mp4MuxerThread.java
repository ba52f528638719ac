/*
 * Background thread that drains MP4MuxerManager's videoQueue while its recording flag is set. It
 * skips frames until one passes MediaUtil.checkIsIFrame, then hands each frame to the manager's
 * Mp4Muxer. Because the constructor always sets stripHeader, the first 8 bytes of each frame are
 * treated as a header: the key-frame check starts at offset 8, and those bytes are cut off before
 * muxing. Each frame is also parsed for an SPS size, which is only logged.
 */
package app.media;

import com.beltenor.common.HexUtil;
import com.beltenor.common.Logger2;
import com.beltenor.medialib.H264SPSPaser;
import com.beltenor.medialib.MP4MuxerManager;
import com.beltenor.medialib.MediaUtil;
import com.beltenor.mp4.Mp4Muxer;

public final class Mp4MuxerThread extends Thread {
    public final MP4MuxerManager muxerManager;
    public final boolean stripHeader;

    public boolean keyFound;
    public byte[] currentFrame;
    public byte[] frameData;

    public Mp4MuxerThread(MP4MuxerManager manager) {
        super();
        this.keyFound = false;
        this.muxerManager = manager;
        this.stripHeader = true;
    }

    @Override
    public void run() {
        super.run();
        // Resetting keyFound means each run starts muxing only from a key frame.
        this.keyFound = false;

        while (this.muxerManager.recording) {
            try {
                this.currentFrame = this.muxerManager.videoQueue.take();
                if (this.currentFrame == null) continue;

                // The inner loop repeats only while searching for the first key frame; once
                // keyFound is true, it processes the current frame and breaks back to the outer
                // take.
                while (true) {
                    if (!this.keyFound) {
                        // find first key frame
                        Logger2.d("MP4MuxerManager", "start-----findFirstKey:" + this.keyFound);

                        // On success, the continue reruns the loop with keyFound true, so this
                        // same frame is the first one muxed. On failure, the next frame is taken
                        // and checked in turn.
                        this.keyFound = MediaUtil.checkIsIFrame(this.currentFrame, this.stripHeader ? 8 : 0);
                        if (!this.keyFound) {
                            // take next frame and evaluate again
                            this.currentFrame = this.muxerManager.videoQueue.take();
                        }
                        Logger2.d("MP4MuxerManager", "findFirstKey:" + this.keyFound + ",\n" + HexUtil.formatHexString(this.currentFrame));
                        continue;
                    }

                    Logger2.d("MP4MuxerManager", "findFirstKey:" + this.keyFound + ",\n" + HexUtil.formatHexString(this.currentFrame));

                    if (!this.stripHeader) {
                        this.frameData = this.currentFrame;
                    } else {
                        byte[] tmp8 = new byte[8];
                        System.arraycopy(this.currentFrame, 0, tmp8, 0, 8);

                        byte[] frame = this.currentFrame;
                        // Example: a 1008-byte frame yields 1000 bytes copied from index 8. A
                        // frame shorter than 8 bytes throws in these copies and is dropped by the
                        // catch.
                        byte[] stripped = new byte[frame.length - 8];
                        System.arraycopy(frame, 8, stripped, 0, frame.length - 8);

                        this.frameData = stripped;
                    }

                    int[] wh = H264SPSPaser.getSizeFromSps(this.frameData);
                    if (wh != null) {
                        Logger2.d("MP4MuxerManager", "------w:" + wh[0] + ",----h:" + wh[1]);
                    }

                    Mp4Muxer muxer = this.muxerManager.muxer;
                    if (muxer != null) {
                        byte[] data = this.frameData;
                        if (data.length > 0) {
                            // Width and height are passed as fixed 1920 and 1080, not the SPS
                            // values logged above; empty frames are skipped.
                            muxer.writeVideoData(data, 1920, 1080);
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                // errors are ignored; continue with the next frame
            }
        }
    }
}
