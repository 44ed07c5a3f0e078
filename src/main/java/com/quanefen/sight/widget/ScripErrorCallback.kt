/*
 * Error callback for the scrip widget. It takes the exception's error key and records it against
 * characterId through placeholderState.handleServerError. It then asks the delegate to redraw from
 * cache with the same key and sourceTag.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.image.ErrorDialogs

internal class ScripErrorCallback(
    val widgetId: Int,
    val appWidgetManager: AppWidgetManager,
    val context: Context,
    val remoteViews: RemoteViews,
    val characterId: String,
    val sourceTag: String
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        ScripWidgetProvider.placeholderState.handleServerError(characterId, ErrorDialogs.throwableErrorKey(it))
        ScripWidgetProvider.delegate.updateFromCache(
            context,
            appWidgetManager,
            widgetId,
            characterId,
            remoteViews,
            sourceTag,
            ErrorDialogs.throwableErrorKey(it)
        )
    }
}
