package com.beltenor.omnienjoy.base.callback

/**
 * 定制化业务的回调
 *
 */
interface ICustomBizCallback {
    //交换Url回调
    fun onExchangeUrl(code: Int = 0, url: String = "")

}
