/*
 * Shares one TransferFileCallBack across the app through a lazily built singleton that stores the
 * callback and returns it.
 */
package com.beltenor.omnienjoy.utils

import com.beltenor.omnienjoy.callBack.TransferFileCallBack

import kotlin.LazyThreadSafetyMode

class TransferManageUtil {
    /**
     * Stays null until it is set, and each later set replaces the earlier callback.
     */
    private var transferFileCallBack: TransferFileCallBack? = null

    fun getTransferFileCallBack(): TransferFileCallBack? {
        return transferFileCallBack
    }

    fun setTransferFileCallBack(transferFileCallBack: TransferFileCallBack) {
        this.transferFileCallBack = transferFileCallBack
    }

    companion object {
        val instance: TransferManageUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TransferManageUtil()
        }
    }

}
