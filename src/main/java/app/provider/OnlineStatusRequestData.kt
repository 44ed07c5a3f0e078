/*
 * Posts an online status setting, wrapping the status code given at construction in a setting
 * request; the response carries no body.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.SettingRequest
import retrofit2.Response

class OnlineStatusRequestData(
    private val onlineStatus: Int
) {
    suspend operator fun invoke(queries: Map<String, String>): Response<Void> {
        return SightApplication.instance.settingService.postOnlineStatusSetting(
            queries,
            SettingRequest.OnlineStatusSetting(onlineStatus)
        )
    }
}
