/*
 * Routes system widget broadcasts for a provider into the subclass's updateWidget. It passes
 * redraw as true for update broadcasts and screen-unlock events, and as false for option changes.
 * Option changes are coalesced: each one cancels the still-pending WidgetTask and posts a new one
 * to the main-thread handler, which calls updateWidget 100 ms later. Enabling schedules
 * AppWidgetWorker, and deletions hand the removed ids to remover.
 */
package app.compat

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.widget.WidgetErrorHandler
import com.quanefen.sight.widget.worker.AppWidgetWorker

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The last options task posted; keeping it lets the next options change cancel it before it
     * fires.
     */
    private var pendingUpdate: WidgetTask? = null

    abstract fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, redraw: Boolean)
    abstract val remover: WidgetErrorHandler

    final override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, true)
        }
    }

    final override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AppWidgetWorker.schedule()
    }

    final override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        // Three changes 50 ms apart leave only the third task, which fires 100 ms after it; the
        // cancel does not check the widget id.
        pendingUpdate?.let(handler::removeCallbacks)
        pendingUpdate =
            WidgetTask(
                this,
                context,
                appWidgetManager,
                appWidgetId,
            ).also {
                handler.postDelayed(it, 100)
            }
    }

    final override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        remover.updateWidgets(context!!, appWidgetIds)
    }

    final override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null) return
        when (intent?.action) {
            Intent.ACTION_USER_PRESENT -> {
                // The name is built from the runtime class, so only the concrete subclass's
                // widgets are refreshed.
                val componentName = ComponentName(context.packageName, javaClass.name)
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                // The loop runs in a coroutine, with a 2000 ms delay after
                // each widget.
                CoroutineScope(Dispatchers.IO).launch {
                    for (appWidgetId in appWidgetIds) {
                        updateWidget(context, appWidgetManager, appWidgetId, true)
                        // With three widgets, the updates start at about 0, 2000 and 4000 ms.
                        delay(2000)
                    }
                }
            }
        }
    }
}
