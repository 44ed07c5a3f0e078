/*
 * A Runnable that, when run, asks the configure activity to update one widget through the given
 * manager and widget id.
 */
package app.listeners

import android.appwidget.AppWidgetManager

class WidgetRefreshTask(private val provider: WidgetConfigureActivity<*>, private val appWidgetManager: AppWidgetManager, private val appWidgetId: Int) : Runnable {
    override fun run() {
        provider.updateWidget(provider, appWidgetManager, appWidgetId)
    }
}
