package com.beltenor.common

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.SurfaceView
import java.io.File

/** Captures the cast picture from its SurfaceView and saves it to the gallery. */
object ScreenshotUtils {
    interface BitmapCallback {
        fun onBitmapReady(bm: Bitmap)
        fun onFailure(error: String?)
    }

    fun captureSurfaceView(surfaceView: SurfaceView, callback: BitmapCallback) {
        if (surfaceView.width <= 0 || surfaceView.height <= 0 || !surfaceView.holder.surface.isValid) {
            callback.onFailure("surface not ready")
            return
        }
        val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(surfaceView, bitmap, { result ->
            if (result == PixelCopy.SUCCESS) callback.onBitmapReady(bitmap) else callback.onFailure("PixelCopy $result")
        }, Handler(Looper.getMainLooper()))
    }

    /** Saves the bitmap as PNG under Pictures/folder; true when written. */
    fun saveBitmap(context: Context, bitmap: Bitmap, folder: String, fileName: String): Boolean = try {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        uri != null && (resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false)
    } catch (e: Exception) {
        Logger2.e("ScreenshotUtils", "saveBitmap: $e")
        false
    }
}
