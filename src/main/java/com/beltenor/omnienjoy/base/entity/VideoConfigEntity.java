/*
 * Mutable video settings: codec, size, frame rate and bitrate, plus the encode resolution. A new
 * instance starts with videoCodec 1 and a 1920 by 1080 encode size. Size, fps and bitrate start at
 * 0 and read 0 until they are set. Setters accept any int without checking it.
 */
package com.beltenor.omnienjoy.base.entity;

import org.jetbrains.annotations.NotNull;

public final class VideoConfigEntity {
    private int videoCodec = 1;
    private int videoSize;
    private int videoFps;
    private int videoBitrate;
    /**
     * Width and height are stored separately, so replacing only one of them, for example the width
     * with 1280, leaves the height at 1080.
     */
    private int encodeWidth = 1920;
    private int encodeHeight = 1080;

    public VideoConfigEntity() {
    }

    public final int getVideoCodec() {
        return this.videoCodec;
    }

    public final void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    public final int getVideoSize() {
        return this.videoSize;
    }

    public final void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public final int getVideoFps() {
        return this.videoFps;
    }

    public final void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public final int getVideoBitrate() {
        return this.videoBitrate;
    }

    public final void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public final int getEncodeWidth() {
        return this.encodeWidth;
    }

    public final void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public final int getEncodeHeight() {
        return this.encodeHeight;
    }

    public final void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints only codec, size, fps and bitrate. encodeWidth and encodeHeight do not appear, so
        // this string does not show the encode size.
        return "VideoConfigEntity(videoCodec=" + this.videoCodec + ", videoSize=" + this.videoSize + ", videoFps=" + this.videoFps + ", videoBitrate=" + this.videoBitrate + ')';
    }
}
