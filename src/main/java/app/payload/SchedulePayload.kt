package app.payload

import java.io.Serializable

/**
 * What a schedule reminder shows: title, period and category icon. It travels Java-serialized in
 * the alarm Intent's "NOTIFICATION_DATA" extra, from ScheduleNotifier.rescheduleAlarms to
 * AlarmReceiver.
 */
class SchedulePayload(
    val title: String,
    val startTime: Long,
    val endTime: Long,
    val iconResId: Int,
    val soundName: String? = null,
) : Serializable
