/*
 * Callback whose Void? result is ignored; each call posts a new SatisfactionRefreshTask for the
 * same widget to the main looper.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import app.compat.SatisfactionRefreshTask

internal class SatisfactionDelayedRefreshCallback(
    val widgetId: Int,
    val appWidgetManager: AppWidgetManager,
    val context: Context,
    val remoteViews: RemoteViews,
    val characterId: String,
    val sourceTag: String
) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        // postDelayed returns at once, so the task runs after randomRefreshDelay and never inside
        // this call. Each call makes a new Handler.
        Handler(Looper.getMainLooper()).postDelayed(
            SatisfactionRefreshTask(
                widgetId,
                appWidgetManager,
                context,
                remoteViews,
                characterId,
                sourceTag
            ),
            SatisfactionWidgetProvider.widgetRenderer.randomRefreshDelay()
        )
    }
}
