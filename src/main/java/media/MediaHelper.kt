package media

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/** Starts the camera to take a photo (request 0) or a video (request 1) into the given file. */
object MediaHelper {

    @JvmStatic
    fun takePhoto(activity: Activity, path: String) = capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, path, 0)

    @JvmStatic
    fun takeVideo(activity: Activity, path: String) = capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, path, 1)

    private fun capture(activity: Activity, action: String, path: String, requestCode: Int) {
        val file = File(path)
        file.parentFile?.mkdirs()
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", file)
        val intent = Intent(action)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }
}
