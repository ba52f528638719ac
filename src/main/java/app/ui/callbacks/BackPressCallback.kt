/*
 * Routes the back press for several screens through one callback, casting the held activity to the
 * type that kind selects, so kind must match the activity's real class or the cast throws
 * ClassCastException. The callback is built enabled, so once registered it takes every back press
 * until it is disabled. The share space and wall picture screens call showMoreDialog while
 * isShowMoreDialog is true and finish otherwise.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import com.beltenor.omnienjoy.activity.ShareSpaceActivity
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity
import com.beltenor.omnienjoy.activity.WallPictureActivity
import com.beltenor.omnienjoy.activity.WebViewFullActivity

// kind 0=ScanQrCode 1=ShareSpace 2=SmartRemote 3=WallPicture else=WebViewFull
internal class BackPressCallback(
    private val activity: BaseComponentActivity,
    private val kind: Int
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val ctx = activity as ScanQrCodeActivity
                ctx.finish()
            }

            1 -> {
                val ctx = activity as ShareSpaceActivity
                if (ctx.getScreenConfig().isShowMoreDialog.value) {
                    ctx.getScreenConfig().showMoreDialog()
                } else {
                    ctx.finish()
                }
            }

            2 -> {
                val ctx = activity as SmartRemoteControlActivity
                // An empty imgPath means back leaves the screen; any other path calls
                // setImgBase64Str and the screen stays open.
                if (ctx.getScreenConfig().imgPath.value.isEmpty()) {
                    ctx.finish()
                } else {
                    ctx.getScreenConfig().setImgBase64Str()
                }
            }

            3 -> {
                val ctx = activity as WallPictureActivity
                if (ctx.getScreenConfig().isShowMoreDialog.value) {
                    ctx.getScreenConfig().showMoreDialog()
                } else {
                    ctx.finish()
                }
            }

            else -> {
                val ctx = activity as WebViewFullActivity
                // When splash is 1, MainActivity is started before finishing, so leaving the web
                // view opens the main screen instead of just closing.
                if (ctx.splash == 1) {
                    ctx.startActivity(Intent(ctx, MainActivity::class.java))
                }
                ctx.finish()
            }
        }
    }
}
