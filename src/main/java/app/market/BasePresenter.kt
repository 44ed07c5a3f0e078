package app.market

import android.content.Context
import android.os.Environment
import android.view.View
import app.ui.view.ListBaseView
import java.util.zip.ZipFile
import app.chat.serial.CoroutineTask
import app.chat.serial.SightDatabaseHelper
import app.database.GameDataLoader
import app.image.ScheduleCallback
import app.model4.FileRecord
import app.provider.BaseApiProvider
import app.provider.LoginProvider
import app.provider.ResourceSettingsCallback
import com.quanefen.sight.SightApplication
import app.util.CloseUtil
import app.util.StringUtils
import com.quanefen.sight.common.util.ReleaseConfig
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat
import java.util.Calendar
import java.util.HashMap
import javax.net.ssl.HttpsURLConnection
import util001.framework.init.ResourceKeys

/**
 * Presenter base of the start-up screens (splash, start-up download, character data): holds the
 * context and the view, downloads and unpacks the resource archive, then hands on to the view's
 * routing.
 */
open class BasePresenter(@JvmField val context: Context, @JvmField val view: ListBaseView) {

    /**
     * Whether resources.zip in the files folder is a complete zip archive, as last checked by
     * resetResourceState.
     */
    @JvmField
    var isResourceReady = false

    /**
     * Runs the block; subclasses may put a condition first.
     */
    open fun proceed(block: () -> Unit) {
        block()
    }

    /**
     * Downloads and unpacks the resource archive the record describes, off the UI thread.
     */
    fun loadFile(record: FileRecord) {
        CoroutineTask(ResourceDownloader(record, this)).execute()
    }

