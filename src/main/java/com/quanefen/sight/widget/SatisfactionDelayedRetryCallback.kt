/*
 * Error callback that never passes the exception on. Each call posts a SatisfactionRedrawTask for
 * the same widget to the main thread, so the widget gets a redraw delayed by randomRefreshDelay.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import app.compat.SatisfactionRedrawTask

internal class SatisfactionDelayedRetryCallback(
    val widgetId: Int,
    val appWidgetManager: AppWidgetManager,
    val context: Context,
    val remoteViews: RemoteViews,
    val characterId: String,
    val sourceTag: String
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        Handler(Looper.getMainLooper()).postDelayed(
            SatisfactionRedrawTask(widgetId, appWidgetManager, context, remoteViews, characterId, sourceTag),
            SatisfactionWidgetProvider.widgetRenderer.randomRefreshDelay()
        )
    }
}
