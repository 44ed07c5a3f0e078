/*
 * Holds the arguments for one satisfaction widget load and replays them as a Runnable. Each run
 * calls SatisfactionWidgetProvider.widgetRenderer.loadSatisfactionWidget with the id, manager,
 * context, views, widgetKey and layoutKey captured at construction.
 */
package app.compat

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quanefen.sight.widget.SatisfactionWidgetProvider

class SatisfactionRedrawTask(
    private val appWidgetId: Int,
    private val appWidgetManager: AppWidgetManager,
    private val context: Context,
    private val widgetRemoteViews: RemoteViews,
    private val widgetKey: String,
    private val layoutKey: String,
) : Runnable {
    /**
     * Runs on whatever thread executes the Runnable, and it can be run more than once.
     */
    override fun run() {
        SatisfactionWidgetProvider.widgetRenderer.loadSatisfactionWidget(
            appWidgetId,
            appWidgetManager,
            context,
            widgetRemoteViews,
            widgetKey,
            layoutKey,
        )
    }
}
