/*
 * A suspending callback that passes a fixed dark-mode flag to the theme view model when run.
 */
package ui.theme

import app.theme.ThemeViewModel
import kotlinx.coroutines.CoroutineScope

class DarkModeUpdater(val host: ThemeViewModel, val darkMode: Boolean) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    host.updateSystemDarkMode(darkMode)
  }
}
