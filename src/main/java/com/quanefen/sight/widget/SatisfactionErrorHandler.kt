/*
 * Turns an exception from a satisfaction widget request into a widget error state and redraws.
 * Every key except SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE goes to handleParameterServerError
 * and then renderWidget, in that order. That one key is handled in two rounds, tracked by the
 * shared SatisfactionWidgetProvider.updateCounter. The first round launches a restore request with
 * three callbacks, and each callback schedules a delayed task.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.image.ErrorDialogs
import app.provider.BaseApiProvider
import app.provider.restoreInfoKvsData
import app.provider.WidgetHeaderProvider
import app.widget.SatisfactionWidgetDataParameter

internal class SatisfactionErrorHandler(
    val satisfactionStore: SatisfactionWidgetDataParameter,
    val context: Context,
    val appWidgetManager: AppWidgetManager,
    val widgetId: Int,
    val remoteViews: RemoteViews,
    val characterId: String,
    val contentId: String
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        if (ErrorDialogs.throwableErrorKey(error) == "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE") {
            // The first time, ask the server to restore the cache; if the error comes again, show it.
            if (SatisfactionWidgetProvider.updateCounter > 0) {
                SatisfactionWidgetProvider.satisfactionHelper.handleParameterServerError(satisfactionStore, ErrorDialogs.throwableErrorKey(error))
                SatisfactionWidgetProvider.widgetRenderer.renderWidget(
                    context,
                    appWidgetManager,
                    widgetId,
                    satisfactionStore,
                    remoteViews,
                    characterId,
                    ErrorDialogs.throwableErrorKey(error)
                )
                SatisfactionWidgetProvider.updateCounter = 0
            } else {
                // The !! throws if getInstance returns null. Each callback gets contentId in its
                // characterId slot and characterId in its sourceTag slot.
                WidgetHeaderProvider.FACTORY.getInstance(null, null)!!.launchRequest(
                    BaseApiProvider.ApiRequestData(
                        { restoreInfoKvsData(it, contentId) }, null, SatisfactionDelayedRefreshCallback(
                            widgetId,
                            appWidgetManager,
                            context,
                            remoteViews,
                            contentId,
                            characterId
                        ), SatisfactionDelayedRetryCallback(
                            widgetId,
                            appWidgetManager,
                            context,
                            remoteViews,
                            contentId,
                            characterId
                        ), null, true, true,
                        SatisfactionDelayedFallbackAction(
                            widgetId,
                            appWidgetManager,
                            context,
                            remoteViews,
                            contentId,
                            characterId
                        )
                    )
                )
                SatisfactionWidgetProvider.updateCounter++
            }
            // Skips the generic render below, so the error is not drawn while a restore is
            // pending.
            return
        }
        SatisfactionWidgetProvider.satisfactionHelper.handleParameterServerError(satisfactionStore, ErrorDialogs.throwableErrorKey(error))
        SatisfactionWidgetProvider.widgetRenderer.renderWidget(
            context,
            appWidgetManager,
            widgetId,
            satisfactionStore,
            remoteViews,
            characterId,
            ErrorDialogs.throwableErrorKey(error)
        )
    }
}
