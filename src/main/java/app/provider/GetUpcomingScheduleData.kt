/*
 * Fetches the upcoming schedule for a locale; throws NullPointerException when scheduleService is
 * null.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun getUpcomingSchedule(headers: Map<String, String>, locale: String) =
    SightApplication.instance.scheduleService!!.getUpcomingSchedule(headers, locale)
