/*
 * Schedules a SatisfactionPushTask for the same widget on the main thread, delayed by
 * randomRefreshDelay. The fields are only carried through so the task can be built when invoke
 * runs.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import app.compat.SatisfactionPushTask

internal class SatisfactionDelayedFallbackAction(
    val widgetId: Int,
    val appWidgetManager: AppWidgetManager,
    val context: Context,
    val remoteViews: RemoteViews,
    val characterId: String,
    val sourceTag: String
) : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).postDelayed(
            SatisfactionPushTask(widgetId, appWidgetManager, context, remoteViews, characterId, sourceTag),
            SatisfactionWidgetProvider.widgetRenderer.randomRefreshDelay()
        )
    }
}
