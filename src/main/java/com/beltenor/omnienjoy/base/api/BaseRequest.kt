/*
 * Builds the common request envelope that carries a generic payload. Each instance reads the OS,
 * app and device details from Build, AppConfigure and CheckUtils when it is constructed, and the
 * caller then sets data and userId.
 */
package com.beltenor.omnienjoy.base.api

import android.os.Build
import com.beltenor.common.AppConfigure
import com.beltenor.common.CheckUtils
import com.beltenor.omnienjoy.base.entity.DeviceType
import java.io.Serializable

class BaseRequest<T> : Serializable {
    val companyId: String = "ACME0001"

    val osType: String = "Android"

    val osVersion: String = Build.VERSION.RELEASE

    val appId: String = AppConfigure.getContext().getPackageName()

    val appVersionCode: Int = AppConfigure.getAppVersionCode()

    val appVersionName: String = AppConfigure.getAppVersionName()

    val deviceModel: String = Build.MODEL

    val deviceManufactor: String = Build.BRAND

    val deviceId: String = AppConfigure.getDeviceId()

    val deviceName: String = AppConfigure.getBtName()

    val customOS: String = ""

    val customOSVersion: String? = System.getProperty("os.version")

    /**
     * Chosen once at construction: DEV_ANDROID_PAD when CheckUtils reports a tablet, otherwise
     * DEV_ANDROID_PHONE. It stays a var, so a caller may overwrite it.
     */
    var deviceType: Int =
        if (CheckUtils.isTablet()) DeviceType.DEV_ANDROID_PAD.type else DeviceType.DEV_ANDROID_PHONE.type

    var data: T? = null

    var userId: String?=""
}
