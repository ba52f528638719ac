package app.ui.callbacks

import android.content.Intent
import androidx.core.util.Consumer
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.ReceivedFileActivity

/**
 * A consumer of new intents for [MainActivity] or [ReceivedFileActivity].
 */
internal class ActivityResultConsumer(
    private val actionId: Int,
    private val activity: BaseComponentActivity,
) : Consumer<Intent> {
    /**
     * Called when a new intent is received.
     *
     * Passes the intent on to [MainActivity] or reads the received file type from the
     * activity's intent for [ReceivedFileActivity].
     */
    override fun accept(p1: Intent) {
        // Id 0 forwards to MainActivity; any other id treats the activity as ReceivedFileActivity,
        // and a wrong type throws on the cast.
        when (actionId) {
            0 -> {
                val mainActivity = activity as MainActivity
                mainActivity.handleExternalIntent(p1)
            }
            else -> {
                val receivedFileActivity = activity as ReceivedFileActivity
                // Reads the activity's stored intent, not p1, so the new intent's extras are not
                // used; a missing "type" defaults to 0.
                ReceivedFileActivity.sourceType =
                    receivedFileActivity.getIntent().getIntExtra("type", 0)
                // Type 0 marks the list as sent files.
                receivedFileActivity.viewModel
                    .setSent(ReceivedFileActivity.sourceType == 0)
            }
        }
    }
}
