/*
 * Requests the notification badge list for one character id, with the given headers.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun NotificationBadgeListRequestData(headers: Map<String, String>, characterId: String) =
    SightApplication.instance.notificationService.getNotificationBadgeList(headers, characterId)
