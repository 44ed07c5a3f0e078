/*
 * Sets one schedule's push notification flag through the schedule service; a null service makes
 * the !! throw.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

suspend fun setScheduleNotificationCoroutine(
    scope: Map<String, String>,
    id: String,
    isNotify: Boolean
) = SightApplication.instance.scheduleService!!.setPushNotification(
    scope, id, ScheduleRequest.SetPushNotification(isNotify)
)
