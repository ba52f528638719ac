/*
 * Mutable state record for a mirror-cast channel. It holds playback and remote-control state,
 * brightness, screen angle, portrait lock, step data and a Bluetooth device list, and has nested
 * video and audio settings. Fields marked @Keep are kept by code shrinking, which matters when
 * they are filled or read by name.
 */
package com.beltenor.omnienjoy.base.entity

import androidx.annotation.Keep

class MirrorCastStateEntity {

    var parameterType: String =
        "" // 通道名称

    @Keep
    var playState: Int = 1 // 播控状态

    @Keep
    var controlResult: Int = 0 // 遥控结果

    @Keep
    var controlState: Int = 1 //遥控状态

    @Keep
    var controlMode: Int = 1 //遥控模式

    @Keep
    var brightness: Int = 0 // 亮度

    @Keep
    var angle: Int = 0 //投屏角度

    @Keep
    var state: Int = 0 //状态

    @Keep
    var videoConfig: VideoConfigEntity? = null

    @Keep
    var audioConfig: AudioConfigEntity? = null

    var lockPortrait: Int = 1 // 锁竖屏幕

    var status: Int = 0

    var desc: String = ""

    var stepData: StepData? = null //步骤数据

    var deviceList: List<BtPairEntity>? = null //蓝牙设备列表

    /**
     * Declared inner, so each instance belongs to an enclosing MirrorCastStateEntity and must be
     * created through one, as in state.VideoConfigEntity().
     */
    inner class VideoConfigEntity {
        var videoCodec: Int = 1
        var videoSize: Int = 0
        var videoFps: Int = 0
        var videoBitrate: Int = 0

        override fun toString(): String {
            return "VideoConfigEntity(videoCodec=$videoCodec, videoSize=$videoSize, videoFps=$videoFps, videoBitrate=$videoBitrate)"
        }
    }

    inner class AudioConfigEntity {
        var audioCodec: Int = 5
        /**
         * Sample rate, bit depth and channel count are read-only at 48000 Hz, 16 bits and 2
         * channels. audioBitrate has a private setter, so only this class can change it from 0.
         */
        val sampleRate: Int = 48000
        val bitDepth: Int = 16
        var audioBitrate: Int = 0
            private set
        val channelCount: Int = 2

        override fun toString(): String {
            return "AudioConfigEntity(audioCodec=$audioCodec, sampleRate=$sampleRate, bitDepth=$bitDepth, audioBitrate=$audioBitrate, channelCount=$channelCount)"
        }
    }

    /**
     * lockPortrait, stepData and deviceList are left out of this string.
     */
    override fun toString(): String {
        return "MirrorCastStateEntity(parameterType='$parameterType', playState=$playState, controlResult=$controlResult, controlState=$controlState, controlMode=$controlMode, brightness=$brightness, angle=$angle, state=$state, videoConfig=$videoConfig, audioConfig=$audioConfig, status=$status, desc='$desc')"
    }
}
