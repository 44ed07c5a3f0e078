/*
 * No-argument tomestone action that records the fixed key WIDGET_ERROR_LOGIN_REQUIRED for
 * characterId and then refreshes from cache with it. It takes the same steps as
 * TomestoneErrorCallback, but its key is fixed rather than read from an exception.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

internal class TomestoneLoginRequiredAction(
    val widgetId: Int,
    val appWidgetManager: AppWidgetManager,
    val context: Context,
    val remoteViews: RemoteViews,
    val characterId: String,
    val sourceTag: String
) : () -> Unit {
    override fun invoke() {
        TomestoneWidgetProvider.widgetType.handleServerError(characterId, "WIDGET_ERROR_LOGIN_REQUIRED")
        TomestoneWidgetProvider.renderer.refreshWithCache(
            context,
            appWidgetManager,
            widgetId,
            characterId,
            remoteViews,
            sourceTag,
            "WIDGET_ERROR_LOGIN_REQUIRED"
        )
    }
}
