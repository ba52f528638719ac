/*
 * Watches connection-state integers and, when CONNECTED arrives while the view model holds pending
 * paths, sends those paths; every other state is ignored.
 */
package com.beltenor.omnienjoy.viewmodel

import com.beltenor.base.entity.AllConnectState
import kotlinx.coroutines.flow.FlowCollector

class MainViewModelConnectStateCollector(private val model: MainViewModel) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value == AllConnectState.CONNECTED.state && model.pathListString.isNotEmpty()) {
            model.sendFile(model.pathListString)
        }
    }
}
