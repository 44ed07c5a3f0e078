/*
 * Schedules, cancels and posts local notifications for schedule alarms. rescheduleAlarms reads
 * stored alarms from ScheduleAlarmDao and looks up each session in ScheduleStore. It serializes a
 * SchedulePayload into an AlarmReceiver broadcast intent and hands it to AlarmUtil with the
 * alarm's fire time. The cancel methods rebuild the same bare intent (type "schedule", action =
 * session ID) so AlarmManager matches the scheduled one. notifySchedule builds the text and picks
 * the tap target from the activity on screen. showNotification then posts one tagged notification
 * per session, plus a group summary on API 24+.
 */
package app.alarm

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.service.notification.StatusBarNotification
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper

import com.quanefen.sight.common.util.AlarmUtil
import com.quanefen.sight.common.util.ForegroundUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import activity.tracker.GameDataCache

import app.database.ScheduleAlarmDao
import app.database.ScheduleStore
import app.payload.SchedulePayload
import util.DBUtil

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.Calendar

import org.apache.commons.lang3.SerializationException

object ScheduleNotifier {

    /**
     * Cancels the broadcast alarm of every entry that ScheduleAlarmDao.getAlarmsDueAt returns for
     * the current time; the stored rows are not touched here.
     */
    @JvmStatic
    fun cancelAlarms(context: Context) {
        val alarms = ScheduleAlarmDao.getAlarmsDueAt(Calendar.getInstance().timeInMillis)
        for (alarm in alarms) {
            val intent = Intent(context, AlarmReceiver::class.java)
            // Type, action, target class and request code 0 must equal those used in
            // rescheduleAlarms. Intent matching compares action, type, data, class and categories
            // but not extras, so this bare intent matches one that also carries SID and
            // NOTIFICATION_DATA.
            intent.type = "schedule"
            intent.action = alarm.sessionId
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // Without FLAG_NO_CREATE, getBroadcast returns the existing PendingIntent or creates a
            // new one, so the cancel calls below still run when nothing was scheduled for this
            // session.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            if (pendingIntent != null && alarmManager != null) {
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
                intent.action
            }
        }
    }

    /**
     * Cancels one session's alarm with the same matching intent as cancelAlarms, then rebuilds the
     * scheduled set.
     */
    @JvmStatic
    fun cancelScheduleAlarm(context: Context, sessionId: String) {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.type = "schedule"
        intent.action = sessionId
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        if (pendingIntent != null && alarmManager != null) {
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
            intent.action
        }
        // Re-runs rescheduleAlarms so the scheduled alarms again follow the stored list and the
        // push limit.
        rescheduleAlarms(context)
    }

    /**
     * Below API 24 only the single notification is posted. From API 24 it also refreshes a group
     * summary, but only when another session's tagged notification is already showing.
     */
    @JvmStatic
    fun showNotification(context: Context, notificationData: NotificationData, pendingIntent: PendingIntent, sessionId: String) {
        val mSummaryNotificationBuilder: NotificationCompat.InboxStyle

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A channel is created only when missing; an existing channel is kept with the
            // importance it was first created with.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("020_schedule_alarm") == null) {
                notificationManager.createNotificationChannel(NotificationChannel("020_schedule_alarm", context.getString(R.string.LANG_appname_full), NotificationManager.IMPORTANCE_HIGH))
            }
            // Snapshot taken before posting, so the new session never counts. Example: no other
            // session showing gives size 0, and the method returns after posting the single
            // notification.
            val existingNotifications = ArrayList<StatusBarNotification>()

            for (notification in notificationManager.activeNotifications) {
                val tag = notification.tag
                // The summary's own fixed tag is excluded, so the summary never counts or lists
                // itself; untagged notifications are skipped too.
                if (tag != null && sessionId != tag && tag != "com.square_enix.android_googleplay.ffxivcomapp_n") {
                    existingNotifications.add(notification)
                }
            }

            // Posted before the summary is built, so the single notification appears even when no
            // summary follows.
            postNotificationCompat(context, notificationData, pendingIntent, sessionId)

            if (existingNotifications.size < 1) {
                return
            }

            mSummaryNotificationBuilder = NotificationCompat.InboxStyle()

            // Queried again after posting; the same filter keeps the current session out of the
            // lines. Example: sessions A and B showing and C arriving gives two lines, for A and
            // B.
            for (notification in notificationManager.activeNotifications) {
                val tag = notification.tag
                if (tag != null && sessionId != tag && tag != "com.square_enix.android_googleplay.ffxivcomapp_n") {
                    val title = "${notification.notification.extras.getCharSequence("android.title")}"
                    val spannable = SpannableStringBuilder(title)
                    // The bold span runs from index 0 to the title's length, covering only the
                    // title part of the line.
                    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 33)
                    val text = "${notification.notification.extras.getCharSequence("android.text")}"
                    mSummaryNotificationBuilder.addLine(spannable.append(" ").append(text))
                }
            }

            val icon = BitmapFactory.decodeResource(context.resources, notificationData.iconResId)
            val notificationBuilder = NotificationCompat.Builder(context, "020_schedule_alarm")
            notificationBuilder.setSmallIcon(R.mipmap.ic)
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            notificationBuilder.setContentTitle(context.getString(R.string.LANG_appname_full))
            notificationBuilder.setContentText("")
            notificationBuilder.setStyle(mSummaryNotificationBuilder)
            // Summary and single notifications share group "na". GROUP_ALERT_CHILDREN lets only
            // the single notifications make sound or vibrate, not the summary.
            notificationBuilder.setGroup("na")
            notificationBuilder.setGroupSummary(true)
            notificationBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            val mBuilder = notificationBuilder
            mBuilder.setAutoCancel(true)
            mBuilder.setSound(Uri.parse("android.resource://${context.packageName}/${ResourceUtil.ResourceHelper.getResourceId("raw", notificationData.soundName)}"))
            mBuilder.setContentIntent(pendingIntent)
            mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)

            // A fixed tag and ID 1 mean each new summary replaces the previous one instead of
            // stacking.
            notificationManager.notify(
                "com.square_enix.android_googleplay.ffxivcomapp_n",
                1,
                mBuilder.build()
            )
        } else {
            // No summary below API 24; each session's notification stands alone.
            postNotificationCompat(context, notificationData, pendingIntent, sessionId)
        }
    }

    /**
     * Resolves a category ID to the icon resource of its type, looked up with the app theme.
     */
    @JvmStatic
    fun getCategoryName(categoryId: Int, context: Context): Int {
        val typeMaster = GameDataCache.instance.getTypes()
        // A category key with no matching type leaves iconName null, which is passed on to
        // getAttrResourceId as is.
        val typeEntity = typeMaster?.firstOrNull { it.key == categoryId }
        val iconName = typeEntity?.icon
        // The attribute is resolved against that named style instead of the caller's theme, so the
        // same key gives the same icon from any context.
        val themedContext = ContextThemeWrapper(context, ResourceUtil.ResourceHelper.getResourceId("style", "Param00_App"))
        return ResourceUtil.ResourceHelper.getAttrResourceId(themedContext, iconName)
    }

    /**
     * Schedule data is taken from the character schedule first, then the general schedule, then
     * the payload itself. Each branch below builds a tap PendingIntent and posts through
     * showNotification; the one path without a launch intent posts nothing.
     */
    @JvmStatic
    fun notifySchedule(context: Context, sessionId: String, notificationData: SchedulePayload, activity: Activity?) {
        val title: String
        val startTime: Long
        val endTime: Long
        var categoryId: Int

        val schedule = ScheduleStore.findCharacterSchedule(sessionId)
        if (schedule != null) {
            title = schedule.title
            startTime = schedule.startTime.toLong()
            endTime = schedule.endTime.toLong()
            // categoryId holds a resolved icon resource ID here, not a category key; the payload
            // fallback supplies its iconResId directly.
            categoryId = getCategoryName(schedule.category.toInt(), context)
        } else {
            val eventSchedule = ScheduleStore.findSchedule(sessionId)
            if (eventSchedule != null) {
                title = eventSchedule.title
                startTime = eventSchedule.startTime.toLong()
                endTime = eventSchedule.endTime.toLong()
                categoryId = getCategoryName(eventSchedule.category.toInt(), context)
            } else {
                title = notificationData.title
                startTime = notificationData.startTime.toLong()
                endTime = notificationData.endTime.toLong()
                categoryId = notificationData.iconResId
            }
        }

        val calendar = Calendar.getInstance()
        var resourceName: String
        val formattedBase: String

        // The current year is read before setTimeInMillis, because the same Calendar is then moved
        // to the start time.
        val currentYear = calendar.get(Calendar.YEAR)
        calendar.setTimeInMillis(startTime)
        val startYear = calendar.get(Calendar.YEAR)

        // A start in the current year uses the plain date format; any other year uses the
        // _not_this_year format.
        if (startYear == currentYear) {
            resourceName = "format_schedule_detail_period_date"
        } else {
            resourceName = "format_schedule_detail_period_date_not_this_year"
        }

        val dateString = ResourceUtil.ResourceHelper.resolveTextWithDates(context, resourceName, null, listOf(startTime))
        val startTimeString = ResourceUtil.ResourceHelper.resolveTextWithDates(context, "format_schedule_detail_period_time", null, listOf(startTime))

        // Equal start and end times give an empty end string, so the period text shows only one
        // time.
        val endTimeString = if (startTime != endTime) {
            ResourceUtil.ResourceHelper.resolveTextWithDates(context, "format_schedule_detail_period_time", null, listOf(endTime))
        } else {
            ""
        }

        formattedBase = ResourceUtil.ResourceHelper.resolveString(context, "format_schedule_detail_period", listOf(dateString, startTimeString, endTimeString))
        val message = formattedBase

        // When the payload has no sound name, "se_notification_01" is used as the raw sound
        // resource.
        val notifData = NotificationData(title, message, categoryId, notificationData.soundName ?: "se_notification_01")

        // 268435455 is 2^28 − 1, so the request code is the low 28 bits of the clock and never
        // negative. Posts made in different milliseconds get distinct PendingIntents and don't
        // overwrite each other's targets.
        val randomTag = (System.currentTimeMillis() and 268435455L).toInt()
        // Android 12 and later require a mutability flag on PendingIntents, so FLAG_IMMUTABLE is
        // used there; older versions use FLAG_ONE_SHOT.
        val flags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PendingIntent.FLAG_ONE_SHOT
        } else {
            PendingIntent.FLAG_IMMUTABLE
        }

        var pendingIntent: PendingIntent
        val intent: Intent

        // With no activity, tapping restarts the app at SplashActivity in a cleared task.
        if (activity == null) {
            intent = Intent(context, SplashActivity::class.java)
            intent.action = "android.intent.action.MAIN"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            pendingIntent = PendingIntent.getActivity(context, randomTag, intent, flags)
            showNotification(context, notifData, pendingIntent, sessionId)
            return
        }

        // The list screen refreshes at once through handlePushMessage, and tapping opens the
        // detail screen for this session via the "SID" extra.
        if (activity is ScheduleListActivity) {
            activity.handlePushMessage(emptyMap())
            intent = Intent(context, ScheduleDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("SID", sessionId)
            pendingIntent = PendingIntent.getActivity(context, randomTag, intent, flags)
            showNotification(context, notifData, pendingIntent, sessionId)
            return
        }

        // On any other screen, a pending startup check sends the tap to the detail screen;
        // otherwise the tap brings up the app's launcher entry.
        if (activity !is ScheduleDetailActivity) {
            if ((activity as SightBaseActivity).startupCheckPending) {
                intent = Intent(context, ScheduleDetailActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("SID", sessionId)
                pendingIntent = PendingIntent.getActivity(context, randomTag, intent, flags)
                showNotification(context, notifData, pendingIntent, sessionId)
                return
            }

            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (launchIntent == null) {
                // No launcher intent exists for the package, so the notification gets an intent
                // with no target.
                val emptyIntent = Intent()
                pendingIntent = PendingIntent.getActivity(context, randomTag, emptyIntent, flags)
                showNotification(context, notifData, pendingIntent, sessionId)
                return
            }

            launchIntent.setPackage(null)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            pendingIntent = PendingIntent.getActivity(context, randomTag, launchIntent, flags)
            showNotification(context, notifData, pendingIntent, sessionId)
            return
        }

        // On the detail screen with the app in the foreground, a different session opens its own
        // detail. The same session is refreshed in place, and its tap target is an empty intent.
        if (ForegroundUtil.isAppInForeground(context)) {
            if (sessionId != activity.id) {
                intent = Intent(context, ScheduleDetailActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("SID", sessionId)
                pendingIntent = PendingIntent.getActivity(context, randomTag, intent, flags)
                showNotification(context, notifData, pendingIntent, sessionId)
                return
            }
            activity.handlePushMessage(emptyMap())
            val detailIntent = Intent()
            pendingIntent = PendingIntent.getActivity(context, randomTag, detailIntent, flags)
            showNotification(context, notifData, pendingIntent, sessionId)
            return
        }

        // The detail screen is shown but the app is in the background, so the tap uses the
        // launcher intent. If none exists, no notification is posted.
        val foregroundLaunchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (foregroundLaunchIntent != null) {
            foregroundLaunchIntent.setPackage(null)
            foregroundLaunchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            pendingIntent = PendingIntent.getActivity(context, randomTag, foregroundLaunchIntent, flags)
            showNotification(context, notifData, pendingIntent, sessionId)
        }
    }

    /**
     * Posts the single schedule notification, tagged with the schedule's session ID.
     */
    @JvmStatic
    fun postNotificationCompat(context: Context, data: NotificationData, pendingIntent: PendingIntent, sessionId: String) {
        val icon = BitmapFactory.decodeResource(context.resources, data.iconResId)
        val builder = NotificationCompat.Builder(context, "020_schedule_alarm")
        builder.setSmallIcon(R.mipmap.ic)
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        builder.setContentTitle(data.title)
        builder.setContentText(data.text)
        builder.setLargeIcon(icon)
        // The sound URI points at the raw resource named by soundName; on API 26 and later the
        // channel's sound settings govern instead.
        builder.setSound(Uri.parse("android.resource://${context.packageName}/${ResourceUtil.ResourceHelper.getResourceId("raw", data.soundName)}"))
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder.setGroup("na")
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Tag = session ID with ID 1: a new post for the same session replaces its old
        // notification, while different sessions coexist.
        notificationManager.notify(sessionId, 1, builder.build())
    }

    /**
     * Walks the stored alarms in the order the DAO returns them. The first maxAlarms live ones are
     * scheduled, and later ones are cancelled.
     */
    @JvmStatic
    fun rescheduleAlarms(context: Context) {
        // The limit comes from master data only when the SightAppIntDefine table exists and the
        // looked-up value is positive; otherwise it is 30.
        var maxAlarms: Int = if (DBUtil.hasTable("SightAppIntDefine", "sight.sqlite")) {
            val masterId = GameDataCache.instance.getIdByName("SCHEDULE_LOCAL_PUSH_LIMIT")
            if (masterId > 0) masterId else 30
        } else {
            30
        }

        val alarms = ScheduleAlarmDao.getAlarmsDueAt(Calendar.getInstance().timeInMillis)

        // Alarms past the limit are cancelled; alarms whose schedule no longer exists are
        // deleted and do not count toward the limit.
        for (index in alarms.indices) {
            val alarm = alarms[index]

            // Example: limit 30 and 32 alarms gives cancels at indices 30 and 31. If the entry at
            // index 5 is stale, its deletion raises the limit to 31, and only index 31 is
            // cancelled.
            if (index >= maxAlarms) {
                val intent = Intent(context, AlarmReceiver::class.java)
                intent.type = "schedule"
                intent.action = alarm.sessionId

                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                val pendingIntent = PendingIntent.getBroadcast(
                    context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                // If either is unavailable the whole method returns, so alarms after this index
                // are neither cancelled nor scheduled.
                if (pendingIntent == null || alarmManager == null) {
                    return
                }
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
                intent.action
                continue
            }

            val title: String
            val startTime: Long
            val endTime: Long
            val categoryBase: Int

            val schedule = ScheduleStore.findCharacterSchedule(alarm.sessionId)
            if (schedule != null) {
                title = schedule.title
                startTime = schedule.startTime.toLong()
                endTime = schedule.endTime.toLong()
                categoryBase = schedule.category.toInt()
            } else {
                val eventSchedule = ScheduleStore.findSchedule(alarm.sessionId)
                if (eventSchedule != null) {
                    title = eventSchedule.title
                    startTime = eventSchedule.startTime.toLong()
                    endTime = eventSchedule.endTime.toLong()
                    categoryBase = eventSchedule.category.toInt()
                } else {
                    // The stored row for a session with no schedule is deleted, and the limit
                    // grows by one so it does not use up a slot.
                    ScheduleAlarmDao.deleteAlarmsBySid(alarm.sessionId)
                    maxAlarms++
                    continue
                }
            }

            val typeMaster = GameDataCache.instance.getTypes()
            val typeEntity = typeMaster?.firstOrNull { it.key == categoryBase }
            // A category with no matching type falls back to an empty icon name before the
            // attribute lookup.
            val iconName = typeEntity?.icon ?: ""
            val iconResId = ResourceUtil.ResourceHelper.getAttrResourceId(context, iconName)
            val notifData = SchedulePayload(title, startTime, endTime, iconResId)

            val intent = Intent(context, AlarmReceiver::class.java)
            intent.type = "schedule"
            intent.action = alarm.sessionId
            // "SID" is an extra and takes no part in intent matching, so the bare intent in the
            // cancel methods still finds this alarm.
            intent.putExtra("SID", alarm.sessionId)

            // The payload is written with Java serialization into a byte array extra; an
            // IOException is rethrown as the unchecked SerializationException.
            val byteArrayOutputStream = ByteArrayOutputStream(512)
            try {
                val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.use { it.writeObject(notifData) }
            } catch (e: IOException) {
                throw SerializationException(e)
            }
            intent.putExtra("NOTIFICATION_DATA", byteArrayOutputStream.toByteArray())

            AlarmUtil.scheduleAlarm(intent, alarm.fireTime)
        }
    }

    /**
     * Content for one post: iconResId becomes the large icon of the single notification, and
     * soundName names a raw resource for the sound URI.
     */
    class NotificationData(val title: String, val text: String, val iconResId: Int, val soundName: String)
}
