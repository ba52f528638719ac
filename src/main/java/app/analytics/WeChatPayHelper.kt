/*
 * Sends requests through a WeChat SDK handle held in api: one opens a mini program at a given page
 * path, the other turns a JSON payment payload into a PayReq. Both do nothing while api is null,
 * so api must be assigned before either call.
 */
package app.analytics

import app.dialog.SingletonInitializer
import com.google.gson.Gson
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.entity.PaymentInfoEntity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class WeChatPayHelper {
    var api : IWXAPI? = null
    companion object { val lock by lazy ( LazyThreadSafetyMode.SYNCHRONIZED , SingletonInitializer ( 8 ) ) }
    fun launchMiniProgram ( path : String ) {
        Logger2.d ( "WXPayUtil" , "path:$path" )
        val request = WXLaunchMiniProgram.Req()
        request.userName = "YOUR_MINI_PROGRAM_ID"
        request.path = path
        request.miniprogramType = 0
        api?.sendReq ( request )
    }

    fun sendPayment ( paymentInfo : String ) {
        val gson = Gson()
        // Gson maps the JSON fields onto PaymentInfoEntity; malformed input makes fromJson throw
        // before any request is built.
        val entity : PaymentInfoEntity = gson.fromJson ( paymentInfo , PaymentInfoEntity::class.java )
        val payRequest = PayReq()
        payRequest.apply {
            appId = entity.appid
            partnerId = entity.partnerId
            prepayId = entity.prepayId
            packageValue = entity.packageVal
            nonceStr = entity.nonceStr
            timeStamp = entity.timestamp
            sign = entity.sign
        }
        api?.sendReq ( payRequest ) { }
    }
}
