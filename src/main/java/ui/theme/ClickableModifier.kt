/*
 * Builds a clickable Modifier inside composition. It remembers an interaction source and a Long
 * state holding the last click time, then remembers a ScreenStateReceiver built from that state,
 * debounceTime and onClick. That receiver is attached as the click callback with no press
 * indication. Each replace group opened here is closed in reverse order before the modifier is
 * returned.
 */
package ui.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.compose.util.ComposeHelpers

class ClickableModifier(
    @JvmField val debounceTime: Long,
    @JvmField val onClick: () -> Unit,
    @JvmField val enabled: Boolean
) : Function3<Modifier, Composer, Int, Modifier> {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-382800522)
        if (isTraceInProgress()) {
            traceEventStart(-382800522, changed, -1,
                "com.beltenor.base.ui.theme.onClick.<anonymous> (Theme.kt:346)")
        }
        composer.startReplaceGroup(-1829302389)
        var interaction = composer.rememberedValue()
        if (interaction == Composer.Empty) {
            interaction = MutableInteractionSource()
            composer.updateRememberedValue(interaction)
        }
        // The interaction source is created once per position in the composition and reused on
        // every recomposition, so the clickable keeps a single interaction stream.
        val no_indication_interaction = interaction as MutableInteractionSource
        var lastClick = ComposeHelpers.rememberedValueInNextGroup(composer, -1829300349)
        if (lastClick == Composer.Empty) {
            // The state starts at 0 and survives recomposition. Because the handler below is
            // rebuilt around this same state object, the stored time carries over when
            // debounceTime or onClick change.
            lastClick = mutableStateOf(0L)
            composer.updateRememberedValue(lastClick)
        }
        @Suppress("UNCHECKED_CAST")
        val lastClickTime = lastClick as MutableState<Long>
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1829294262)
        // The non-short-circuit or makes both changed calls run every time. Each call reads and
        // records a slot, so skipping the second would shift every slot read after it.
        val handlerChanged = composer.changed(debounceTime) or composer.changed(onClick)
        var handler = composer.rememberedValue()
        if (handlerChanged || handler == Composer.Empty) {
            handler = ScreenStateReceiver(lastClickTime, debounceTime, onClick)
            composer.updateRememberedValue(handler)
        }
        @Suppress("UNCHECKED_CAST")
        val clickHandler = handler as () -> Unit
        composer.endReplaceGroup()
        // The arguments are interaction source, indication, enabled, click label, role and
        // callback. The null indication means no press feedback is drawn.
        val result = modifier.clickable(no_indication_interaction, null, enabled, null, null, clickHandler)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
