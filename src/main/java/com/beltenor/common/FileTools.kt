/*
 * Copies byte streams and publishes a local file into the shared media store. moveToAlbum inserts
 * a MediaStore row under DCIM, opens an output stream on the returned Uri, passes both streams to
 * copyFileStream, and deletes the source file only after that copy returns. copyFileStream closes
 * both streams itself, so callers cannot reuse them afterwards.
 */
package com.beltenor.common

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileTools {
    private const val TAG = "FileTools"

    /**
     * Reads 4 KB chunks until read returns zero or -1, writing each chunk, then flushes. The
     * finally block closes both streams even when copying throws; a null stream raises IOException
     * after that cleanup.
     */
    @Throws(IOException::class)
    fun copyFileStream(inputStream: InputStream?, outputStream: OutputStream?) {
        try {
            val buffer = ByteArray(4 * 1024)
            if (null == inputStream || null == outputStream) {
                throw IOException("Failed to copy input:${inputStream}output:$outputStream")
            }
            while (true) {
                val count = inputStream.read(buffer)
                if (count <= 0) {
                    break
                }
                outputStream.write(buffer, 0, count)
            }
            outputStream.flush()
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    }

    fun moveToAlbum(file: File, mimeType: String): Boolean {
        val values = ContentValues()
        val resolver = AppConfigure.getApplicationContext().contentResolver
        try {
            val insertUri: Uri?
            if (mimeType.startsWith("image/")) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "OMNIEnjoy")
                insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "OMNIEnjoy")
                insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            }
            // A null Uri means the insert was refused, and the source file is left in place.
            if (insertUri == null) {
                return false
            }
            AppLog.d(TAG, "uri:$insertUri")
            val outputStream = resolver.openOutputStream(insertUri)
            if (outputStream != null) {
                val fileInputStream = FileInputStream(file)
                AppLog.d(TAG, "file:" + file.path)
                copyFileStream(fileInputStream, outputStream)
                fileInputStream.close()
                outputStream.close()
                // Any exception before this point goes to the catch block, which returns false and
                // keeps the file.
                file.delete()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        // Reached when openOutputStream returns null; the inserted row stays in the media store.
        return false
    }

}
