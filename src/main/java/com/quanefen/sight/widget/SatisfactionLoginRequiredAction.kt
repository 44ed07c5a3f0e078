/*
 * No-argument action that records the fixed key WIDGET_ERROR_LOGIN_REQUIRED in the satisfaction
 * store and then redraws the widget with that key. It takes the same two steps
 * SatisfactionErrorHandler takes for an ordinary error key, but it needs no exception.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.widget.SatisfactionWidgetDataParameter

internal class SatisfactionLoginRequiredAction(
    val satisfactionStore: SatisfactionWidgetDataParameter,
    val context: Context,
    val appWidgetManager: AppWidgetManager,
    val widgetId: Int,
    val remoteViews: RemoteViews,
    val characterId: String
) : () -> Unit {
    override fun invoke() {
        SatisfactionWidgetProvider.satisfactionHelper.handleParameterServerError(satisfactionStore, "WIDGET_ERROR_LOGIN_REQUIRED")
        SatisfactionWidgetProvider.widgetRenderer.renderWidget(
            context,
            appWidgetManager,
            widgetId,
            satisfactionStore,
            remoteViews,
            characterId,
            "WIDGET_ERROR_LOGIN_REQUIRED"
        )
    }
}
