/*
 * Runs InitPorts on the IO dispatcher and suspends the caller until port setup has finished.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.entity.OEConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InitPortsTask(
    private val config: OEConfig
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            InitPorts(config).invoke()
        }
    }
}
