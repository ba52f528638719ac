/*
 * A suspend callback that ignores its coroutine scope and reads the error-code state once per
 * call. It converts the state with toInt, so any Number type works.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 扫码出现错误码时，把 "errorCode" 返回并结束 ScanQrCodeActivity。
 */
class ScanResultSender(
    private val activity: ScanQrCodeActivity,
    private val errorCode: State<Number>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // A value of -1 means no error. Any other code, such as 3, is put in a new Intent and
        // returned with result code -1, which is Android's RESULT_OK.
        if (errorCode.value.toInt() != -1) {
            val result = Intent()
            result.putExtra("errorCode", errorCode.value.toInt())
            activity.setResult(-1, result)
            activity.finish()
        }
    }

}
