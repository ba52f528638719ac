/*
 * Snaps the animatable to the progress scaled into 0..1, using a zero-length tween.
 */
package app.buttons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State

suspend fun ProgressAnimationEffect(animatable: Animatable<Float, AnimationVector1D>, progressState: State<Int>) {
    val progress = progressState.value
    val animValue =
        (progress.coerceIn(0, 80).toFloat() / 80f).coerceIn(0f, 1f)
    animatable.animateTo(
        animValue,
        tween(durationMillis = 0)
    )
}
