/*
 * Launches StartBroadcast in a new main-dispatcher coroutine and returns its Job immediately; the
 * caller is not suspended while the HI96 wait or server start runs.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class StartBroadcastLauncher(
    private val config: OEConfig,
    private val cast: OMNIEnjoyCastImpl,
    private val mode: OEModeEnum
) {
    suspend operator fun invoke(): Job =
        CoroutineScope(Dispatchers.Main).launch {
            StartBroadcast(config, cast, mode).invoke()
        }
}
