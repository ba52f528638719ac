/*
 * Turns the SDK's cast-state callbacks into four pluggable lambdas. It also builds a shared
 * instance that logs cast results, shows a re-login dialog when VIP expires and opens the mirror
 * player. The lambdas are lateinit, so each one must be assigned before the SDK calls back, or the
 * call throws UninitializedPropertyAccessException. startSavedCast pushes the stored encoder
 * settings to the SDK and then starts casting to the selected device.
 */
package app.cast.control

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IOECastStateCallback
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import kotlin.LazyThreadSafetyMode
import app.devices.DeviceState

internal class CastStateListener : IOECastStateCallback {
  lateinit var onCastResult: (Boolean) -> Unit
  lateinit var onCastQueue: (Int, String) -> Unit
  lateinit var onVipExpired: (Int) -> Unit
  lateinit var onMirrorStart: (Boolean, Int, Int) -> Unit

  /**
   * A null entity or type 0 reports failure. Type 1 starts the mirror, with isSystem true only
   * when a device is given and its permission flag is 1; for example, a permitted device at
   * 1080×2340 yields onMirrorStart(true, 1080, 2340). Any other type is ignored.
   */
  override fun onCastStart(device: OMNIEnjoyDevice?, entity: MirrorCastEntity?) {
    if (entity == null) {
      onCastResult(false); return
    }
    when (entity.type) {
      0 -> onCastResult(false)
      1 -> onMirrorStart(device != null && device.getIsSysPermission() == 1, entity.screenWidth, entity.screenHeight)
    }
  }

  override fun onCastSuccess(device: OMNIEnjoyDevice?) = onCastResult(true)

  override fun onCastFila(device: OMNIEnjoyDevice?, position: Int, desc: String) = onCastQueue(position, desc)

  override fun onVipExpires(content: Int) = onVipExpired(content)

  override fun onOpenDrawOverlays(device: OMNIEnjoyDevice?) {}

  override fun hasA2dpSink(): Boolean = false

  override fun onScreenLock() {}
  override fun onScreenOn() {}
  override fun onScreenOff() {}
  override fun onScreenVisible(visible: Int) {}
  override fun onScreenUnlock() {}

  companion object {
    // Built, registered and wired up as ServiceFactory kind 2 does (that holder is out of the build;
    // its DeviceControlService is not in the tree, so the cast results are logged).
    val lazyInstance: CastStateListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      // The lazy holder ensures the registration runs only once.
      CastStateListener().apply {
        OMNIEnjoyCast.INSTANCE.setOECastStateStateCallback(this)
        onCastResult = { started -> Logger2.d("CastControl", "onCastStart is:$started") }
        onCastQueue = { position, desc -> Logger2.d("CastControl", "onCastFila position:$position desc:$desc") }
        // Clears the VIP flag at once, then posts the dialog to the main looper because dialogs
        // must be shown on the UI thread. Tapping outside can't dismiss the dialog, and its single
        // button goes back before opening login.
        onVipExpired = {
          VipState.setValue(false)
          Handler(Looper.getMainLooper()).post {
            PromptDialog.Builder(VipState.TEXT)
              .setTitle(VipState.TITLE).setOneButton()
              .setCanceledOnTouchOutside(false)
              .setOnDialogClickListener {
                NavigationHolder.back()
                LoginActivity.startLogin()
              }
              .setPositiveButtonText(VipState.BUTTON)
              .build().show()
          }
        }
        // The app kind of IndexedFunction3: the peer's mirror plays in PlayCastActivity, launched
        // from the application context; isSystem tells that the peer takes touches and keys.
        onMirrorStart = { isSystem, width, height ->
          val context = AppConfigure.getApplicationContext()
          context.startActivity(Intent(context, PlayCastActivity::class.java).putExtra("isSystem", isSystem)
            .putExtra("screenWidth", width).putExtra("screenHeight", height).addFlags(805306368))
        }
      }
    }

    /**
     * Does nothing when no device is selected. The encoder parameters are set before startCast so
     * the new cast uses them; with nothing stored, they fall back to tuning 2, frame rate 1 and
     * format 1.
     */
    fun startSavedCast() {
      val device = DeviceState.selectedDeviceFlow.value
      if (device == null) return
      val tuning = PreferenceUtils.getInt("tuning_state", 2)
      val fpsRate = PreferenceUtils.getInt("fps_rate_state", 1)
      val encodeFormat = PreferenceUtils.getInt("encode_format", 1)
      OMNIEnjoyCast.INSTANCE.setEncoderParameter(tuning, fpsRate, encodeFormat)
      OMNIEnjoyCast.INSTANCE.startCast(device)
    }
  }
}
