/*
 * Reacts to AirPlay server lifecycle events by updating the shared OMNIEnjoyCastImpl state and
 * answering the current device over SendCastManage. A device connect sets mirrorStart and sends a
 * cast-state request, and a server stop clears it. onStartResult builds a MirrorCastEntity holding
 * the screen size, then branches on the returned port: it either switches MessageSender into
 * mirror mode and reports cast start, or falls back, optionally sets up KCP, and reports failure
 * code 203. Messages and callbacks are skipped when cast.currentDevice is null, but the flag
 * changes still happen.
 */
package com.beltenor.omnienjoy.base.impl

import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.airplay.IConnectStateCallback
import com.beltenor.medialib.ScreenRecordManager
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.BizTypeEnum
import com.beltenor.omnienjoy.base.entity.CustomBizManager
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.MsgTypeEnum
import com.beltenor.omnienjoy.base.manager.SendCastManage
import app.tcp.MessageSender
import kotlin.random.Random

class AirPlayConnectCallBack(val cast: OMNIEnjoyCastImpl) : IConnectStateCallback {
    override fun onDeviceConnected(name: String) {
        Logger2.d("OMNIEnjoyCast", "setAirPlayConnectCallBack onDeviceConnected:" + name)
        // The flag is set before the null check, so mirroring counts as active even when no device
        // receives the state message.
        cast.mirrorStart = true
        cast.currentDevice?.let {
            SendCastManage.sendMirrorCastState(
                it.getDevId(),
                MsgTypeEnum.MSG_REQUEST.code,
                "oecast_cast_data_received"
            )
        }
    }

    override fun onDeviceRequestConnect(name: String) {
        Logger2.d("OMNIEnjoyCast", "setAirPlayConnectCallBack onDeviceRequestConnect:" + name)
    }

    /**
     * A positive port means the AirPlay server started, so port 7000 takes the success path. Zero
     * or a negative port takes the fallback and answers with status 203.
     */
    override fun onStartResult(port: Int) {
        Logger2.d("OMNIEnjoyCast", "setAirPlayConnectCallBack onStartResult:" + port)
        val mirrorCastEntity = MirrorCastEntity()
        mirrorCastEntity.setType(1)
        Logger2.d(
            "OMNIEnjoyCast",
            "orientation:" + AppConfigure.getContext().resources.configuration.orientation
        )
        // The size is read when the response is built, so the device gets the screen dimensions at
        // that moment.
        mirrorCastEntity.setScreenWidth(ScreenRecordManager.getInstance().getScreenSize().getWidth())
        mirrorCastEntity.setScreenHeight(ScreenRecordManager.getInstance().getScreenSize().height)
        cast.currentDevice?.let {
            if (port > 0){
                OMNIEnjoyCast.setAirPlay(true)
                MessageSender.getInstance().mirror = true
                mirrorCastEntity.getVideoConfig()?.setVideoCodec(1)
                // The codec is set on both entities because the fresh entity is the one sent,
                // while cast.mirrorCastEntity is the one handed to onCastStart below.
                cast.mirrorCastEntity?.getVideoConfig()?.setVideoCodec(1)
                SendCastManage.onSendMirrorMessage(
                    it.getDevId(),
                    cast.msgSeq,
                    MsgTypeEnum.MSG_RESPONSE.code,
                    BizTypeEnum.BIZ_MIRROR_CAST.code,
                    mirrorCastEntity
                )
                cast.oeCastStateCallback?.onCastStart(it, cast.mirrorCastEntity)
            }else{
                OMNIEnjoyCast.setAirPlay(false)
                if (it.getSupportKCP() == 1 && OMNIEnjoyCast.getSupportKCP() == 1) {//设备和发射端都支持KCP
                    // nextInt(0, 100) excludes 100, so the conv id is in 0..99. The same value
                    // goes into the response and into the local server init, so both ends use one
                    // id.
                    val kcpId = Random.nextInt(0, 100)
                    mirrorCastEntity.setKcpPort(OMNIEnjoyCast.getKcpNetPort())
                    mirrorCastEntity.setKcpConv(kcpId)//随机数
                    Logger2.d(
                        "OMNIEnjoyCast",
                        "kcpNetPort:" + OMNIEnjoyCast.getKcpNetPort() + " ,kcpId:" + kcpId
                    )
                    // The local KCP server starts with the same port and conv that are placed in
                    // the response message.
                    cast.onIKcpNet?.onNetServerInit(OMNIEnjoyCast.getKcpNetPort(), kcpId)
                }
                MessageSender.getInstance().mirror = false
                mirrorCastEntity.getVideoConfig()?.setVideoCodec(1)
                // Code 203 is sent to the device and also passed to onCastFila, with its text
                // looked up from CustomBizManager.
                mirrorCastEntity.setStatus(203)
                SendCastManage.onSendMirrorMessage(
                    it.getDevId(),
                    cast.msgSeq,
                    MsgTypeEnum.MSG_RESPONSE.code,
                    BizTypeEnum.BIZ_MIRROR_CAST.code,
                    mirrorCastEntity
                )
                cast.oeCastStateCallback?.onCastFila(
                    it,
                    203,
                    CustomBizManager.onErrorCode(203)
                )
            }
        }
    }

    override fun onStopServer() {
        Logger2.d("OMNIEnjoyCast", "setAirPlayConnectCallBack onStopServer")
        // Only the flag is cleared here; no message is sent and MessageSender mirror mode is left
        // as it is.
        cast.mirrorStart = false

    }

}
