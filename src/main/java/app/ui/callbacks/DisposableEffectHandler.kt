/*
 * Runs cleanup when a Compose disposable effect leaves composition, and ruleId picks the teardown.
 * The activity field holds a different object for each rule: a car remote activity, a keyboard
 * controller, a cast activity, a smart remote activity, or a reference cell holding a banner
 * loader. Each ruleId must be paired with its matching object, or the cast throws.
 */
package app.ui.callbacks

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlin.jvm.internal.Ref
import app.banner.IgrsBannerAdLoader as BannerAdLoader

class DisposableEffectHandler(val activity: Any?, val ruleId: Int) : DisposableEffectResult {
    override fun dispose() {
        when(ruleId) {
            0 -> (activity as CarRemoteControlActivity).viewModel.setCarControl(false)
            // A null controller makes this a no-op.
            1 -> (activity as SoftwareKeyboardController?)?.hide()
            2 -> (activity as PlayCastActivity).viewModel.hideLoading()
            3 -> {
                val currentDevice: OMNIEnjoyDevice? = OMNIEnjoyCast.INSTANCE.currentDevice
                // The mouse is turned off only when a device is selected and its type equals the
                // car type.
                if(currentDevice != null && currentDevice.devType == DeviceType.DEV_CAR.type) {
                    (activity as SmartRemoteControlActivity).getViewModel().onOpenMouse(false)
                }
            }
            else -> {
                // Any ruleId outside 0 to 3 lands here.
                @Suppress("UNCHECKED_CAST")
                val bannerAdLoader = (activity as Ref.ObjectRef<BannerAdLoader?>).element
                if(bannerAdLoader != null) {
                    // The banner's views are removed from the container before the banner view is
                    // destroyed, and either step is skipped when its target is null.
                    bannerAdLoader.container?.removeAllViews()
                    bannerAdLoader.bannerView?.destroy()
                }
            }
        }
    }
}
