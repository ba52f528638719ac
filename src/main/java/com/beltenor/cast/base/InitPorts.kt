/*
 * Fills the shared transport, file, KCP and preview ports on OMNIEnjoyCast. A stored transport
 * port is reused when one exists; the HI96 model also derives its connect code from the local IP.
 * Every step runs in one try block whose catch is empty, so a failure silently leaves the later
 * ports unassigned.
 */
package com.beltenor.cast.base

import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import com.beltenor.common.SameLAN
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceModel
import com.beltenor.omnienjoy.base.entity.OEConfig

internal class InitPorts(
    private val config: OEConfig
) {
    suspend operator fun invoke() {
        try {
            OMNIEnjoyCast.transportPort = AppConfigure.getPort()

            // A stored value of zero or below means no port was saved yet, so a free port is
            // picked and persisted for later runs.
            if (OMNIEnjoyCast.transportPort <= 0) {
                OMNIEnjoyCast.transportPort = SameLAN.getAvailablePort()

                AppConfigure.setPort(OMNIEnjoyCast.transportPort)
            } else {
                SameLAN.addPort(OMNIEnjoyCast.transportPort)
            }

            // Both file ports are re-picked together when either is zero, so an already set
            // control port is replaced as well.
            if (OMNIEnjoyCast.fileControlPort == 0 || OMNIEnjoyCast.fileDataPort == 0) {
                OMNIEnjoyCast.fileControlPort = SameLAN.getAvailablePort()

                OMNIEnjoyCast.fileDataPort = SameLAN.getAvailablePort()
            }

            if (OMNIEnjoyCast.kcpNetPort == 0) {
                OMNIEnjoyCast.kcpNetPort = SameLAN.getAvailablePort()
            }

            if (OMNIEnjoyCast.previewProt == 0) {
                OMNIEnjoyCast.previewProt = SameLAN.getAvailablePort()
            }

            // Only HI96 gets its code here; StartBroadcast later waits in WaitPinCode until
            // devConnectCode is non-empty, polling the cast if this step failed.
            if (DeviceModel.getDeviceModel(config.devModel) == DeviceModel.OMNIENJOY_HI96) {
                val ip = NetManager.getLocalIpAddress()

                OMNIEnjoyCast.devConnectCode = AndroidUtil.generateCodeFromIp(ip)
            }

            val localIpAddress = NetManager.getLocalIpAddress()

            Logger2.d(
                "OMNIEnjoyCast",
                "init $localIpAddress,transportPort:${OMNIEnjoyCast.transportPort},fileControlPort:${OMNIEnjoyCast.fileControlPort},fileDataPort:${OMNIEnjoyCast.fileDataPort},kcpNetPort:${OMNIEnjoyCast.kcpNetPort},devConnectCode:${OMNIEnjoyCast.devConnectCode}"
            )
        } catch (_: Exception) {
        }
    }
}
