package app.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import activity.tracker.GameDataCache
import app.audio.playback.AlarmSoundHolder
import app.audio.playback.PlaybackReleaseTask
import app.dto.EorzeaAlarm
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Builds the in-game-time alarm's notification (its channel, title and body, action intents) and carries out the
 * notification's stop, stop-repeat and delete actions.
 */
object AlarmNotificationHelper {
    const val CHANNEL_ID = "eorzea_alarm"
    const val ACTION_STOP = "EORZEA_ALARM_STOP"
    const val ACTION_STOP_REPEAT = "EORZEA_ALARM_STOP_REPEAT"
    const val ACTION_DELETE = "EORZEA_ALARM_DELETE"

    class NotificationContent(val title: String, var body: String)

    /** The alarm category's icon, or the default alarm icon when the category is unknown. */
    fun getCategoryIconResId(category: Int, context: Context): Int {
        val iconName = GameDataCache.instance.alarmCategories.find { it.key == category }?.tag
        val resId = if (iconName.isNullOrEmpty()) 0 else ResourceUtil.getAttrResourceId(context, iconName)
        return if (resId > 0) resId else R.drawable.alarm_default
    }

    /** Title: the alarm's name; body: the in-game (or server/local) time it rings for. */
    fun buildNotificationContent(context: Context, alarm: EorzeaAlarm): NotificationContent {
        val title = alarm.description.ifEmpty { context.getString(R.string.ea001_title) }
        return NotificationContent(title, TimeFormatter.formatAlarmTime(context, alarm.hours, alarm.mins))
    }

    fun createActionPendingIntent(notificationId: Int, requestCode: Int, context: Context, action: String, alarmId: String): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            this.action = action
            putExtra("ALARM_ID", alarmId)
            putExtra("NOTIFICATION_ID", notificationId)
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createNotificationBuilder(context: Context, content: NotificationContent): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.ea001_title), NotificationManager.IMPORTANCE_HIGH))
            }
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.alarm_default)
            .setContentTitle(content.title)
            .setContentText(content.body)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
    }

    /** Releases what is left of an alarm sound that is no longer playing (wake lock, pending stop task). */
    fun stopAlarmSound() {
        if (AlarmSoundHolder.mediaPlayer?.isPlaying != true) PlaybackReleaseTask().run()
    }

    /**
     * The notification's buttons: stop ends the sound, stop-repeat also switches the alarm off, delete (the
     * notification swiped away) ends the sound. Returns false for other intents.
     */
    fun handleAction(context: Context, intent: Intent): Boolean {
        val action = intent.action
        if (action != ACTION_STOP && action != ACTION_STOP_REPEAT && action != ACTION_DELETE) return false
        val alarmId = intent.getStringExtra("ALARM_ID")
        val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
        PlaybackReleaseTask().run()
        if (action != ACTION_DELETE) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(alarmId, notificationId)
        }
        if (action == ACTION_STOP_REPEAT && alarmId != null) {
            AlarmScheduler.deleteAlarm(alarmId)
        }
        return true
    }
}
