/*
 * Schedules a one-shot wall-clock broadcast alarm for a given intent, using the most exact
 * AlarmManager call that the running Android version and the exact-alarm permission allow.
 */
package com.quanefen.sight.common.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.quanefen.sight.SightApplication

/**
 * アラームにまつわるロジックをまとめたクラス
 */
object AlarmUtil {
    fun scheduleAlarm(intent: Intent, triggerAtMillis: Long) {
        val context = SightApplication.instance.applicationContext
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

        // Request code 0 with an equal intent gives back the same PendingIntent, so a later call
        // for that intent replaces the earlier alarm.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Before Android 12 exact alarms need no extra access. From 12 on, an app without
        // exact-alarm permission falls back to an inexact alarm that may fire while idle. A null
        // AlarmManager schedules nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) alarmManager?.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        else if (alarmManager != null && ApiCompat.hasExactAlarmPermission(alarmManager)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        } else {
            alarmManager?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
    }
}
