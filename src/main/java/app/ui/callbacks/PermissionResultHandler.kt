/*
 * Handles a flag-plus-value result for the personal-info screen, with caseId choosing between a
 * photo-source flow and a device-name flow. In case 0 the extra value is an Int: 1 leads to the
 * camera path and any other value to the album path. Each path acts at once if its permission is
 * held. Otherwise it shows a dialog when the system says a rationale should be shown, or else
 * requests the permission while an indefinite snackbar explains why. Any other caseId takes the
 * extra value as an entered name and stores it as the alias unless it is blank.
 */
package app.ui.callbacks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.compose.material3.SnackbarDuration
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import media.MediaHelper
import com.beltenor.omnienjoy.R.string as AppStrings
import app.text.PhoneNumberFormatter
import com.beltenor.omnienjoy.activity.PersonalInfoActivity
import kotlin.jvm.functions.Function2

internal class PermissionResultHandler(
    private val activity: PersonalInfoActivity,
    private val caseId: Int,
) : Function2<Boolean, Any?, Unit> {
    override fun invoke(granted: Boolean, extra: Any?) {
        when (caseId) {
            0 -> {
                val mRawWidth = extra as Int
                // The header window is hidden every time this case runs, even when the flag is
                // false and nothing else happens.
                activity.getScreenConfig().showCheckHeaderWindow(false)
                if (granted) {
                    // An extra value of 1 selects the camera path, and any other Int, such as 0 or
                    // 2, selects the album path.
                    if (mRawWidth == 1) {
                        // This shared flag is cleared on the camera path and set on the album
                        // path, so it shows which path made the latest request.
                        PersonalInfoActivity.permissionRequested = false
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale should be shown, a non-cancelable dialog explains
                            // the need. Its positive button uses listener case 0 and its negative
                            // button listener case 1.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                                AlertDialog.Builder(activity)
                                    .setTitle(
                                        String.format(
                                            activity.getString(AppStrings.txt_camera_title),
                                            activity.getString(activity.applicationInfo.labelRes),
                                        ),
                                    )
                                    .setMessage(activity.getString(AppStrings.txt_camera_Header))
                                    .setCancelable(false)
                                    .setPositiveButton(AppStrings.txt_to_set, PersonalInfoPermissionClickListener(activity, 0))
                                    .setNegativeButton(AppStrings.txt_cancel, PersonalInfoPermissionClickListener(activity, 1))
                                    .show()
                            } else {
                                // Without a rationale, the permission is requested directly with
                                // request code 1, and an indefinite snackbar stays on screen
                                // explaining why the camera is needed.
                                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 1)
                                activity.getScreenConfig().showSnackbar(
                                    activity.applicationInfo.icon,
                                    activity.getString(AppStrings.txt_take_photo_need_camera_permission),
                                    String.format(
                                        activity.getString(AppStrings.txt_camera_title),
                                        activity.getString(activity.applicationInfo.labelRes),
                                    ),
                                    SnackbarDuration.Indefinite,
                                )
                            }
                        } else {
                            // With the camera permission already granted, the photo is taken
                            // straight away into the shared header image path.
                            MediaHelper.takePhoto(activity, PersonalInfoActivity.headerImagePath)
                        }
                    } else {
                        PersonalInfoActivity.permissionRequested = true
                        val imagePerm = ArrayList<String>()
                        // Android 13 (API 33) and later use READ_MEDIA_IMAGES, and older versions
                        // use READ_EXTERNAL_STORAGE. The list always holds just this one entry, so
                        // imagePerm[0] below is that permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            imagePerm.add(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            imagePerm.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                        if (ContextCompat.checkSelfPermission(activity, imagePerm[0]) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, imagePerm[0])) {
                                // The album dialog passes the permission list and both snackbar
                                // texts to PermissionDialogClickListener case 0, and uses listener
                                // case 2 for cancel.
                                AlertDialog.Builder(activity)
                                    .setTitle(
                                        String.format(
                                            activity.getString(AppStrings.txt_album_title),
                                            activity.getString(activity.applicationInfo.labelRes),
                                        ),
                                    )
                                    .setMessage(activity.getString(AppStrings.txt_camera_Header))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                        AppStrings.txt_to_set,
                                        PermissionDialogClickListener(
                                            activity,
                                            imagePerm,
                                            activity.getString(AppStrings.txt_take_photo_need_album_permission),
                                            String.format(
                                                activity.getString(AppStrings.txt_album_title),
                                                activity.getString(activity.applicationInfo.labelRes),
                                            ),
                                            0,
                                        ),
                                    )
                                    .setNegativeButton(AppStrings.txt_cancel, PersonalInfoPermissionClickListener(activity, 2))
                                    .show()
                            } else {
                                // The album request also uses request code 1, the same code as the
                                // camera request.
                                ActivityCompat.requestPermissions(activity, imagePerm.toTypedArray(), 1)
                                activity.getScreenConfig().showSnackbar(
                                    activity.applicationInfo.icon,
                                    activity.getString(AppStrings.txt_take_photo_need_album_permission),
                                    String.format(
                                        activity.getString(AppStrings.txt_album_title),
                                        activity.getString(activity.applicationInfo.labelRes),
                                    ),
                                    SnackbarDuration.Indefinite,
                                )
                            }
                        } else {
                            // With read access already held, the image picker opens directly.
                            activity.openImagePicker()
                        }
                    }
                }
            }
            else -> {
                // In this case the extra value is the entered name as a String.
                val width = extra as String
                // The name dialog is closed whether or not the flag is true.
                activity.getScreenConfig().showDialog(false)
                if (granted) {
                    // isBlank counts an empty or whitespace-only name, such as two spaces, as
                    // blank, so a toast is shown instead of saving it.
                    if (width.isBlank()) {
                        PhoneNumberFormatter.showShortToast(activity.getString(AppStrings.txt_please_device_name), activity)
                    } else {
                        activity.getScreenConfig().setAlias(width)
                    }
                }
            }
        }
    }
}
