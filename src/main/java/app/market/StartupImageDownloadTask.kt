/*
 * Downloads the startup screen archive, unpacks it into app storage and records its directory.
 * getValue does the work and returns an error key or an empty string. setValue sends a null or
 * empty value to showStartupError and any other key to an error dialog whose callback restarts the
 * download. For a storage shortage the dialog also gets the missing space in megabytes.
 */
package app.market

import android.os.Environment
import app.chat.serial.CoroutineTask
import app.model4.StartupScreenDownloadParams
import app.util.StringUtils
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import util001.framework.init.ResourceKeys
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat
import javax.net.ssl.HttpsURLConnection

class StartupImageDownloadTask(private val info: StartupScreenDownloadParams,
                               private val owner: BasePresenter
) : CoroutineTask.ValueHolder<String> {

    override fun clear() {}

    override fun setValue(s: String?) {
        if (s == null || s.isEmpty()) {
            owner.view.showStartupError()
        } else {
            val details: HashMap<String?, String?>? = if (s == "APP_ERROR_MEMORY_INSUFFICIENT") {
                // Shortage in whole megabytes
                val shortage = (info.fileSize - Environment.getDataDirectory()
                    .getUsableSpace()).toDouble() / 1024 / 1024
                val decimalFormat = DecimalFormat(ResourceKeys.SIZE_FORMAT_PATTERN)
                decimalFormat.roundingMode = RoundingMode.CEILING
                hashMapOf(
                    "MessageSub" to StringUtils.toDisplayString(
                        decimalFormat.format(shortage)
                    )
                )
            } else {
                null
            }

            owner.view.showErrorDialog(s, details, StartupDownloadListener(owner))
        }
    }

    override fun getValue(): String? {
        // Check available storage
        if (Environment.getDataDirectory().getUsableSpace() < info.fileSize
        ) {
            return "APP_ERROR_MEMORY_INSUFFICIENT"
        }

        var ret: String = ""
        var conn: HttpsURLConnection? = null
        try {
            conn = FirebasePerfUrlConnection.instrument(
                URL(info.downloadUrl).openConnection()
            ) as HttpsURLConnection
            val outputStream = FileOutputStream(info.file)
            outputStream.use {
                val inputStream = conn.getInputStream()
                val buffer = ByteArray(1024)

                // Copies in 1 KiB chunks until read returns -1 at the end of the stream.
                var readCount = inputStream.read(buffer)
                while (readCount > 0) {
                    outputStream.write(buffer, 0, readCount)
                    readCount = inputStream.read(buffer)
                }
            }

            val resourceId = info.filename
            val tmpDir = File(owner.context.getFilesDir(), "/launch/tmp/")
            // The archive is unpacked into a temporary folder and then deleted; the old images
            // folder is removed and the temporary one renamed over it, and a failed rename throws,
            // which becomes the broken file key.
            ResourceUtil.unzipFile(info.file, tmpDir)
            info.file.delete()

            val targetDir = File(owner.context.getFilesDir(), "/launch/images/")
            targetDir.deleteRecursively()
            check(tmpDir.renameTo(targetDir))

            SettingUtil.saveString(
                "startup_screen_directory",
                "/launch/images/$resourceId" + ResourceKeys.DIRECTORY_SUFFIX
            )
        } catch (ex: Exception) {
            // A FileNotFoundException leaves the result empty; every other exception returns the
            // broken file key.
            if (ex !is FileNotFoundException) {
                val errorCode = ex.message

                ret = "APP_ERROR_FILE_BROKEN"
            }
        } finally {
            try {
                conn?.disconnect()
            } catch (ignored: Exception) {
            }
        }
        return ret
    }
}
