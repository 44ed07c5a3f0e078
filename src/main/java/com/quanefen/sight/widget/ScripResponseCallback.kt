/*
 * Handles a scrip response, and a null response causes no database write and no redraw.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import database.SightDatabaseProvider
import com.quanefen.sight.dto.response.ScripResponse

internal class ScripResponseCallback(
    val context: Context,
    val appWidgetManager: AppWidgetManager,
    val widgetId: Int,
    val remoteViews: RemoteViews,
    val characterId: String
) : (ScripResponse?) -> Unit {
    override fun invoke(it: ScripResponse?) {
        // The converted records are stored through recipeDao().insertRecords before the widget is
        // rendered. The render uses its own toDto() call on the same response.
        it?.let { scrip ->
            SightDatabaseProvider.getInstance().getDatabase().recipeDao()
                .insertRecords(scrip.toDto())
            ScripWidgetProvider.delegate.renderScrips(
                widgetId,
                appWidgetManager,
                context,
                remoteViews,
                scrip.toDto(),
                characterId
            )
        }
    }
}
