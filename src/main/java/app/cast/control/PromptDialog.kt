package app.cast.control

import android.view.View
import com.beltenor.omnienjoy.dialog.CommonDialog

/**
 * A prompt as ServiceFactory kind 2 builds it, shown as the app's CommonDialog over the screen on
 * top (none shows when no screen is open); its button closes it and calls the click listener.
 */
internal class PromptDialog private constructor(private val text: String) {
  private var title = ""
  private var buttonText = ""
  private var oneButton = false
  private var canceledOnTouchOutside = true
  private var listener: () -> Unit = {}

  fun show() {
    val screen = NavigationHolder.top ?: return
    CommonDialog(screen).apply {
      create()
      setTitle(title, buttonText, oneButton)
      setMsg(text)
      setCanceledOnTouchOutside(canceledOnTouchOutside)
      val click = View.OnClickListener { dismiss(); listener() }
      if (oneButton) setConfirmingClickListener(click) else setConfirmingClickListener(buttonText, click)
    }.show()
  }

  class Builder(text: String) {
    private val dialog = PromptDialog(text)

    fun setTitle(title: String) = apply { dialog.title = title }
    fun setOneButton() = apply { dialog.oneButton = true }
    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { dialog.canceledOnTouchOutside = cancel }
    fun setOnDialogClickListener(listener: () -> Unit) = apply { dialog.listener = listener }
    fun setPositiveButtonText(text: String) = apply { dialog.buttonText = text }
    fun build() = dialog
  }
}
