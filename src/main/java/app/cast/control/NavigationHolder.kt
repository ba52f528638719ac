package app.cast.control

import androidx.activity.ComponentActivity

/**
 * The screen on top, from the app's screens that ActivityStack holds (each BaseComponentActivity
 * enters it when created), as ServiceFactory kind 2 closes it.
 */
internal object NavigationHolder {
  /** The last created screen that is still open, or null when none is. */
  val top: ComponentActivity?
    get() = synchronized(ActivityStack.activities) {
      ActivityStack.activities.mapNotNull { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed }
    }

  /** Closes the screen on top. */
  fun back() {
    top?.finish()
  }
}
