/*
 * Suspends until a device connect code exists, asking the cast for a pin code every 200 ms; under
 * uid 2000 it then also waits until the gamepad port is filled in elsewhere.
 */
package com.beltenor.cast.base

import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.delay

internal class WaitPinCode(
    private val cast: OMNIEnjoyCastImpl,
    private val config: OEConfig
) {
    suspend operator fun invoke() {
        while (OMNIEnjoyCast.devConnectCode.isEmpty()) {
            delay(200)

            // A code already set skips the loop entirely; otherwise each poll comes after the
            // delay.
            OMNIEnjoyCast.devConnectCode = cast.getPinCode(config.deviceType)
        }

        // uid 2000 is the shell user; only then wait for the gamepad port
        if (AppConfigure.getApplicationContext().applicationInfo.uid == 2000) {
            while (OMNIEnjoyCast.gamepadPort.isEmpty()) {
                delay(200)
            }
        }
    }
}
