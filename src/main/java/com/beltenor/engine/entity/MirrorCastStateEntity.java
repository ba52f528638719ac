/*
 * Carries one report of mirror-cast state: a parameter-type string, an optional list of
 * BtPairEntity devices, integer play and control states, and optional audio and video settings
 * with a status and description. It declares its own inner AudioConfigEntity and
 * VideoConfigEntity. These are separate types from the ones in MirrorCastEntity, and the video one
 * has no encode dimensions. Fields change only through setters, and the two String setters reject
 * null.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MirrorCastStateEntity {

    /**
     * Starts as an empty string, never null, because setParameterType rejects null.
     */
    @NotNull
    private String parameterType = "";
    /**
     * Null until set. The getter hands back the very list that was passed in, so changes to that
     * list show through this object.
     */
    @Nullable
    private List<BtPairEntity> deviceList;
    /**
     * playState, controlState and controlMode start at 1, while controlResult, state and status
     * start at 0.
     */
    private int playState = 1;
    private int controlResult;
    private int controlState = 1;
    private int controlMode = 1;
    @Nullable
    private VideoConfigEntity videoConfig;
    @Nullable
    private AudioConfigEntity audioConfig;
    private int state;
    private int status;
    @NotNull
    private String desc = "";

    @Override
    @NotNull
    public String toString() {
        // Unlike MirrorCastEntity, this always prints every field; the device list and nested
        // configs use their own toString, or print null.
        return "MirrorCastStateEntity(parameterType='" + this.parameterType + "', deviceList=" + this.deviceList + ", playState=" + this.playState + ", controlResult=" + this.controlResult + ", controlState=" + this.controlState + ", controlMode=" + this.controlMode + ", videoConfig=" + this.videoConfig + ", audioConfig=" + this.audioConfig + ", state=" + this.state + ", status=" + this.status + ", desc='" + this.desc + "')";
    }

    @Nullable
    public final AudioConfigEntity getAudioConfig() {
        return this.audioConfig;
    }

    public final int getControlMode() {
        return this.controlMode;
    }

    public final int getControlResult() {
        return this.controlResult;
    }

    public final int getControlState() {
        return this.controlState;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    @Nullable
    public final List<BtPairEntity> getDeviceList() {
        return this.deviceList;
    }

    @NotNull
    public final String getParameterType() {
        return this.parameterType;
    }

    public final int getPlayState() {
        return this.playState;
    }

    public final int getState() {
        return this.state;
    }

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final VideoConfigEntity getVideoConfig() {
        return this.videoConfig;
    }

    public final void setAudioConfig(@Nullable AudioConfigEntity audioConfig) {
        this.audioConfig = audioConfig;
    }

    public final void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public final void setControlResult(int controlResult) {
        this.controlResult = controlResult;
    }

    public final void setControlState(int controlState) {
        this.controlState = controlState;
    }

    public final void setDesc(@NotNull String desc) {
        Intrinsics.checkNotNullParameter(desc, "<set-?>");
        // Null is refused by the check above, so getDesc never returns null.
        this.desc = desc;
    }

    public final void setDeviceList(@Nullable List<BtPairEntity> deviceList) {
        this.deviceList = deviceList;
    }

    public final void setParameterType(@NotNull String parameterType) {
        Intrinsics.checkNotNullParameter(parameterType, "<set-?>");
        // Null is refused, keeping getParameterType non-null.
        this.parameterType = parameterType;
    }

    public final void setPlayState(int playState) {
        this.playState = playState;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setVideoConfig(@Nullable VideoConfigEntity videoConfig) {
        this.videoConfig = videoConfig;
    }

    /**
     * Matches MirrorCastEntity's audio config field for field but is a distinct inner type, so
     * values must be copied between the two and not assigned.
     */
    public final class AudioConfigEntity {
        /**
         * These three are fixed at 48000, 16 and 2 with no setters; the bitrate also has only a
         * getter and reads 0.
         */
        private final int sampleRate = 48000;
        private final int bitDepth = 16;
        private final int channelCount = 2;
        private int audioCodec = 5;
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
     * Has only codec, size, fps and bitrate, with no encode width or height; the codec starts at 1
     * and the rest at 0.
     */
    public final class VideoConfigEntity {
        private int videoCodec = 1;
        private int videoSize;
        private int videoFps;
        private int videoBitrate;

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
            return "VideoConfigEntity(videoCodec=" + this.videoCodec + ", videoSize=" + this.videoSize + ", videoFps=" + this.videoFps + ", videoBitrate=" + this.videoBitrate + ')';
        }
    }
}
