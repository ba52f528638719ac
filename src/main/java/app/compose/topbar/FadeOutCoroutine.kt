/*
 * Shows the menu at once while holdAlpha is set; otherwise suspends the caller for five seconds
 * and then hides it.
 */
package app.compose.topbar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun fadeOut ( holdAlpha : MutableState< Boolean>, showMenu : MutableState <Boolean> ) { if ( holdAlpha.value ) { showMenu.value = true } else { delay (5000) ; showMenu.value = false } }
