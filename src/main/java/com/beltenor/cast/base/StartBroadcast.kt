/*
 * Starts the OE server for the given config and mode, logging rather than rethrowing any failure.
 */
package com.beltenor.cast.base

import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import com.beltenor.omnienjoy.base.server.OEServerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartBroadcast(
    private val config: OEConfig,
    private val cast: OMNIEnjoyCastImpl,
    private val mode: OEModeEnum
) {
    suspend operator fun invoke() {
        try {
            // For HI96 the server must not start before a connect code exists, so WaitPinCode is
            // awaited on IO first; while no code arrives, the server is not started.
            if (DeviceModel.getDeviceModel(config.devModel) == DeviceModel.OMNIENJOY_HI96) {
                withContext(Dispatchers.IO) {
                    WaitPinCode(cast, config).invoke()
                }
            }

            OEServerManager.getInstance().startOE(config, mode)
        } catch (e: Exception) {
            Logger2.e("OMNIEnjoyCast", "startBroadcast startOE failed: ${e.message}")
        }
    }
}
