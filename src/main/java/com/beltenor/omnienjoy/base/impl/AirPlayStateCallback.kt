/*
 * Keeps the cast's mirrorStart flag and MessageSender mirror mode in step with AirPlay playback
 * events, and forwards screen and delay events to the cast's callbacks. Each heartbeat is timed
 * against the previous one to flag network delay, and it resets the cast's connect count.
 */
package com.beltenor.omnienjoy.base.impl

import com.beltenor.common.Logger2
import com.beltenor.common.airplay.IUIPlayStateCallBack
import app.tcp.MessageSender

class AirPlayStateCallback(val cast: OMNIEnjoyCastImpl) : IUIPlayStateCallBack {

    var lastHeartbeatTime = 0L
    var heartbeatTime = 0L

    override fun onHeartbeat() {
        heartbeatTime = System.currentTimeMillis()
        // With heartbeats 3000 ms apart, onNetWorkDelay fires, but it does not fire at 2000 or
        // 5000 ms. The first heartbeat compares against 0, so its huge gap never reports delay.
        val diff = heartbeatTime - lastHeartbeatTime
        if (diff in 2501..4999) {
            cast.netWorkDelayCallback?.onNetWorkDelay()
        }
        lastHeartbeatTime = heartbeatTime
        cast.resetConnectCount()
    }

    override fun onStartCast() {
        Logger2.d("OMNIEnjoyCast", "setIUIPlayStateCallBack onStartCast")
        MessageSender.getInstance().mirror = true
        cast.mirrorStart = true
    }

    override fun onStopPlay() {
        Logger2.d("OMNIEnjoyCast", "setIUIPlayStateCallBack onStopPlay")
        // The cast is stopped only while mirroring is active, so a repeated stop event does not
        // stop it again; onCastStart then gets a null entity.
        if (cast.mirrorStart) {
            cast.stopCast(cast.currentDevice)
            cast.oeCastStateCallback?.onCastStart(cast.currentDevice, null)
        }
        cast.mirrorStart = false

    }

    override fun onCastReconnecting(name: String) {
        Logger2.d("OMNIEnjoyCast", "setIUIPlayStateCallBack onCastReconnecting")
        // A reconnect drops mirror mode and the flag without calling stopCast.
        MessageSender.getInstance().mirror = false
        cast.mirrorStart = false
    }

    override fun onScreenOn() {
        Logger2.d("OMNIEnjoyCast", "setIUIPlayStateCallBack onScreenOn")
        cast.oeCastStateCallback?.onScreenOn()
    }

    override fun onScreenOff() {
        Logger2.d("OMNIEnjoyCast", "setIUIPlayStateCallBack onScreenOff")
        cast.oeCastStateCallback?.onScreenOff()
    }

}
