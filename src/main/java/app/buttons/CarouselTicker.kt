package app.buttons

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.coroutine2.delay

// Steps the index through screeningIcons while running, waiting delayMillis between steps.
suspend fun carouselTicker(
    running: MutableState<Boolean>,
    delayMillis: MutableIntState,
    index: MutableIntState
) {
    // The loop checks running only after each delay, so one last step can happen after it is set
    // false.
    while (running.value) {
        delay(delayMillis.intValue.toLong())
        // Wraps to 0 after the last icon; an empty screeningIcons causes division by zero.
        index.intValue = (index.intValue + 1) % screeningIcons.size
    }
}
