package app.cast.control

import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.R

/**
 * The membership flag that ServiceFactory kind 2 clears when the peer answers that membership has
 * expired, and the texts of the prompt that then sends the user to log in.
 */
internal object VipState {
  @Volatile
  private var vip = false

  val TITLE: String get() = AppConfigure.getContext().getString(R.string.txt_vip_expired_title)
  val TEXT: String get() = AppConfigure.getContext().getString(R.string.txt_vip_expired_content)
  val BUTTON: String get() = AppConfigure.getContext().getString(R.string.txt_login_now)

  fun setValue(value: Boolean) {
    vip = value
  }
}
