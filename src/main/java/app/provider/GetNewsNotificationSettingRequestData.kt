package app.provider

import com.quanefen.sight.SightApplication

/**
 * Get News Notification Setting
 */
class GetNewsNotificationSettingRequestData {
    /**
     * The result reaches fetchNewsNotificationSetting's success callback as a LanguageFilter.
     */
    suspend operator fun invoke(header: Map<String, String>): Any? {
        return SightApplication.instance.notificationService.getNewsNotificationSetting(header)
    }
}
