package com.beltenor.omnienjoy.base.p2p

import com.beltenor.omnienjoy.base.entity.P2pState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Wi-Fi P2P link state that the BLE advert and the mDNS record report to peers.
 */
class P2pManager {
    companion object {
        private val p2pState = MutableStateFlow(P2pState.STATE_0_NONE)

        @JvmStatic
        fun getP2pState(): MutableStateFlow<P2pState> = p2pState
    }
}
