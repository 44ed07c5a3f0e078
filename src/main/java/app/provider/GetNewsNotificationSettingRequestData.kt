/*
 * Suspend invokable that passes request headers to the notification service and returns the raw
 * Retrofit response carrying a LanguageFilter.
 */
package app.provider

import com.quanefen.sight.SightApplication
import app.model.LanguageFilter
import retrofit2.Response

/**
 * Get News Notification Setting
 */
class GetNewsNotificationSettingRequestData {
    suspend operator fun invoke(header: Map<String, String>): Response<LanguageFilter> {
        return SightApplication.instance.notificationService.getNewsNotificationSetting(header)
    }
}
