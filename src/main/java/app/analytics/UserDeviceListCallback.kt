/*
 * Turns the device-list reply into a list of MyDeviceEntity sorted by loginTime, largest first,
 * and hands it to the DeviceListListener. Non-200 codes and transport errors call
 * onMyDeviceListFailed instead, and a null body calls neither.
 */
package app.analytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Callback for user device list.
 */
class UserDeviceListCallback(
    private val callback: DeviceListListener
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        if (data != null) {
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            if (code == 200) {
                val dataString: String = jsonObject.getString("data")
                Logger2.d("LoginUtil", "getUserDevices response jsonObject:$dataString")
                // The TypeToken keeps the element type past generic erasure, so Gson builds
                // MyDeviceEntity objects instead of generic maps.
                val type: Type = object : TypeToken<ArrayList<MyDeviceEntity>>() {}.type
                val deviceList: ArrayList<MyDeviceEntity> = Gson().fromJson<ArrayList<MyDeviceEntity>>(dataString, type)
                Logger2.d("LoginUtil", "getUserDevices response size=" + deviceList.size)
                // Passing the arguments to compareValues in reverse order sorts descending:
                // loginTime 100, 300, 200 becomes 300, 200, 100.
                deviceList.sortWith { first, second -> compareValues(second.loginTime, first.loginTime) }
                callback.onMyDeviceList(deviceList)
            } else {
                callback.onMyDeviceListFailed()
            }
        }
    }

    override fun onError(info: String?) {
        super.onError(info)
        callback.onMyDeviceListFailed()
    }
}
