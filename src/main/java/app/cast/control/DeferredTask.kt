/*
 * Wraps a payload and a kind number so that many different deferred actions can be posted as one
 * Runnable type. run switches on kind, casts payload to the type that branch expects and makes one
 * call with it. A payload of the wrong type throws ClassCastException, and any kind above 27 is
 * handled as a PlayView. Kind 0 holds the app's own logic for reconnecting to the saved car
 * device, and kind 1 refreshes the SSID shown in the UI.
 */
package app.cast.control

import U.k
import android.bluetooth.BluetoothSocket
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.Actual_androidKt
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.util.Consumer
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.Fragment
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0
import com.airbnb.lottie.E_2
import com.airbnb.lottie.y_2
import com.byazt.do_.ja
import com.byazt.ie.r
import com.google.gson.Gson
import com.beltenor.base.entity.AllConnectState
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import com.beltenor.common.PreferenceUtils
import com.beltenor.medialib.EncodeThread_car1
import com.beltenor.medialib.PlayView
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.ble.BtSocketMacServer
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.server.DeviceDiscoveryManager
import com.beltenor.omnienjoy.base.view.CastDecoderCallback
import com.belrenor.china.based.twist.TwistG2CV2View
import com.belrenor.g2.c1
import com.belrenor.sdk.basead.ui.guidetoclickv2.SwipeG2CV2View
import com.varbto.utils.anr.AnrHandler
import app.cast.control.ConnectManager
import java.io.ByteArrayInputStream
import kotlin.jvm.internal.Ref
import app.text.PhoneNumberFormatter
import app.devices.ConnectionUiState
import app.devices.DeviceState

// Runs one of several posted actions, selected by kind, on its payload.
internal class DeferredTask : Runnable {
  val kind: Int
  val payload: Any

  /**
   * The owner argument is not kept; this form always builds the kind-0 auto-connect task for the
   * given device.
   */
  constructor(owner: Preferences, device: OMNIEnjoyDevice) {
    this.kind = 0
    this.payload = device
  }

  override fun run() {
    when (kind) {
      0 -> {
        val device = payload as OMNIEnjoyDevice
        // The shared flag makes the auto-connect happen at most once. It is set just before
        // connecting, so any later posted tasks stop here.
        if (ConnectManager.autoCarConnectStarted) return
        var state = DeviceState.connectStateFlow.value
        // Any connected or busy state, including hotspot and P2P connecting, leaves the current
        // connection alone.
        if (state == AllConnectState.CONNECTED.getState()
          || state == AllConnectState.CONNECTING.getState()
          || state == AllConnectState.RECONNECTING.getState()
          || state == AllConnectState.P2P_CONNECTING.getState()
          || state == AllConnectState.CONNECT_HOT.getState()
        ) return
        val carStr = PreferenceUtils.getString("device_connected_car", "")
        if (carStr.isEmpty()) return
        var carDevice: OMNIEnjoyDevice? = null
        try {
          // The saved car is stored as JSON; a parse failure is logged and treated like having no
          // saved car.
          carDevice = Gson().fromJson(carStr, OMNIEnjoyDevice::class.java)
        } catch (e: Exception) {
          Logger2.e("ConnectManager", "autoCarConnect parse error:" + e.message)
          carDevice = null
        }
        // Connects only when the device found is the same as the saved car. Otherwise the task
        // ends with the flag still clear, so a later task can try again.
        if (carDevice == null || !DeviceState.isSameDevice(carDevice, device)) return
        ConnectManager.autoCarConnectStarted = true
        Logger2.d("ConnectManager", "autoCarConnect connect device:" + device.getDevId())
        OMNIEnjoyCast.INSTANCE.connectDevice(device, 1)
      }
      1 -> {
        // The reference carries a fallback name that an empty SSID keeps. With element "Home" and
        // an empty SSID, the UI still gets "Home".
        val ref = payload as Ref.ObjectRef<String>
        val ssid = NetManager.getSSID()!!
        if (ssid.length > 0) ref.element = ssid
        ConnectionUiState.setSsid(ref.element)
      }
      2 -> (payload as TwistG2CV2View).d()
      3 -> (payload as c1).a()
      4 -> ja.c(payload as ja?)
      5 -> (payload as SwipeG2CV2View).b()
      6 -> BtSocketMacServer.handleSocket(payload as BluetoothSocket?)
      7 -> (payload as AnrHandler).a()
      8 -> r.a(payload as com.byazt.ie.u_2)
      9 -> DeviceDiscoveryManager.runPending(payload as DeviceDiscoveryManager)
      10 -> (payload as CastDecoderCallback).execute()
      11 -> RippleHostView.a(payload as RippleHostView)
      12 -> Actual_androidKt.a(payload as Function0<Unit?>?)
      13 -> AndroidContentCaptureManager.a(payload as AndroidContentCaptureManager)
      14 -> TextInputServiceAndroid.a(payload as TextInputServiceAndroid?)
      15 -> Carousel.a(payload as Carousel?)
      16 -> DefaultSpecialEffectsController.g(payload as ArrayList<*>?)
      17 -> Fragment.a(payload as Fragment?)
      18 -> WindowAreaControllerImpl.c(payload as WindowAreaPresentationSessionCallback?)
      19 -> WindowAreaControllerImpl.b(payload as WindowAreaSessionCallback?)
      20 -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b(payload as WindowAreaControllerImpl.RearDisplaySessionConsumer?)
      21 -> ExtensionWindowBackendApi0.a(payload as Consumer<*>?)
      // The formatted result is discarded; only the call itself runs.
      22 -> PhoneNumberFormatter.format(payload as String, AppConfigure.getApplicationContext())
      23 -> k.b(payload as ByteArrayInputStream?)
      24 -> {
        val call = payload as y_2
        // A null request returns before the semaphore is touched. Otherwise the request call runs
        // after acquire, interruption is swallowed, and the semaphore is released in finally.
        val sem = call.N_3
        val request = call.p
        if (request == null) return
        try {
          sem.acquire()
          request.p(call.c_3.h())
        } catch (ignored: InterruptedException) {
        } finally {
          sem.release()
        }
      }
      25 -> (payload as E_2).c()
      26 -> com.anythink.core.common.c.b.c(payload as Runnable?)
      27 -> (payload as EncodeThread_car1).runPending()
      else -> (payload as PlayView).detachFromParent()
    }
  }

  /**
   * General form used for every kind except the device constructor; kind picks the branch in run.
   */
  constructor(payload: Any, kind: Int) {
    this.kind = kind
    this.payload = payload
  }
}
