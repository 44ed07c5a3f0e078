/*
 * Reports whether the activity manager lists a process with this app's package name at foreground
 * importance.
 */
package com.quanefen.sight.common.util

import android.app.ActivityManager
import android.content.Context

object ForegroundUtil {
    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        // The list can be null. That case and a missing or mistyped activity service both give
        // false rather than throwing.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = context.packageName
        return appProcesses.any { process ->
            process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                process.processName == packageName
        }
    }
}
