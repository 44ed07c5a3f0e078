package app.service

import android.app.Notification
import android.app.Service

/**
 * Puts a service in the foreground from API 31 (S) on, under the same notification id 1 that
 * the pre-S branch of its callers uses.
 */
object ForegroundStarter {
    @JvmStatic
    fun startForeground(service: Service, notification: Notification) {
        service.startForeground(1, notification)
    }
}
