package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.ShareSpaceActivity

internal class ShareSpaceFinishCoroutine(
    private val activity: ShareSpaceActivity,
    private val finishState: State<Boolean?>,
) {
    suspend fun run() {
        // Closes the screen once the finish flag turns true; a null flag is ignored.
        if (finishState.value == true) {
            activity.finish()
        }
    }
}
