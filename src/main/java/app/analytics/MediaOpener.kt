/*
 * Launches system pickers from a Context: one static call starts a multi-select document picker
 * whose result returns to the calling Activity, and the other opens a media viewer. If no app
 * handles the viewer intent, it falls back to the image collection and then to a short toast. The
 * companion holds one lazily created instance.
 */
package app.analytics

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import com.beltenor.common.Logger2

class MediaOpener {
    var active : Boolean = false
    var count : Int = 0
    var label : String? = null

    companion object {
        val lock by lazy ( LazyThreadSafetyMode.SYNCHRONIZED ) { MediaOpener () }

        @JvmStatic
        fun openFileManager (number: Int , context: Context) {
            val intent = Intent ( "android.intent.action.OPEN_DOCUMENT" ).apply {
                type = "*/*"
                putExtra ( "android.intent.extra.ALLOW_MULTIPLE" , true )
                putExtra ( "android.provider.extra.INITIAL_URI" , Uri.parse ( "content://com.android.externalstorage.documents/document/primary:" ) )
                addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION )
            }
            // number is the request code the Activity's result callback later receives with the
            // chosen URIs; only a missing picker is caught here, shown as a toast.
            try { ( context as Activity ).startActivityForResult ( intent , number ) }
            catch ( e : ActivityNotFoundException ) { Toast.makeText ( context , "未找到文件管理器" , Toast.LENGTH_SHORT ).show () }
        }

        @JvmStatic
        fun openGallery ( context: Context ) {
            try {
                Logger2.d ( "QuickScreenUtil" , "generalStart" )
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    type = "*/*"
                    type = "vnd.android.cursor.dir/video"
                }
                context.startActivity ( intent )
            } catch ( e : Exception ) {
                try { context.startActivity ( Intent ( Intent.ACTION_VIEW , MediaStore.Images.Media.EXTERNAL_CONTENT_URI ) ) }
                catch ( e2 : Exception ) { Toast.makeText ( context , "无法打开相册" , Toast.LENGTH_SHORT ).show () }
            }
        }
    }
}
