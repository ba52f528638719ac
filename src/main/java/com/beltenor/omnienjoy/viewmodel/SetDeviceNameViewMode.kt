/*
 * Saves the device name through AnalyticsHolder when the user is logged in and shows a loading
 * indicator while the request runs. Success, error and the logged-out path all end with isSave set
 * to true.
 */
package com.beltenor.omnienjoy.viewmodel

import app.theme.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.analytics.AnalyticsHolder
import app.analytics.RequestCallback

class SetDeviceNameViewMode: BaseViewModel() {
    private val _isSave= MutableStateFlow(false)
    val isSave=_isSave.asStateFlow()
    companion object{
        private const val TAG="SetDeviceNameViewMode"
    }
    /**
     * 保存名称
     */
    fun saveDeviceName(){
        if(AnalyticsHolder.instance().loginState.value){
            showLoading()
            // Both callbacks hide the loading indicator before setting isSave, so observers react
            // only after it is gone.
            AnalyticsHolder.instance().saveDevName(object : RequestCallback {
                override fun onSuccess(msg: String) {
                    hideLoading()
                    _isSave.value=true
                }

                override fun onError(message: String?) {
                    hideLoading()
                    _isSave.value=true
                }
            })
        }else{
            _isSave.value=true
        }
    }
}
