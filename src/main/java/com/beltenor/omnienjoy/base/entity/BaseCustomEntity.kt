/*
 * Serializable message envelope whose device fields are filled from AppConfigure and Build when
 * each instance is created; the generic payload and the task id are set by the caller.
 */
package com.beltenor.omnienjoy.base.entity

import android.os.Build
import com.beltenor.common.AppConfigure
import java.io.Serializable

class BaseCustomEntity<T> : Serializable {

    var bizType: Int = 0

    var devType: Int = 2

    var devId: String = AppConfigure.getDeviceId()

    var devMac: String = AppConfigure.getBtMac()

    var devName: String = AppConfigure.getBtName()

    var devModel: String = Build.MODEL

    var devManufactor: String = Build.MANUFACTURER

    var devOS: Int = 0

    var verCode: Int = AppConfigure.getAppVersionCode()

    var msgType: Int = 0

    var payload: T? = null

    var taskId: String = ""

}
