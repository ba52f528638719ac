/*
 * A suspend callback that ignores its coroutine scope and reads the path state once per call.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.CropActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 裁剪结果不为空时，把结果放进 "strBitmap" 返回并结束 CropActivity。
 */
class CropResultSender(
    private val activity: CropActivity,
    private val path: State<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        if (!path.value.isBlank()) {
            activity.getIntent().putExtra("strBitmap", path.value)
            // Result code 1010 is sent with the activity's own intent, which now carries the path.
            activity.setResult(1010, activity.getIntent())
            activity.finish()
        }
    }

}
