/*
 * Starts port initialisation in a fresh main-dispatcher coroutine and returns its Job at once;
 * InitPortsTask moves the work onto IO.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.OEConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class InitPortsLauncher(
    private val config: OEConfig
) {
    suspend operator fun invoke(): Job =
        CoroutineScope(Dispatchers.Main).launch {
            InitPortsTask(config).invoke()
        }
}
