/*
 * Mutable holder for one mirror-cast message. It carries the cast size, the KCP port and
 * conversation value, the X and Y offsets, the video and audio capture modes with optional
 * configs, and a status code and description.
 */
package com.beltenor.omnienjoy.base.entity

class MirrorCastEntity {
    var type: Int = 0

    var screenWidth: Int = 0 // 投屏宽

    var screenHeight: Int = 0 // 投屏高

    var kcpPort: Int = 0

    var kcpConv: Int = 0

    var distanceY: Int = 0 // 偏移距离

    var distanceX: Int = 0 // 偏移距离

    var videoCaptureMode: Int = 1 // 视频采集模式

    var videoConfig: VideoConfigEntity? = null

    var audioCaptureMode: Int = 1 // 音频采集模式

    var audioConfig: AudioConfigEntity? = null

    var status: Int = 0

    var desc: String = ""

    override fun toString(): String {
        // With type 0 only the type is printed, so a default instance logs as
        // MirrorCastEntity(type=0) and its other fields are hidden.
        if (type == 0) {
            return "MirrorCastEntity(type=$type)"
        }
        return "MirrorCastEntity(type=$type, screenWidth=$screenWidth, screenHeight=$screenHeight, kcpPort=$kcpPort, kcpConv=$kcpConv, distanceY=$distanceY, distanceX=$distanceX, videoCaptureMode=$videoCaptureMode, videoConfig=$videoConfig, audioCaptureMode=$audioCaptureMode, audioConfig=$audioConfig, status=$status, desc='$desc')"
    }
}
