/*
 * Hands the intent to Context.startForegroundService, which exists only on API 26 and later.
 */
package app.service

import android.content.Context
import android.content.Intent

object ForegroundLauncher {

    fun startService(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }
}