    /**
     * Checks resources.zip again: ready when it opens as a zip archive.
     */
    fun resetResourceState() {
        isResourceReady = try {
            ZipFile(File(context.filesDir, "resources.zip")).use { it.size() > 0 }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Puts the unpacked game.sqlite in place of the app's game database (the helper closes its
     * connection first). Returns "" when done, or the error key of the dialog to show.
     */
    fun readGameDatabase(file: File): String {
        return try {
            SightDatabaseHelper.getInstance(context, "game.sqlite")!!.restoreFromFile(file)
            ""
        } catch (e: Exception) {
            "APP_ERROR_FILE_BROKEN"
        }
    }

    /**
     * Loading is over: hides the loading views and lets the view route on.
     */
    open fun finishLoading() {
        view.setLoadingVisibility(View.GONE)
        view.routeNextScreen()
    }
    
    /** The start-up steps that an error dialog or an answer can ask for again. */
    enum class CharacterAction { GET_RESOURCE_URL, PREPARE_RESOURCE_DOWNLOAD }

    /**
     * GET_RESOURCE_URL asks the server where the resource archive is (ResourceSettingsCallback
     * keeps it) and then prepares the download; PREPARE_RESOURCE_DOWNLOAD asks the archive's size
     * there, which the view shows before the download starts.
     */
    fun performAction(action: CharacterAction) {
        when (action) {
            CharacterAction.GET_RESOURCE_URL -> LoginProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                    { SightApplication.instance.loginService.getResourcesURL(it) },
                    null,
                    ResourceSettingsCallback { performAction(CharacterAction.PREPARE_RESOURCE_DOWNLOAD) },
                    null,
                    null,
                    false
                )
            )
            CharacterAction.PREPARE_RESOURCE_DOWNLOAD -> {
                resetResourceState()
                val url = URL(SettingUtil.getString2("resources_url") + ReleaseConfig.ConfigReader.readProperty("resource.file.path"))
                CoroutineTask(ResourceInfoFetcher(url, this, isResourceReady)).execute()
            }
        }
    }

    /** No resources for the language: the start goes on with what the app ships. */
    fun loadDefault() = finishLoading()

    class NoOpCallback : ScheduleCallback {
        override fun onReset() {}
        override fun onRefresh() {}
        override fun onDismiss() {}
    }
    
    class ResourceInfoFetcher(
        private val url: URL,
        private val presenter: BasePresenter,
        private val zipValid: Boolean
    ) : CoroutineTask.ValueHolder<FileRecord?> {
        
        override fun setValue(value: FileRecord?) {
            // A null record means an error dialog when the zip is invalid, otherwise loading just
            // finishes.
            val record = value ?: run {
                if (!zipValid) {
                    presenter.view.showMessageOnUi("APP_ERROR_ZIP_INVALID", NoOpCallback())
                    return
                }
                presenter.finishLoading()
                return
            }
            // The stored version replaces record.path before the info is shown.
            record.path = SettingUtil.getString2("resources_version")
            presenter.view.sendMessageSizeReport(record)
        }
        
        override fun getValue(): FileRecord? {
                var conn: HttpsURLConnection? = null
                return try {
                    conn = url.openConnection() as? HttpsURLConnection
                    // Only the headers are needed to learn the archive size
                    conn?.requestMethod = "HEAD"
                    val resourceFile = File(presenter.context.filesDir, "resources.zip")
                    val fileSize = conn?.contentLength ?: 0
                    // contentLength is -1 when the server gives no length, and 0 when the cast
                    // left conn null; both yield null.
                    if (fileSize <= 0) {
                        return null
                    }
                    FileRecord(resourceFile, fileSize, url.toString())
                } catch (e: Exception) {
                    null
                } finally {
                    // Release the connection, ignoring failures while closing
                    try {
                        conn?.disconnect()
                    } catch (e: Exception) { }
                }
            }
        
        override fun clear() {}
    }
    
    class ResourceDownloader(
        private val record: FileRecord,
        private val presenter: BasePresenter
    ) : CoroutineTask.ValueHolder<String?> {
        
        override fun setValue(value: String?) {
            // Null and empty both end loading with no dialog.
            if (value.isNullOrEmpty()) {
                presenter.finishLoading()
                return
            }
            presenter.view.setLoadingVisibility(8)
            var dialogBinds: HashMap<String, List<String>>? = null
            if (value == "APP_ERROR_MEMORY_INSUFFICIENT") {
                // Bytes still missing, then megabytes with their fraction, which the format rounds
                // up: being 3,145,728 bytes short gives 3.
                val spaceNeeded = record.index - Environment.getDataDirectory().usableSpace
                val megabytes = spaceNeeded / 1024.0 / 1024.0
                val format = DecimalFormat(ResourceKeys.DECIMAL_PATTERN)
                format.roundingMode = RoundingMode.CEILING
                dialogBinds = HashMap()
                dialogBinds["MessageSub"] = StringUtils.toDisplayString(format.format(megabytes.toDouble()))
            }
            val callback: ScheduleCallback = PrepareDownloadCallback(presenter)
            presenter.view.showDataOnUi(value, dialogBinds, callback)
        }
        
        override fun getValue(): String? {
                // A shortfall of free space in the data directory returns the error key before any
                // connection is opened.
                if (Environment.getDataDirectory().usableSpace < record.index) {
                    return "APP_ERROR_MEMORY_INSUFFICIENT"
                }
                var conn: HttpsURLConnection? = null
                var outputStream: FileOutputStream? = null
                var inputStream: InputStream? = null
                return try {
                    val baseUrl = SettingUtil.getString2("resources_url")
                    val filePath = ReleaseConfig.ConfigReader.readProperty("resource.file.path")
                    val downloadUrl = URL(baseUrl + filePath)
                    // A non-HTTPS URL throws here and ends in APP_ERROR_FILE_BROKEN.
                    conn = downloadUrl.openConnection() as HttpsURLConnection
                    outputStream = FileOutputStream(record.file)
                    inputStream = conn.inputStream
                    val buffer = ByteArray(1024)
                    var totalRead = 0
                    while (true) {
                        val bytesRead = inputStream.read(buffer)
                        // read returns -1 at end of stream, so any non-positive count ends the
                        // copy.
                        if (bytesRead <= 0) break
                        outputStream.write(buffer, 0, bytesRead)
                        totalRead += bytesRead
                        // Progress is the running total, advancing by at most 1024 bytes per
                        // chunk.
                        presenter.view.updateDownloadProgress(record.index, totalRead)
                    }
                    outputStream.close()
                    // The written archive is rechecked before extraction; if it is not ready the
                    // error key is returned and nothing is unzipped.
                    presenter.resetResourceState()
                    if (!presenter.isResourceReady) {
                        return "APP_ERROR_FILE_BROKEN"
                    }
                    val resourceDir = File(presenter.context.filesDir, "resources")
                    ResourceUtil.ResourceHelper.unzipFileWithProgress(
                        record.file, resourceDir,
                        SelectedIndexHandler(presenter)
                    )
                    record.file.delete()
                    val dbFiles = resourceDir.listFiles()
                    var gameDb = ""
                    if (dbFiles != null) {
                        for (file in dbFiles) {
                            if (!file.isFile) continue
                            val fileName = file.name
                            // Only game.sqlite is read; if it is absent gameDb stays empty, and
                            // setValue treats empty as plain completion.
                            if (fileName == "game.sqlite") {
                                gameDb = presenter.readGameDatabase(file)
                            }
                        }
                    }
                    resourceDir.delete()
                    // Settings are saved only after extraction succeeded, so a failed download
                    // leaves the stored version unchanged.
                    SettingUtil.saveString("resource_url", record.name)
                    SettingUtil.saveString("resources_version", record.path)
                    CloseUtil.saveTimestamp(Calendar.getInstance().timeInMillis, "resource-url")
                    SettingUtil.saveJson(
                        GameDataLoader.loadStainQuestIds(),
                        "stain_condition_quests"
                    )
                    // A non-empty result, including the database text, reaches showDialog in
                    // setValue as the dialog value.
                    gameDb
                } catch (e: Exception) {
                    "APP_ERROR_FILE_BROKEN"
                } finally {
                    // Release the streams and the connection, ignoring failures while closing
                    try {
                        outputStream?.close()
                    } catch (e: Exception) { }
                    try {
                        inputStream?.close()
                    } catch (e: Exception) { }
                    try {
                        conn?.disconnect()
                    } catch (e: Exception) { }
                }
            }
        
        override fun clear() {}
    }
}
