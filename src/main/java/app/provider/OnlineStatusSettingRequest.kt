/*
 * Fetches the online status setting from the setting service using the given request map.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun OnlineStatusSettingRequest(requestData: Map<String, String>): Any? {
    val apiService = SightApplication.instance.settingService
    return apiService.getOnlineStatus(requestData)
}
