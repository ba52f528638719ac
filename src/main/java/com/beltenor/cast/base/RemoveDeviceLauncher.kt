/*
 * Schedules removal of a device on the main dispatcher in GlobalScope and returns the Job without
 * waiting, so the map is changed on the main thread.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RemoveDeviceLauncher(
    private val cast: OMNIEnjoyCastImpl,
    private val deviceId: String
) {
    suspend operator fun invoke(): Job =
        GlobalScope.launch(Dispatchers.Main) {
            RemoveDeviceLambda(cast, deviceId).invoke()
        }
}
