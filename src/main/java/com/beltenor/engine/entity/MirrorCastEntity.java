/*
 * Holds one mirror-cast setup: screen width and height, X and Y offsets, video and audio capture
 * modes, and optional nested video and audio settings, plus a status code and a description. Both
 * nested config classes are inner classes, so each instance is tied to an enclosing
 * MirrorCastEntity. Everything is read and written through plain getters and setters with no
 * validation. The one exception is setDesc, which rejects null so that getDesc stays non-null.
 * toString gives a short form when type is 0 and the full field dump otherwise.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 镜像投屏配置
 */
public final class MirrorCastEntity {
    /**
     * Besides being stored, type decides how much toString prints; it starts at 0, so a fresh
     * object prints the short form.
     */
    private int type;
    private int screenWidth;
    private int screenHeight;
    private int distanceY;//Y轴距离
    private int distanceX;//X轴距离
    /**
     * Both capture modes start at 1, while every other int field starts at 0.
     */
    private int videoCaptureMode = 1;//视频采集模式
    /**
     * Stays null until setVideoConfig is called, and toString then prints the word null for it.
     */
    @Nullable
    private VideoConfigEntity videoConfig;
    private int audioCaptureMode = 1;//音频采集模式
    @Nullable
    private AudioConfigEntity audioConfig;
    private int status;
    @NotNull
    private String desc = "";

    @Override
    @NotNull
    public String toString() {
        // With type 0 the output is just "MirrorCastEntity(type=0)"; any other value, such as 1,
        // prints every field and calls the nested configs' own toString.
        if (type == 0)
            return "MirrorCastEntity(type=" + type + ')';
        else
            return "MirrorCastEntity(type=" + type + ", screenWidth=" + screenWidth + ", screenHeight=" + screenHeight + ", distanceY=" + distanceY + ", distanceX=" + distanceX + ", videoCaptureMode=" + videoCaptureMode + ", videoConfig=" + videoConfig + ", audioCaptureMode=" + audioCaptureMode + ", audioConfig=" + audioConfig + ", status=" + status + ", desc='" + desc + "')";
    }

    public final int getAudioCaptureMode() {
        return this.audioCaptureMode;
    }

    @Nullable
    public final AudioConfigEntity getAudioConfig() {
        return this.audioConfig;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final int getDistanceX() {
        return this.distanceX;
    }

    public final int getDistanceY() {
        return this.distanceY;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getType() {
        return this.type;
    }

    public final int getVideoCaptureMode() {
        return this.videoCaptureMode;
    }

    @Nullable
    public final VideoConfigEntity getVideoConfig() {
        return this.videoConfig;
    }

    public final void setAudioCaptureMode(int audioCaptureMode) {
        this.audioCaptureMode = audioCaptureMode;
    }

    public final void setAudioConfig(@Nullable AudioConfigEntity audioConfig) {
        this.audioConfig = audioConfig;
    }

    public final void setDesc(@NotNull String desc) {
        // A null desc fails here with an exception instead of being stored, which keeps the
        // @NotNull promise of getDesc.
        Intrinsics.checkNotNullParameter(desc, "<set-?>");
        this.desc = desc;
    }

    public final void setDistanceX(int distanceX) {
        this.distanceX = distanceX;
    }

    public final void setDistanceY(int distanceY) {
        this.distanceY = distanceY;
    }

    public final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setVideoCaptureMode(int videoCaptureMode) {
        this.videoCaptureMode = videoCaptureMode;
    }

    public final void setVideoConfig(@Nullable VideoConfigEntity videoConfig) {
        this.videoConfig = videoConfig;
    }

    /**
     * Being a non-static inner class, it can only be created through an enclosing instance
     * (outer.new AudioConfigEntity()) and keeps a reference to that outer object.
     */
    public final class AudioConfigEntity {
        /**
         * Sample rate, bit depth and channel count are final with no setters, so every instance
         * reports 48000, 16 and 2; only the codec can change after creation.
         */
        private final int sampleRate = 48000;
        private final int bitDepth = 16;
        private final int channelCount = 2;
        private int audioCodec = 5;
        /**
         * Only a getter exists for the bitrate, so it reads 0 for a new instance.
         */
        private int audioBitrate;

        public final int getAudioBitrate() {
            return this.audioBitrate;
        }

        public final int getAudioCodec() {
            return this.audioCodec;
        }

        public final int getBitDepth() {
            return this.bitDepth;
        }

        public final int getChannelCount() {
            return this.channelCount;
        }

        public final int getSampleRate() {
            return this.sampleRate;
        }

        public final void setAudioCodec(int audioCodec) {
            this.audioCodec = audioCodec;
        }

        @Override
        @NotNull
        public String toString() {
            return "AudioConfigEntity(audioCodec=" + this.audioCodec + ", sampleRate=" + this.sampleRate + ", bitDepth=" + this.bitDepth + ", audioBitrate=" + this.audioBitrate + ", channelCount=" + this.channelCount + ')';
        }
    }

    /**
     * Also a non-static inner class. The codec starts at 1 and size, fps, bitrate and encode
     * dimensions start at 0 until their setters are called.
     */
    public final class VideoConfigEntity {
        private int videoCodec = 1;
        private int videoSize;
        private int videoFps;
        private int videoBitrate;
        /**
         * The encode dimensions are kept apart from the outer screenWidth and screenHeight, so the
         * encoded size can differ from the captured screen size.
         */
        private int encodeHeight;
        private int encodeWidth;

        public final int getEncodeHeight() {
            return this.encodeHeight;
        }

        public final int getEncodeWidth() {
            return this.encodeWidth;
        }

        public final int getVideoBitrate() {
            return this.videoBitrate;
        }

        public final int getVideoCodec() {
            return this.videoCodec;
        }

        public final int getVideoFps() {
            return this.videoFps;
        }

        public final int getVideoSize() {
            return this.videoSize;
        }

        public final void setEncodeHeight(int encodeHeight) {
            this.encodeHeight = encodeHeight;
        }

        public final void setEncodeWidth(int encodeWidth) {
            this.encodeWidth = encodeWidth;
        }

        public final void setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
        }

        public final void setVideoCodec(int videoCodec) {
            this.videoCodec = videoCodec;
        }

        public final void setVideoFps(int videoFps) {
            this.videoFps = videoFps;
        }

        public final void setVideoSize(int videoSize) {
            this.videoSize = videoSize;
        }

        @Override
        @NotNull
        public String toString() {
            return "VideoConfigEntity(videoCodec=" + this.videoCodec + ", videoSize=" + this.videoSize + ", videoFps=" + this.videoFps + ", videoBitrate=" + this.videoBitrate + ", encodeHeight=" + this.encodeHeight + ", encodeWidth=" + this.encodeWidth + ')';
        }
    }
}
