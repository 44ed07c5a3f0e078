/*
 * Saves the bitmap loaded from source into the shared Pictures collection, in an app subfolder,
 * and reports the outcome as a code through callback. It checks storage, loads the bitmap and
 * picks a format from the extension. It then fills ContentValues and measures free space, using
 * StatFs below Android Q and StorageStatsManager from Q on. Next it inserts the MediaStore row,
 * compresses once in memory to compare the size with free space, and compresses again into the
 * row's stream. On Q and later it then clears the pending flag.
 */
package app.image

import android.app.usage.StorageStatsManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import app.notification.NotificationChannelsHelper
import app.listeners.PlatformCompat
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream

// Result codes passed to callback: 0 saved, 1 failed, 2 unsupported extension, 3 not enough free space
class ImageSaveTask(
    private val callback: (Int) -> Unit,
    private val source: String,
    private val context: Context,
    private val name: String,
    private val extension: String
) {

    /**
     * Each return path calls callback exactly once just before returning; a non-IO throwable
     * during the write is rethrown with no callback unless closing the stream also fails.
     */
    suspend fun save() {
        val mediaStorageStateMounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        // Nothing is loaded or inserted when external storage is not mounted; the result is
        // failure code 1.
        if (!mediaStorageStateMounted) {
            callback(1)
            return
        }
        val bitmap = ImageUtil.loadBitmapBlocking(source)
        if (bitmap == null) {
            callback(1)
            return
        }
        val contentValues = ContentValues()
        val compressFormat: Bitmap.CompressFormat
        val mimeType: String
        // Only the exact strings "png" and "jpg" are accepted, so "PNG" or "jpeg" yield code 2,
        // checked only after the bitmap has loaded.
        if (extension == "png") {
            compressFormat = Bitmap.CompressFormat.PNG
            mimeType = "image/png"
        } else if (extension == "jpg") {
            compressFormat = Bitmap.CompressFormat.JPEG
            mimeType = "image/jpeg"
        } else {
            callback(2)
            return
        }
        // For name "shot" and extension "png" the display name is "shot.png", while the title is
        // just "shot".
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.$extension")
        contentValues.put(MediaStore.MediaColumns.TITLE, name)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        val availableSpace: Long
        // Below API 29 the target path is written explicitly into the DATA column; from API 29 on,
        // RELATIVE_PATH and IS_PENDING place and hide the item instead.
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) {
            val picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appSubDir = File(picturesDirectory, "XIVCompanion")
            // A missing subfolder is created, and failure to create it reports code 1.
            if (!appSubDir.exists() && !appSubDir.mkdirs()) {
                callback(1)
                return
            }
            val imageFile = File(appSubDir, "$name.$extension")
            contentValues.put(MediaStore.MediaColumns.DATA, imageFile.absolutePath)
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            val path = picturesDirectory.path
            // A null path gives -1, so any measured size passes the check fileSize >= -1 and the
            // save ends with code 3.
            availableSpace = if (path != null) {
                val stats = StatFs(path)
                // For example, 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes
                // of free space.
                stats.availableBlocksLong * stats.blockSizeLong
            } else {
                -1L
            }
        } else {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/XIVCompanion")
            // The pending flag keeps the new item hidden until it is reset to 0 after a successful
            // write.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            try {
                // Any exception while querying the space reports code 1 before a row is inserted.
                availableSpace = NotificationChannelsHelper.queryStorageBytes(storageStatsManager, PlatformCompat.getDefaultUuid())
            } catch (e: Exception) {
                callback(1)
                return
            }
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // The bitmap is compressed at quality 100 into memory only to learn its byte size; an
        // IOException here counts as fitting.
        val exceedsAvailableSpace = try {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(compressFormat, 100, outputStream)
            val fileSize = outputStream.size().toLong()
            outputStream.close()
            // Equal counts as too large: a 500-byte image with 500 bytes available yields code 3.
            fileSize >= availableSpace
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
        if (exceedsAvailableSpace) {
            // The row inserted above is deleted so no empty entry remains, then code 3 is
            // reported.
            uri?.let { context.contentResolver.delete(it, null, null) }
            callback(3)
            return
        }
        var outputStream: OutputStream? = null
        try {
            outputStream = context.contentResolver.openOutputStream(uri!!)
            if (outputStream != null) {
                bitmap.compress(compressFormat, 100, outputStream)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            try {
                outputStream?.close()
            } catch (closeError: IOException) {
                // reported as a failure below
            }
            callback(1)
            return
        } catch (e: Throwable) {
            // Closing is attempted before the rethrow; if close itself fails, code 1 is reported
            // and the original throwable is dropped.
            try {
                outputStream?.close()
            } catch (closeError: IOException) {
                callback(1)
                return
            }
            throw e
        }
        try {
            // A failing close reports code 1 and leaves the row's pending flag set.
            outputStream?.close()
        } catch (e: IOException) {
            callback(1)
            return
        }
        // Clearing IS_PENDING makes the saved image visible; code 0 is reported only after this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val updateValues = ContentValues()
            updateValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            context.contentResolver.update(uri!!, updateValues, null, null)
        }
        callback(0)
    }
}
