/*
 * Handles alarm broadcasts. Boot broadcasts re-arm schedule notifications and the active eorzea
 * alarms of the current character, and every other intent goes to one of three handlers chosen by
 * its MIME type, using a context switched to the app locale. The eorzea alarm handler shares the
 * media player, wake lock, handler and cleanup task in AlarmSoundHolder, which it clears before
 * use and then refills. It posts a notification with action buttons and schedules a follow-up
 * intent 20 seconds later back to this receiver. That follow-up rewrites the notification as a
 * reminder if it is still shown.
 */
package com.quanefen.sight.service.alarm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import com.quanefen.sight.R
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AlarmUtil
import com.quanefen.sight.common.util.ForegroundUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.SplashActivity
import app.alarm.AlarmNotificationHelper
import app.alarm.AlarmScheduler
import app.alarm.ScheduleNotifier
import activity.tracker.GameDataCache
import database.SightDatabaseProvider
import androidx.core.app.NotificationCompat
import app.payload.SchedulePayload
import app.audio.playback.AlarmSoundHolder
import app.audio.playback.PlaybackCleanupTask
import app.audio.playback.PlaybackErrorListener
import app.database.ScheduleStore
import org.apache.commons.lang3.SerializationUtils
import util001.framework.init.ResourceKeys

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with no action are ignored; the follow-up intent built below sets its action to
        // the alarm key, so it gets past this check.
        val action = intent.action ?: return
        // AlarmNotificationHelper gets the first chance at every intent; when it reports the
        // intent as handled, nothing else runs.
        if (AlarmNotificationHelper.handleAction(context, intent)) return
        if (action == BOOT_COMPLETED || action == LOCKED_BOOT_COMPLETED) {
            ScheduleNotifier.rescheduleAlarms(context)

            // Reschedule active eorzea alarms
            val scheduler = AlarmScheduler()
            val dao = SightDatabaseProvider.getInstance().getDatabase().characterDao()
            val cid = SightApplication.characterId
            // Without a current character id the list is empty, so only schedule notifications are
            // re-armed after boot.
            val alarms = cid?.let { dao.getVentures(it) } ?: emptyList()
            for (alarm in alarms) {
                if (!alarm.active) continue
                // An alarm that already has a pending trigger is left alone, so it is not
                // scheduled twice.
                if (AlarmScheduler.hasPendingAlarm(alarm.aid)) continue

                val currentTime = System.currentTimeMillis()
                // A reserve time of 0, as stored for deactivated alarms, always counts as expired
                // here.
                val isExpired = alarm.reserveTime < currentTime
                // Only one-time alarms are dropped when expired; repeating alarms fall through and
                // get a fresh time even if their last one has passed.
                if (!alarm.repeat && isExpired) {
                    // One-time expired alarm — deactivate
                    alarm.active = false
                    alarm.reserveTime = 0
                    dao.insertTasks(alarm)
                } else {
                    // A result of 0L means calculateTime found no next occurrence, and the alarm
                    // is deactivated instead of scheduled.
                    val reserveTime = scheduler.calculateTime(
                        alarm.hours, alarm.mins, alarm.minutesBefore,
                        0, alarm.baseTime, alarm.repeat)
                    if (reserveTime == 0L) {
                        // No next time: deactivate alarm
                        alarm.active = false
                        alarm.reserveTime = 0
                        dao.insertTasks(alarm)
                    } else {
                        // The new time is written to both fields and stored before
                        // AlarmScheduler.schedule is called.
                        alarm.reserveTime = reserveTime
                        alarm.supposedTime = reserveTime
                        dao.insertTasks(alarm)
                        AlarmScheduler.schedule(alarm)
                    }
                }
            }
            // Boot broadcasts end here and never reach the type dispatch below.
            return
        }

        // Apply the language chosen in settings
        val locale = SettingUtil.getAppLocale()
        // When no locale is set in the settings, the receiver's own context is used unchanged.
        val localizedCtx = locale?.let {
            val config = Configuration(context.resources.configuration)
            config.setLocale(it)
            context.createConfigurationContext(config)
        } ?: context

        // Intents with no type, or with a type outside these three, do nothing.
        val intentType = intent.type ?: return
        when (intentType) {
            TYPE_SCHEDULE -> {
                handleSchedule(localizedCtx, intent)
            }
            TYPE_EORZEA_ALARM -> {
                handleEorzeaAlarm(localizedCtx, intent)
            }
            TYPE_EORZEA_ALARM_MISSED -> {
                handleEorzeaAlarmMissed(localizedCtx, intent)
            }
        }
    }

    private fun handleSchedule(context: Context, intent: Intent) {
        val currentActivity = SightApplication.instance.activityTracker.currentActivity
        // The schedule id falls back to the intent action when the SID extra is absent.
        val sid = intent.getStringExtra(EXTRA_SID) ?: intent.action
        var notificationData: SchedulePayload?

        // first fetch notification data from intent
        try {
            // Any failure here, such as a missing or unreadable byte array, moves to the rebuild
            // path in the catch block.
            notificationData = SerializationUtils.deserialize<SchedulePayload>(
                intent.getByteArrayExtra(EXTRA_NOTIFICATION_DATA))
        } catch (_: Exception) {
            // Rebuild the notification data from the stored schedule
            ScheduleNotifier.rescheduleAlarms(context)
            // If the stored schedule cannot be found, no notification is shown.
            val schedule = ScheduleStore.findSchedule(sid)
            if (schedule == null) return

            val type = GameDataCache.instance.getTypes()?.find { it.key == schedule.category }

            // The start time is moved 15000 ms later, so a start of 1000000 becomes 1015000; if no
            // type matches the category, a null icon name is passed on.
            notificationData = SchedulePayload(schedule.title,
                schedule.startTime + 15000,
                schedule.endTime,
                ResourceUtil.ResourceHelper.getAttrResourceId(context, type?.icon)
            )
        }

        if (notificationData == null) return

        ScheduleNotifier.notifySchedule(context, sid, notificationData, currentActivity)
        // The pending schedule alarm is cancelled only when a schedule id is known.
        if (sid != null) ScheduleNotifier.cancelScheduleAlarm(context, sid)
    }

    private fun handleEorzeaAlarm(context: Context, intent: Intent) {
        val alarmId = intent.getStringExtra(EXTRA_ALARM_ID) ?: intent.action
        if (alarmId.isNullOrEmpty()) return

        val dao = SightDatabaseProvider.getInstance().getDatabase().characterDao()
        // Throws if no task exists for the id.
        val alarm = dao.findTask(alarmId)!!
        // For example, an alarm id of 5 gives notification id 71005, and a null id gives 71000.
        val notificationId = (alarm.id ?: 0) + NOTIFICATION_ID_OFFSET

        // Start sound with WakeLock + MediaPlayer
        val soundId = R.raw::class.java.getField("alarm_" + alarm.sound).getInt(null)

        // Stop any existing alarm sound and release its wake lock
        AlarmSoundHolder.mediaPlayer?.let {
            // Any player left over from an earlier alarm is stopped and released so that two
            // sounds do not overlap.
            if (it.isPlaying) it.stop()
            it.release()
        }
        AlarmSoundHolder.mediaPlayer = null
        AlarmSoundHolder.wakeLock?.let { if (it.isHeld) it.release() }
        AlarmSoundHolder.wakeLock = null
        // Removes the pending cleanup from the old handler before the handler reference is
        // dropped.
        AlarmSoundHolder.cleanupTask?.let { AlarmSoundHolder.handler?.removeCallbacks(it) }
        AlarmSoundHolder.handler = null

        // Now acquire a fresh WakeLock for this alarm
        if (AlarmSoundHolder.wakeLock == null) {
            // The wake lock was cleared just above, so a new one is always created here.
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            AlarmSoundHolder.wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "EorzeaAlarmMediaPlayer::WakeLock")
        }
        // The 60 second timeout releases the wake lock even if nothing else does.
        AlarmSoundHolder.wakeLock?.acquire(60000L)
        // The sound resource id is looked up by reflection on R.raw using "alarm_" plus the
        // alarm's sound value, and a missing field throws.
        val m = MediaPlayer()
        m.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_ALARM)
                .build()
        )
        m.setDataSource(context, Uri.parse("android.resource://${context.packageName}/$soundId"))
        // Looping keeps the sound playing until it is stopped.
        m.setLooping(true)
        m.setOnErrorListener(PlaybackErrorListener())
        AlarmSoundHolder.mediaPlayer = m
        // prepare is synchronous, so start can follow it directly.
        m.prepare()
        m.start()
        AlarmSoundHolder.cleanupTask?.let { AlarmSoundHolder.handler?.removeCallbacks(it) }
        AlarmSoundHolder.handler = Handler(Looper.getMainLooper())
        AlarmSoundHolder.cleanupTask = PlaybackCleanupTask()
        // The cleanup task runs on the main looper 20 seconds after playback starts.
        AlarmSoundHolder.handler?.postDelayed(AlarmSoundHolder.cleanupTask!!, 20000L)

        // Build content
        val alarmId2 = alarm.aid
        val categoryIconResId = AlarmNotificationHelper.getCategoryIconResId(alarm.category, context)
        val content = AlarmNotificationHelper.buildNotificationContent(context, alarm)

        // SINGLE_TOP lets an activity that is already on top take this intent instead of a new
        // copy being started.
        val fullscreenIntent = Intent(context, EorzeaAlarmNotificationActivity::class.java).apply {
            this.type = "eorzea_alarm"
            putExtra("NOTIFICATION_ID", notificationId)
            putExtra("ALARM_ID", alarmId2)
            putExtra("ALARM_TITLE", content.title)
            putExtra("ALARM_BODY", content.body)
            putExtra(ResourceKeys.EXTRA_ALARM_REPEATABLE, alarm.repeat)
            putExtra(ResourceKeys.EXTRA_ALARM_KEY, alarmId2)
            putExtra(ResourceKeys.EXTRA_ALARM_CATEGORY_IMAGE, categoryIconResId)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request codes come from notificationId times 100 plus an offset: 1 for delete, 2 for
        // stop, 3 for stop repeat, 4 for full screen. For id 71005 these are 7100501 to 7100504,
        // and the missed handler uses 7100500.
        val pi = notificationId * 100
        val fsPending = PendingIntent.getActivity(context, pi + 4, fullscreenIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val deletePending = AlarmNotificationHelper.createActionPendingIntent(
            notificationId, pi + 1, context, "EORZEA_ALARM_DELETE", alarmId2)
        val builder = AlarmNotificationHelper.createNotificationBuilder(context, content)
        // The notification itself is silent because the MediaPlayer plays the sound.
        builder.setSound(null)
        builder.setDeleteIntent(deletePending)
        builder.setContentIntent(fsPending)
        // Add stop action button
        val stopPending = AlarmNotificationHelper.createActionPendingIntent(
            notificationId, pi + 2, context, "EORZEA_ALARM_STOP", alarmId2)
        val stopTitle = ResourceUtil.ResourceHelper.resolveString(context, "alarm_button_notification_stop", null)
        builder.addAction(NotificationCompat.Action.Builder(0, stopTitle, stopPending).build())
        // The stop-repeat button is added only for repeating alarms.
        if (alarm.repeat) {
            val stopRepeatPending = AlarmNotificationHelper.createActionPendingIntent(
                notificationId, pi + 3, context, "EORZEA_ALARM_STOP_REPEAT", alarmId2)
            val stopRepeatTitle = ResourceUtil.ResourceHelper.resolveString(context, "alarm_button_repeat_stop", null)
            builder.addAction(NotificationCompat.Action.Builder(0, stopRepeatTitle, stopRepeatPending).build())
        }
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is posted with the alarm key as tag and the offset id.
        nm.notify(alarmId2, notificationId, builder.build())

        // Schedule follow-up notification after 20 seconds if not dismissed
        AlarmScheduler()
        val appContext = SightApplication.instance.applicationContext
        // The follow-up comes back to this receiver with the missed type; setting the action to
        // the alarm key lets it pass the action check in onReceive.
        val missedIntent = Intent(appContext, AlarmReceiver::class.java).apply {
            this.type = TYPE_EORZEA_ALARM_MISSED
            action = alarm.aid
            putExtra(EXTRA_ALARM_ID, alarm.aid)
            putExtra("NOTIFICATION_ID", notificationId)
        }
        // Fires 20 seconds from now, the same delay as the sound cleanup.
        AlarmUtil.scheduleAlarm(missedIntent, System.currentTimeMillis() + 20000L)

        AlarmScheduler().refreshAlarms(3)
        AlarmNotificationHelper.stopAlarmSound()
    }

    private fun handleEorzeaAlarmMissed(context: Context, intent: Intent) {
        val alarmId = intent.getStringExtra(EXTRA_ALARM_ID) ?: return
        // 0 is the default when the extra is missing, and such intents are dropped.
        val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
        if (notificationId == 0) return

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The match uses only the notification id and ignores the tag.
        val activeList = nm.activeNotifications
        val isActive = activeList.any { it.id == notificationId }
        // A dismissed notification is not posted again.
        if (!isActive) {
            // Notification was dismissed, nothing to do
            AlarmNotificationHelper.stopAlarmSound()
            return
        }

        // Update the existing notification with the reminder message
        val dao = SightDatabaseProvider.getInstance().getDatabase().characterDao()
        val alarm = dao.findTask(alarmId)!!
        val alarmId2 = alarm.aid
        val content = AlarmNotificationHelper.buildNotificationContent(context, alarm)
        // The reminder string is used as a format with the original body as its argument.
        content.body = context.getString(
            ResourceUtil.ResourceHelper.getResourceId("string", "pu071_message_body_reminder"), content.body)

        val builder = AlarmNotificationHelper.createNotificationBuilder(context, content)

        val pi = notificationId * 100

        // Content intent that opens the app
        val openIntent = if (SightApplication.instance.activityTracker.currentActivity != null) {
            if (ForegroundUtil.isAppInForeground(context)) Intent()
            else (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()).apply {
                setPackage(null)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }
        } else Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Below Android S the PendingIntent is one-shot; from S on it is immutable.
        val flag = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) PendingIntent.FLAG_ONE_SHOT
                   else PendingIntent.FLAG_IMMUTABLE
        builder.setContentIntent(PendingIntent.getActivity(context, pi, openIntent, flag))

        // Posting with the same tag and id replaces the original alarm notification.
        nm.notify(alarmId2, notificationId, builder.build())

        // If the alarm notification activity is shown, finish it
        val currentActivity = SightApplication.instance.activityTracker.currentActivity
        // The full-screen alarm activity is closed so that only the reminder notification is left.
        if (currentActivity is EorzeaAlarmNotificationActivity) {
            currentActivity.finish()
        }

        AlarmNotificationHelper.stopAlarmSound()
    }

    // Intent actions, types and extras
    private companion object {
        const val BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED"
        const val LOCKED_BOOT_COMPLETED = "android.intent.action.LOCKED_BOOT_COMPLETED"
        const val TYPE_SCHEDULE = "schedule"
        const val TYPE_EORZEA_ALARM = "eorzea_alarm"
        const val TYPE_EORZEA_ALARM_MISSED = "eorzea_alarm_missed"
        const val EXTRA_SID = "SID"
        const val EXTRA_NOTIFICATION_DATA = "NOTIFICATION_DATA"
        const val EXTRA_ALARM_ID = "ALARM_ID"
        /**
         * Added to the alarm id to form notification ids; the missed handler treats a missing id
         * as 0.
         */
        const val NOTIFICATION_ID_OFFSET = 71000
    }
}
