package app.compat

import android.appwidget.AppWidgetManager
import android.content.Context

/**
 * Runnable carrying one of several deferred tasks, selected by [kind].
 */
class WidgetTask(
    private val target: Any?,
    private val payload: Any?,
    private val appWidgetId: Int,
    private val extra: Any?,
    private val kind: Int,
) : Runnable {
    /**
     * Creates a deferred redraw task for option changes.
     */
    constructor(
        provider: BaseAppWidgetProvider,
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) : this(provider, context, appWidgetId, appWidgetManager, 0)

    /**
     * Executes the deferred work for this task.
     */
    override fun run() {
        // kind picks how target, payload and extra are cast. A task built with values that do not
        // match its kind fails here with a ClassCastException.
        when (kind) {
            0 -> {
                val provider = target as BaseAppWidgetProvider
                val context = payload as Context
                val appWidgetManager = extra as AppWidgetManager
                // Option-change redraws pass false, while onUpdate and the user-present path pass
                // true.
                provider.updateWidget(context, appWidgetManager, appWidgetId, false)
            }
        }
    }
}
