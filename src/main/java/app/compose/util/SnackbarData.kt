package app.compose.util

import androidx.compose.material3.SnackbarDuration

/** One message for the snack bar: icon, text, action label and how long it shows. */
data class SnackbarData(
    val iconResId: Int,
    val message: String,
    val actionLabel: String,
    val duration: SnackbarDuration = SnackbarDuration.Short
)
