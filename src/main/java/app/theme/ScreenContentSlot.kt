/*
 * Wraps an activity as a composable content lambda and forwards the inner padding to its
 * ActualScreenContent.
 */
package app.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.beltenor.base.BaseComponentActivity

class ScreenContentSlot(private val activity: BaseComponentActivity) :

    @Composable (PaddingValues)->Unit  {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        activity.ActualScreenContent(innerPadding)
    }
}
