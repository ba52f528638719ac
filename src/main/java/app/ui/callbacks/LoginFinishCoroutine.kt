package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.LoginActivity

internal class LoginFinishCoroutine(
    private val activity: LoginActivity,
    private val finishState: State<Boolean?>,
) {
    suspend fun run() {
        // Closes login once the finish flag turns true; a null flag is ignored.
        if (finishState.value == true) {
            activity.finish()
        }
    }
}
