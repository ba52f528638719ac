package app.analytics

import com.beltenor.omnienjoy.entity.MyDeviceEntity

/**
 * Receives the signed-in user's device list.
 */
interface DeviceListListener {
    fun onMyDeviceList(myDeviceEntity: List<MyDeviceEntity>)

    fun onMyDeviceListFailed() {
    }
}
