/*
 * Refreshes the saved Lodestone version JSON at most once per interval, as a coroutine task value
 * whose Boolean result reports success. The current time, cut to the minute, is compared with the
 * stored fetch time. Otherwise a URL is built from a template with the epoch seconds, and the body
 * is downloaded, parsed and saved along with the new fetch time.
 */
package app.market

import android.content.Context
import app.chat.serial.CoroutineTask
import json.JsonConverter
import app.model.LodestoneVersion
import app.util.CloseUtil
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import activity.tracker.GameDataCache
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Calendar
import java.util.Collections
import javax.net.ssl.HttpsURLConnection

class LodestoneVersionSync(private val context: HomeController) : CoroutineTask.ValueHolder<Boolean> {
    /**
     * Nothing is stored here; the result comes only from getValue.
     */
    override fun setValue(value: Boolean) {}
    override fun clear() {}

    override fun getValue(): Boolean {
        val appContext: Context = context.context
        var connection: HttpsURLConnection? = null
        try {
            val calendar = Calendar.getInstance()
            // Zeroing seconds and milliseconds aligns the time to the minute, e.g. 12:34:56.789
            // becomes 12:34:00.000.
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val currentTime = calendar.timeInMillis
            val epochMillis = CloseUtil.getLongPref("lodestone-version")
            // checkVersion is in seconds: with 300 and a stored time T, calls up to T + 300000 ms
            // reuse the saved version, provided one exists.
            if (currentTime <= epochMillis + context.checkVersion * 1000 && SettingUtil.getLodestoneVersion() != null) {
                return true
            }
            val version = currentTime / 1000
            val cache = GameDataCache.instance
            var apiUrlTemplate: String = cache.getGameStringByKey("API_ITEM_EDB")
            // An empty game-specific template falls back to the general string with the same key.
            if (apiUrlTemplate.isEmpty()) {
                apiUrlTemplate = cache.getStringByKey("API_ITEM_EDB")
            }
            val apiUrl = ResourceUtil.ResourceHelper.resolveString(
                appContext,
                apiUrlTemplate,
                Collections.singletonList(version.toString())
            )
            connection = FirebasePerfUrlConnection.instrument(URL(apiUrl).openConnection()) as HttpsURLConnection
            val inputStream = connection.inputStream
            // A failure while reading the body leaves the text empty
            val jsonText = try {
                val builder = StringBuilder()
                // Only the first line of the body is read, followed by a newline.
                BufferedReader(InputStreamReader(inputStream)).use { reader ->
                    builder.append(TextUtil.normalizeNewlines(reader.readLine()) + "\n")
                }
                builder.toString()
            } catch (readException: Exception) {
                ""
            }
            val lodestoneVersion = JsonConverter().fromJson(LodestoneVersion::class.java, jsonText)
            SettingUtil.saveJson(lodestoneVersion, "lodestone_version")
            // The fetch time is recorded only after the JSON is saved, so a failure before this
            // point leads to another fetch on the next call.
            CloseUtil.putLongPref(currentTime, "lodestone-version")
            return true
        } catch (exception: Exception) {
            // Any connection, read-setup, parse or save failure yields false and leaves the stored
            // fetch time unchanged.
            return false
        } finally {
            try {
                connection?.disconnect()
            } catch (disconnectException: Exception) {
            }
        }
    }
}
