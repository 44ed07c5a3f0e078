/*
 * Serves topics stored as JSON in settings to the callback, ignoring the exception it is given;
 * the callback gets an empty list whenever nothing usable is found.
 */
package app.addressbook

import app.home.TopicListViewModel
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LodestoneTopics
import com.quanefen.sight.dto.response.LodestoneTopicsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LoadLocalTopicsHandler(
    private val callback: ((List<LodestoneTopics>) -> Unit)?,
    private val currentViewModel: TopicListViewModel
) : Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        // Returns before reading settings when no callback is set.
        val callback = callback ?: return
        val topics = try {
            val topicsJson = SettingUtil.getStringOrDefault("lodestone_topics_banners", "")
            // An anonymous TypeToken subclass keeps the full type for Gson to parse into.
            val type = object : TypeToken<LodestoneTopicsResponse>() {}.type
            val jsonConverter = Gson()
            val topicsResponse = jsonConverter.fromJson<LodestoneTopicsResponse?>(topicsJson, type)
            // A null response or a null topics list also becomes an empty list.
            topicsResponse?.topics ?: emptyList()
        } catch (e: Exception) {
            // 解析失敗，返回空列表
            emptyList<LodestoneTopics>()
        }
        callback(topics)
    }
}
