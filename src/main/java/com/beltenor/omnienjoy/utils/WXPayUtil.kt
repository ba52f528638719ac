/*
 * Wraps the WeChat SDK to pay, to register the app and to open a mini program. regToWx must run
 * first: it creates api, registers the app id and listens for the SDK's refresh broadcast so it
 * can register again. Until then api is null, and onPay and toWXContact send nothing. onPay turns
 * a JSON string into a PaymentInfoEntity and copies its fields into a PayReq.
 */
package com.beltenor.omnienjoy.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.google.gson.Gson
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.omnienjoy.entity.PaymentInfoEntity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.LazyThreadSafetyMode

class WXPayUtil {

    private val TAG: String = "WXPayUtil"

    var api: IWXAPI? = null

    fun onPay(paymentInfo: String) {
        // Gson maps the JSON keys onto the PaymentInfoEntity fields; malformed JSON makes fromJson
        // throw, and nothing here catches it.
        val paymentInfoEntity: PaymentInfoEntity = Gson().fromJson(paymentInfo, PaymentInfoEntity::class.java)

        val req = PayReq()
        req.appId = paymentInfoEntity.appid
        //合作商家在支付系统中的身份标识(商家号)
        req.partnerId = paymentInfoEntity.partnerId
        //微信支付交易订单号
        req.prepayId = paymentInfoEntity.prepayId
        //扩展字段
        req.packageValue = paymentInfoEntity.packageVal
        //随机字符串
        req.nonceStr = paymentInfoEntity.nonceStr
        req.timeStamp = paymentInfoEntity.timestamp
        //签名
        req.sign = paymentInfoEntity.sign
        // The result given to the callback is only logged, so the caller gets no outcome back.
        api?.sendReq(req) { result ->
            L.d(TAG, result.toString())
        }
    }

    fun regToWx() {
        api = WXAPIFactory.createWXAPI(
            AppConfigure.getApplicationContext(),
            "WX_APP_ID_PLACEHOLDER",
            true
        )
        api?.registerApp("WX_APP_ID_PLACEHOLDER")
        // SDK 34 is Android 14, where registering a receiver requires an export flag;
        // RECEIVER_EXPORTED lets this broadcast arrive from another app.
        if (android.os.Build.VERSION.SDK_INT >= 34){
            //Android14 及以上注册广播需指定导出标志
            AppConfigure.getApplicationContext().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    api?.registerApp("WX_APP_ID_PLACEHOLDER")
                }
            }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED)
        }else {
            AppConfigure.getApplicationContext().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    api?.registerApp("WX_APP_ID_PLACEHOLDER")
                }
            }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        }
    }

    fun toWXContact(isTest: Boolean) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER" // 填小程序原始 id
        req.path = ""                  //拉起小程序页面的路径
        req.miniprogramType =
            if (isTest) 2 else 0// 可选打开 开发版，体验版和正式版
        api?.sendReq(req)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy gives one WXPayUtil per process, so the api that regToWx sets is the
         * one later onPay and toWXContact calls on instance use.
         */
        val instance: WXPayUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WXPayUtil()
        }
    }
}
