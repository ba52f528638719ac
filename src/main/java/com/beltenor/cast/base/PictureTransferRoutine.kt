/*
 * Tells the registered callback whether the location equals "private_space", logs its answer, and
 * only on success calls sendPictureLocation with true and the same flag.
 */
package com.beltenor.cast.base

import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import com.beltenor.omnienjoy.base.manager.SendCastManage

@Suppress("FunctionName")
internal fun OMNIEnjoyCastImpl.PictureTransfer(PictureLocation: String) {
    
    // With no callback registered, nothing is logged or sent.
    pictureTransferCallback?.run {
        val isSuccess = onCallback(PictureLocation == "private_space")
        Logger2.d("OMNIEnjoyCast", "onPictureTransferCallback isSuccess:$isSuccess")
        if (isSuccess) {
            SendCastManage.sendPictureLocation(true,PictureLocation == "private_space")
        }
        
        
    }
}
