/*
 * Receives WeChat SDK results. onCreate hands the launching intent to the WeChat API held by
 * WXPayUtil, which calls back onReq or onResp. A successful auth response puts its code into
 * wxCodeState on the repository from AnalyticsHolder.instance(); WxLoginCallback clears a field of
 * that name once a login reply arrives. The screen draws nothing and uses LoginViewModel for its
 * theme.
 */
package com.beltenor.omnienjoy.wxapi

import app.analytics.AnalyticsHolder
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import app.theme.ThemeViewModel
import com.beltenor.omnienjoy.utils.WXPayUtil

class WXEntryActivity : BaseComponentActivity(), IWXAPIEventHandler {
    /**
     * viewModels creates the model lazily, on first access in getScreenConfig.
     */
    private val loginViewModel by viewModels<LoginViewModel>()

    override fun getScreenConfig(): ThemeViewModel {
        return loginViewModel
    }

    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    // This activity only receives WeChat results and shows no content.
    @Composable
    override fun BoxScope.ScreenContent() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When WXPayUtil has no WeChat API instance, the intent is never handled and no
        // callback arrives.
        WXPayUtil.instance.api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        Logger2.d("_WXEntryActivity", "baseReq:$baseReq")
    }

    override fun onResp(baseResp: BaseResp) {
        Logger2.d("_WXEntryActivity", "baseResp:$baseResp")
        when (baseResp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                // The cast holds because COMMAND_SENDAUTH responses are SendAuth.Resp. A non-OK
                // errCode skips storing the code, but the activity still finishes.
                val resp = baseResp as SendAuth.Resp
                val errCode = resp.errCode
                val code = resp.code
                Logger2.d("_WXEntryActivity", "errCode:$errCode")
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    val repository = AnalyticsHolder.instance()
                    // The !! throws if an OK response carries no code. Other response types
                    // neither store a code nor finish the activity.
                    repository.wxCodeState.value = code!!
                    Logger2.d("LoginUtil", "setLoginWithWxCode")
                }
                finish()
            }
        }
    }
}
