/*
 * Foreground service that keeps three widget providers registered for the device-unlock broadcast
 * while it runs. onCreate makes sure a silent notification channel exists on API 26 and later,
 * then registers the receivers. onStartCommand builds a low-priority notification on that channel
 * and promotes the service to the foreground. onDestroy unregisters the receivers and deletes the
 * channel.
 */
package com.quanefen.sight.widget

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.compat.AndroidApiWrappers
import app.listeners.PlatformCompat
import app.notification.NotificationChannelsHelper
import app.service.ForegroundStarter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScreenStateService : Service() {
    /**
     * Kept as fields so onDestroy unregisters the same instances that onCreate registered.
     */
    val tomestoneReceiver = TomestoneWidgetProvider()
    val scripReceiver = ScripWidgetProvider()
    val satisfactionReceiver = SatisfactionWidgetProvider()

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // The silent channel is created only if it does not exist yet
            if (NotificationChannelsHelper.getNotificationChannels(notificationManager).none {
                    // Each existing channel is converted and compared by id with the channel the
                    // notification in onStartCommand posts to.
                    NotificationChannelsHelper.getChannelId(PlatformCompat.toNotificationChannel(it)) == "silent_channel_id"
                }) {
                val channelName = ResourceUtil.ResourceHelper.resolveString(
                    applicationContext,
                    "silent_widget_service",
                    null
                )
                notificationManager.createNotificationChannel(AndroidApiWrappers.createSilentChannel(channelName))
            }
        }

        // ACTION_USER_PRESENT is broadcast after the user unlocks the device, so every provider
        // hears each unlock.
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
        }

        registerReceiver(tomestoneReceiver, intentFilter)
        registerReceiver(scripReceiver, intentFilter)
        registerReceiver(satisfactionReceiver, intentFilter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent arrives when the system restarts the sticky service; no notification is
        // posted in that case.
        if (intent == null) return START_STICKY

        val title = ResourceUtil.ResourceHelper.resolveString(
            applicationContext,
            "pu061_message_title",
            null
        )
        val text = ResourceUtil.ResourceHelper.resolveString(
            applicationContext,
            "pu0XX_message_silent",
            null
        )

        val notification = NotificationCompat.Builder(this, "silent_channel_id").apply {
            setSmallIcon(R.mipmap.ic)
            setContentTitle(title)
            setContentText(text)
            // -1 is PRIORITY_LOW; the empty vibration pattern and null sound keep the notification
            // quiet on devices without channels.
            setPriority(-1)
            setVibrate(longArrayOf())
            setSound(null)
        }.build()

        // Below API 31 the platform call is used directly with the fixed notification id 1;
        // otherwise ForegroundStarter receives the notification.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            startForeground(1, notification)
        } else {
            ForegroundStarter.startForeground(this, notification)
        }

        return START_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(tomestoneReceiver)
        unregisterReceiver(scripReceiver)
        unregisterReceiver(satisfactionReceiver)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Because the channel is removed here, the next onCreate finds it missing and creates
            // it again.
            PlatformCompat.deleteSilentChannel(notificationManager)
            super.onDestroy()
        }
    }
}
