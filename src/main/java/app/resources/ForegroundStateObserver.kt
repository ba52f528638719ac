package app.resources

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beltenor.common.AndroidUtil
import com.beltenor.common.Logger2

/** Follows the process lifecycle so the app knows whether it is in the foreground. */
class ForegroundStateObserver(private val application: Application) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        Logger2.d("ForegroundStateObserver", "foreground")
        AndroidUtil.setIsForeground(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger2.d("ForegroundStateObserver", "background")
        AndroidUtil.setIsForeground(false)
    }
}
