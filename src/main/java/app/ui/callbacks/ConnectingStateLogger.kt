/*
 * Writes the current connecting state value to the debug log each time the effect runs.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.common.Logger2
import kotlinx.coroutines.CoroutineScope

class ConnectingStateLogger(val connectingState: State<Int>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logger2.d("_MainActivity", "ConnectionDialog connectingState:" + connectingState.value)
    }
}
