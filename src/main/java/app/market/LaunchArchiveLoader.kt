/*
 * Prepares the download of a launch screen zip. getValue sends a HEAD request to learn the zip's
 * size and returns StartupScreenDownloadParams, or null. setValue takes such a result: null shows
 * the APP_ERROR_ZIP_INVALID dialog, and anything else starts a StartupImageDownloadTask with those
 * parameters.
 */
package app.market

import app.chat.serial.CoroutineTask
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.model4.StartupScreenDownloadParams
import app.util.CloseUtil
import java.io.File
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

class LaunchArchiveLoader(
        private val imagePath: String,
        private val enumRoutes: BasePresenter
) : CoroutineTask.ValueHolder<Any?> {
    override fun clear() {}
    override fun setValue(data: Any?) {
        val params = data as StartupScreenDownloadParams?
        if (params == null) {
            enumRoutes.view.showErrorDialog("APP_ERROR_ZIP_INVALID", CloseUtil())
            return
        }
        CoroutineTask(StartupImageDownloadTask(params, enumRoutes)).execute()
    }

    override fun getValue(): Any? {
        var urlConnection: HttpsURLConnection? = null
        return try {
            val firestoreEnvGlobalResponse: FirestoreEnvGlobalResponse? = SettingUtil.getFirestoreEnvGlobal()
            // The URL is the resource base plus "launch/", imagePath and ".zip"; imagePath "a"
            // gives base + "launch/a.zip". Without a base the string has no protocol, so URL()
            // throws and the catch returns null.
            val urlStr = (firestoreEnvGlobalResponse?.uriAppResources ?: "") + "launch/" + imagePath + ".zip"
            val imageUrl = URL(urlStr)
            val connection = FirebasePerfUrlConnection.instrument(imageUrl.openConnection()) as URLConnection
            // A connection that is not HTTPS gives null here. No HEAD is then set, fileSize
            // becomes 0, and the result is null.
            urlConnection = connection as? HttpsURLConnection

            urlConnection?.requestMethod = "HEAD"

            // 保存先ファイル
            val dir = File(enumRoutes.context.filesDir, "/launch/tmp/")
            // The temp folder is created before the target file path under it is built.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val output = File(enumRoutes.context.filesDir, "/launch/tmp/$imagePath.zip")

            // サイズが取得できない場合は null
            val fileSize = urlConnection?.contentLength ?: 0
            // contentLength is -1 when the size is unknown, so both -1 and 0 return null.
            if (fileSize > 0) {
                StartupScreenDownloadParams(
                        saveUri = output,
                        fileSize = fileSize,
                        serverUrl = imageUrl.toString(),
                        spaceId = imagePath
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception, such as a bad URL or an I/O error, gives null. The finally block
            // still disconnects.
            e.message
            null
        } finally {
            try {
                urlConnection?.disconnect()
            } catch (ignored: Exception) {
            }
        }
    }
}
