/*
 * Handles a tomestone response, and a null response leaves the database and widget untouched by
 * this callback.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import database.SightDatabaseProvider
import com.quanefen.sight.dto.response.TomestoneResponse

internal class TomestoneResponseCallback(
    val context: Context,
    val appWidgetManager: AppWidgetManager,
    val widgetId: Int,
    val remoteViews: RemoteViews,
    val characterId: String
) : (TomestoneResponse?) -> Unit {
    override fun invoke(it: TomestoneResponse?) {
        // The converted data goes to craftDao().insertAll first, and only then is
        // renderCharacterData called for the widget. The render is given a second toDto() result
        // from the same response.
        it?.let { tomestone ->
            SightDatabaseProvider.getInstance().getDatabase().craftDao()
                .insertAll(tomestone.toDto())
            TomestoneWidgetProvider.renderer.renderCharacterData(
                widgetId,
                appWidgetManager,
                context,
                remoteViews,
                tomestone.toDto(),
                characterId
            )
        }
    }
}
