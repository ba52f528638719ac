/*
 * Two-argument callback whose behaviour is picked by a case index fixed at construction, with two
 * captured values cast to the types each case needs. Cases 0 and 1 copy a pair of int or float
 * arguments into two mutable states. Case 2 handles the result of a media-choice dialog in the web
 * view activity: it hides the dialog, then routes to the camera check, the album, or a permission
 * flow. Case 7 turns a pointer drag into a 0..100 level that it hands to a captured function. Any
 * other index throws.
 */
package app.ui.callbacks

import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.activity.WebViewFullActivity

/**
 * Each case assumes the captured values and the arguments have that case's types, so a mismatch
 * fails with ClassCastException when invoke is called, not at construction.
 */
internal class DragHandler(
    private val caseIndex: Int,

    private val firstCaptured: Any,

    private val secondCaptured: Any
) : Function2<Any?, Any?, Any?> {

    /**
     * The result is the value of the branch taken: Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when(caseIndex) {
        0 -> {
            (firstCaptured as MutableIntState).intValue = p1 as Int
            (secondCaptured as MutableIntState).intValue = p2 as Int
            Unit
        }
        1 -> {
            (firstCaptured as MutableFloatState).floatValue = p1 as Float
            (secondCaptured as MutableFloatState).floatValue = p2 as Float
            Unit
        }
        // In case 2, p1 tells whether the dialog was confirmed and p2 which option was picked. The
        // dialog's visibility state is set to false first, whatever the outcome.
        2 -> {
            val activity = firstCaptured as WebViewFullActivity
            val confirmed = p1 as Boolean
            val choice = p2 as Int
            (secondCaptured as MutableState<Boolean>).value = false
            if (confirmed) {
                // Choices 1 and 3 both go through the camera permission check and differ only in
                // the media type recorded on the activity. Every other choice is treated as the
                // album, with media type 2.
                if (choice == 1) {
                    activity.mediaType = 1
                    activity.checkCameraPermission()
                } else if (choice == 3) {
                    activity.mediaType = 3
                    activity.checkCameraPermission()
                } else {
                    activity.mediaType = 2
                    val permissions = ArrayList<String>()
                    // API 33 and later use the granular images permission, while older versions
                    // need external storage read access. Only this single entry is checked below.
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add("android.permission.READ_MEDIA_IMAGES")
                    } else {
                        permissions.add("android.permission.READ_EXTERNAL_STORAGE")
                    }
                    if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale should be shown, a non-cancelable dialog asks first.
                        // Its positive button passes the permission list, album message and title
                        // to PermissionDialogClickListener, and its negative button goes to
                        // WebViewPermissionClickListener with case 2.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                            val appName = activity.getString(activity.applicationInfo.labelRes)
                            val title = String.format(activity.getString(R.string.txt_album_title), appName)
                            val message = activity.getString(R.string.txt_take_photo_need_album_permission)
                            AlertDialog.Builder(activity).setTitle(title)
                                .setMessage(activity.getString(R.string.txt_camera_Header))
                                .setCancelable(false)
                                .setPositiveButton(R.string.txt_to_set, PermissionDialogClickListener(activity, permissions, message, title, 1))
                                .setNegativeButton(R.string.txt_cancel, WebViewPermissionClickListener(activity, 2)).show()
                        } else {
                            // Otherwise the permission is requested with request code 1, and an
                            // indefinite snackbar with the app icon explaining the album
                            // permission is shown at the same time.
                            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 1)
                            val appName = activity.getString(activity.applicationInfo.labelRes)
                            val title = String.format(activity.getString(R.string.txt_album_title), appName)
                            val message = activity.getString(R.string.txt_allow_permission_manager_album)
                            activity.getScreenConfig()
                                .showSnackbar(activity.applicationInfo.icon, message, title, SnackbarDuration.Indefinite)
                        }
                    } else {
                        // The permission is already granted, so the album opens directly.
                        activity.openAlbum()
                    }
                }
            } else {
                // The dialog was dismissed without confirming, so the activity's pending file path
                // callback is cleared.
                activity.clearFilePathCallback()
            }
            Unit
        }
        7 -> {
            val change = p1 as PointerInputChange
            val size = (secondCaptured as State<IntSize>).value
            // Consuming the change stops parent gesture handlers from acting on it. For example, a
            // touch at y = 150 in an area 600 tall gives 1 - 0.25 = 0.75, which is level 75.
            // Touches above or below the area clamp to 100 or 0.
            change.consume()
            // Touch height mapped to a 0..100 level, the top edge being 100
            (firstCaptured as (Int) -> Unit).invoke(
                ((1.0f - (change.position.y / size.height).coerceIn(0.0f, 1.0f)) * 100).toInt().coerceIn(0, 100)
            )
            Unit
        }
        else -> throw IllegalArgumentException("DragHandler case $caseIndex")
    }
}
