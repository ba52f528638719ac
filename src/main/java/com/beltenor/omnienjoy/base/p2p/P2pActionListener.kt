/*
 * Adapts WifiP2pManager.ActionListener to two Kotlin lambdas, passing onSuccess to the first and
 * the failure reason code to the second.
 */
package com.beltenor.omnienjoy.base.p2p

import android.net.wifi.p2p.WifiP2pManager

class P2pActionListener(
    val successCallback: () -> Unit,
    val failureCallback: (Int) -> Unit
) : WifiP2pManager.ActionListener {

    override fun onFailure(reason: Int) {
        failureCallback(reason)
    }

    override fun onSuccess() {
        successCallback()
    }
}
