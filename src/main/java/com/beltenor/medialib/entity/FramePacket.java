/*
 * Holds one encoded frame with its key-frame flag, timestamp in microseconds and sequence number.
 */
package com.beltenor.medialib.entity;

import java.nio.ByteBuffer;

public class FramePacket {
    public ByteBuffer data;
    public boolean isKeyFrame;
    public long presentationTimeUs;
    public int sequenceNumber;
}
