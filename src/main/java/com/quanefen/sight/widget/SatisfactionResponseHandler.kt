/*
 * Takes a satisfaction API response, turns it into a DTO keyed by character id and widget offset,
 * saves it through the satisfaction DAO, renders it into the widget, and then resets the shared
 * update counter. A null response returns at once, so nothing is saved or rendered and the counter
 * keeps its value.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quanefen.sight.dto.response.SatisfactionResponse
import database.SightDatabaseProvider

class SatisfactionResponseHandler(
    val cid: String,
    val widgetIdOffset: Int,
    val context: Context,
    val manager: AppWidgetManager,
    val widgetId: Int,
    val views: RemoteViews,
    val widgetLayoutType: String
) : Function1<SatisfactionResponse?, Unit> {
    override fun invoke(response: SatisfactionResponse?) {
        if (response == null) {
            return
        }
        val dto = response.toDto(cid, widgetIdOffset)
        SightDatabaseProvider.getInstance().getDatabase().satisfactionDao().insertLists(dto)
        SatisfactionWidgetProvider.widgetRenderer.renderSatisfactionData(
            widgetId, manager, context, views, dto, widgetLayoutType
        )
        // The counter is reset only after the insert and the render have both run.
        SatisfactionWidgetProvider.updateCounter = 0
    }
}
