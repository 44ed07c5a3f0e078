/*
 * Wraps the recipient and news categories in a notification setting request and posts it through
 * the notification service.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.NotificationRequest

suspend fun postNewsNotificationCoroutine(
    scope: Map<String, String>, to: String, newsCategories: List<Int>
) = SightApplication.instance.notificationService.postNewsNotificationSetting(
    scope, NotificationRequest.PostNewsNotificationSetting(to, newsCategories)
)
