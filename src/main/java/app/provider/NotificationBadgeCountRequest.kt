package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.NotificationService

/**
 * Takes no parameters; only the caller-supplied headers vary between calls.
 */
class NotificationBadgeCountRequest {
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service: NotificationService = SightApplication.instance.notificationService
        return service.getNotificationBadgeCount(headers)
    }
}
