/*
 * Draws a home-screen widget that shows a character's tomestone counts, each with a current and
 * maximum value and an optional weekly limit. A widget update enters the shared TomestoneRenderer.
 * The renderer first looks for a cached record for the character ID. With a cached record it draws
 * from the cache; without one it sends an API request whose callbacks take over drawing. Rendering
 * picks a warning view or up to three tomestone slots, builds a child RemoteViews for each slot
 * from the layout type, and then pushes the whole view tree to AppWidgetManager.
 */
package com.quanefen.sight.widget

import com.quanefen.sight.SightApplication
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import app.dto.TomestoneWidgetDto
import app.image.ImageUtil
import app.provider.WidgetHeaderProvider
import app.provider.BaseApiProvider
import util001.framework.init.ResourceKeys
import app.compat.BaseAppWidgetProvider
import app.widget.TomestoneWidgetDataSource
import app.widget.WidgetDataParameter
import app.widget.WidgetErrorHandler
import app.widget.WidgetParameter

class TomestoneWidgetProvider : BaseAppWidgetProvider() {
    /**
     * Hands every update to the shared renderer, so all widget instances use the same
     * TomestoneRenderer.
     */
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, isResume: Boolean) {
        renderer.updateWidgetLayout(context, appWidgetManager, appWidgetId, isResume)
    }

    /**
     * The data source object also serves as the error handler for this provider, and the renderer
     * returns the same object from getCharacterCache.
     */
    override val remover: WidgetErrorHandler
        get() = widgetType

    /**
     * Both objects are created once per process and shared by every widget ID this provider
     * updates.
     */
    companion object {
        val widgetType = TomestoneWidgetDataSource()
        val renderer = TomestoneRenderer()
    }

    class TomestoneRenderer : WidgetUpdater {
        override fun getCharacterCache(): WidgetErrorHandler {
            return widgetType
        }

        override fun updateCharacterWidget(appWidgetId: Int, appWidgetManager: AppWidgetManager, context: Context, remoteView: RemoteViews, cid: String, layoutType: String) {
            // The !! throws if the factory has no instance for this name and version pair.
            val provider = WidgetHeaderProvider.FACTORY.getInstance("tomestone", "1.0.0")!!
            // The request lambda receives the headers and calls the tomestone endpoint for this
            // cid. The callback objects each get the widget ID, manager and root view so they can
            // redraw the same widget.
            val requestData = BaseApiProvider.ApiRequestData(
                { headers: Map<String, String> -> SightApplication.instance.widgetApiService.getTomestone(headers, cid) },
                null,
                TomestoneResponseCallback(context, appWidgetManager, appWidgetId, remoteView, layoutType),
                TomestoneErrorCallback(appWidgetId, appWidgetManager, context, remoteView, cid, layoutType),
                TomestoneNoOpAction,
                true,
                false,
                TomestoneLoginRequiredAction(appWidgetId, appWidgetManager, context, remoteView, cid, layoutType)
            )
            provider.launchRequest(requestData)
        }

        override fun updateWithCharacter(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, parameter: WidgetParameter, remoteView: RemoteViews, layoutType: String) {
            // Any parameter other than WidgetDataParameter makes the method return without drawing
            // or fetching.
            val param = if (parameter is WidgetDataParameter) parameter else return
            val cid = param.characterId
            val tomestoneWidgetDto = SightDatabaseProvider.getInstance().getDatabase()
                    .craftDao().getByCid(cid)
            // A missing cache row means a network fetch. An existing row is drawn directly and no
            // request is made.
            if (tomestoneWidgetDto == null) {
                updateCharacterWidget(appWidgetId, appWidgetManager, context, remoteView, cid, layoutType)
            } else {
                renderCharacterData(appWidgetId, appWidgetManager, context, remoteView, tomestoneWidgetDto, layoutType)
            }
        }

        // Renders the cached data for the character, or only the maintenance state when nothing is cached
        fun refreshWithCache(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, cid: String, widgetView: RemoteViews, widgetLayoutType: String, maintenance: String?) {
            val tomestoneWidgetDto = SightDatabaseProvider.getInstance().getDatabase()
                    .craftDao().getByCid(cid)
            // With no cached row, only the maintenance state and error info are drawn, and that
            // partial view is pushed at once.
            if (tomestoneWidgetDto == null) {
                updateMaintenanceView(context, widgetView, maintenance, widgetLayoutType)
                showErrorInfo(context, widgetView, maintenance)
                updateWidget(appWidgetId, appWidgetManager, widgetView)
                return
            }
            renderCharacterData(appWidgetId, appWidgetManager, context, widgetView, tomestoneWidgetDto, widgetLayoutType)
            updateWidget(appWidgetId, appWidgetManager, widgetView)
        }

        /**
         * Draws the character header and maintenance state, then either a warning or the tomestone
         * slots. It ends with a single updateWidget call, so callers get the pushed result.
         */
        fun renderCharacterData(appWidgetId: Int, appWidgetManager: AppWidgetManager, context: Context, remoteView: RemoteViews, tomestoneWidgetDto: TomestoneWidgetDto, layoutType: String) {
            // キャラクタ
            bindCharacter(context, appWidgetManager, appWidgetId, tomestoneWidgetDto.data.character, tomestoneWidgetDto.data.lastUpdatedAt, remoteView, layoutType)
            // メンテナンス表示
            updateMaintenanceView(context, remoteView, tomestoneWidgetDto.maintenance, layoutType)
            // Only these three exact warning strings switch to the warning view. Any other value,
            // including null, draws the tomestone slots.
            when (tomestoneWidgetDto.warning) {
                "widget_error_need_update" -> {
                    showWarningInfo(context, remoteView, "widget_error_need_update")
                }

                "widget_error_need_account_change" -> {
                    showWarningInfo(context, remoteView, "widget_error_need_account_change")
                }

                "widget_error_need_login" -> {
                    showWarningInfo(context, remoteView, "widget_error_need_login")
                }

                else -> {
                    // Starts from tomestone view visible and weekly hidden. The weekly area is
                    // shown again only when a slot below has weekly data.
                    remoteView.setViewVisibility(R.id.view_warning, View.GONE)
                    remoteView.setViewVisibility(R.id.view_tomestone, View.VISIBLE)
                    remoteView.setViewVisibility(R.id.view_weekly, View.GONE)

                    // Fixed slots for orders 1 to 3. An entry whose order is outside this range is
                    // never shown.
                    val tomestoneViewMap = mapOf<Long, Int>(
                            1L to R.id.view_tomestone_1,
                            2L to R.id.view_tomestone_2,
                            3L to R.id.view_tomestone_3
                    )
                    // Each slot takes the first list entry whose order matches. If no entry
                    // matches, the slot gets the disabled layout instead.
                    tomestoneViewMap.forEach { (order, tomestoneViewId) ->
                        val tomestoneList = tomestoneWidgetDto.data.tomestoneList.firstOrNull { it.order == order }
                        // The layout type picks the slot layout. Any unrecognised type, such as
                        // "small", falls back to the horizontal small layout, the same one "wide"
                        // uses.
                        val layoutHeader: RemoteViews = (
                                if (tomestoneList != null)
                                    RemoteViews(
                                            context.packageName,
                                            when (layoutType) {
                                                "slim" -> R.layout.widget_data_tomestone_vertical_s
                                                "tall" -> R.layout.widget_data_tomestone_vertical_m
                                                "wide" -> R.layout.widget_data_tomestone_horizontal_s
                                                "large" -> R.layout.widget_data_tomestone_horizontal_m
                                                else -> R.layout.widget_data_tomestone_horizontal_s
                                            }
                                    ).apply {
                                        // The icon loads through a callback that holds both this
                                        // slot view and the root view. Once the bitmap arrives,
                                        // the callback can apply it and update the widget after
                                        // this method has returned.
                                        ImageUtil.getBitmap(
                                                context,
                                                tomestoneList.icon,
                                                false,
                                                TomestoneIconLoadedCallback(
                                                        iconViews = this,
                                                        appWidgetManager = appWidgetManager,
                                                        widgetId = appWidgetId,
                                                        widgetViews = remoteView
                                                )
                                        )

                                        // Two colours are resolved here: white for normal counts
                                        // and a highlight colour used when a count reaches its
                                        // maximum.
                                        val whiteColor = ResourceUtil.getColor(context, "ThemeWhiteColor")
                                        val blueColor = ResourceUtil.getColor(context, ResourceKeys.MAX_COUNT_COLOR)

                                        val currentCount = ResourceUtil.resolveString(context, "format_item_count_number", listOf(NumberUtil.formatLong(tomestoneList.stack)))
                                        val maxCount = ResourceUtil.resolveString(context, "format_item_count_number", listOf(NumberUtil.formatLong(tomestoneList.max)))
                                        setTextViewText(R.id.txt_count, currentCount)
                                        setTextViewText(R.id.txt_max, maxCount)
                                        // The check compares formatted strings, not numbers.
                                        // Example: stack 2000 and max 2000 format to the same
                                        // text, so the count turns to the highlight colour.
                                        setTextColor(R.id.txt_count, if (currentCount == maxCount) blueColor else whiteColor)

                                        // A null weekly value means the slot has no weekly limit.
                                        // In that case no weekly view is attached and the weekly
                                        // area is hidden.
                                        val weekly = tomestoneList.weekly

                                        //週制限があれば週制限情報をぶら下げ
                                        (if (layoutType == "slim" || layoutType == "tall") remoteView else this).let {
                                            if (weekly != null) {
                                                // The weekly layout's mapping differs from the slot
                                                // layout's: "small" and "wide" both use horizontal
                                                // small, and "large" or any other type uses
                                                // horizontal medium.
                                                RemoteViews(
                                                        context.packageName,
                                                        when (layoutType) {
                                                            "slim" -> R.layout.widget_data_tomestone_weekly_vertical_s
                                                            "tall" -> R.layout.widget_data_tomestone_weekly_vertical_m
                                                            "small", "wide" -> R.layout.widget_data_tomestone_weekly_horizontal_s
                                                            else -> R.layout.widget_data_tomestone_weekly_horizontal_m
                                                        }
                                                ).apply {
                                                    val stack = weekly.stack
                                                    val stackStr: String = when {
                                                        // A null or negative weekly stack shows
                                                        // ResourceKeys.UNKNOWN_COUNT instead of a number.
                                                        // Example: stack -1 displays that value.
                                                        stack != null && stack >= 0 -> {
                                                            ResourceUtil.resolveString(context, "format_item_count_number", listOf(NumberUtil.formatLong(stack)))
                                                        }

                                                        else -> {
                                                            ResourceKeys.UNKNOWN_COUNT
                                                        }
                                                    }
                                                    val max = weekly.max
                                                    // A null max passes null format arguments to
                                                    // resolveString rather than a formatted number.
                                                    val maxStr = ResourceUtil.resolveString(context, "format_item_count_number", if (max != null) listOf(NumberUtil.formatLong(max)) else null)
                                                    setTextViewText(R.id.txt_weekly, stackStr)
                                                    setTextViewText(R.id.txt_weekly_max, maxStr)
                                                    // The stack and max strings are compared as text
                                                    // here as well, so an unknown stack gets the
                                                    // highlight colour only if its text equals the max
                                                    // text.
                                                    setTextColor(R.id.txt_weekly, if (stackStr == maxStr) blueColor else whiteColor)
                                                }.also { view: RemoteViews ->
                                                    it.removeAllViews(R.id.view_weekly)
                                                    it.addView(R.id.view_weekly, view)
                                                }

                                            }

                                            // The visibility is set even when weekly is null, so a
                                            // weekly area shown by an earlier render is hidden
                                            // again.
                                            val visibility = if (weekly != null) View.VISIBLE else View.GONE
                                            it.setViewVisibility(R.id.view_weekly, visibility)
                                        }
                                    }
                                else
                                    RemoteViews(context.packageName, R.layout.widget_data_tomestone_disable)
                        )
                        // The slot container is cleared before the new child is added, so redraws
                        // replace the slot instead of appending to it.
                        remoteView.removeAllViews(tomestoneViewId)
                        remoteView.addView(tomestoneViewId, layoutHeader)
                    }
                }
            }
            updateWidget(appWidgetId, appWidgetManager, remoteView)
        }

        // 情報なし表示
        override fun showNoCharacter(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Builds a new view from the initial layout and pushes it. This replaces everything
            // the widget showed before, including cached data.
            val remoteView = RemoteViews(context.packageName, R.layout.widget_tomestone_initial)
            appWidgetManager.updateAppWidget(appWidgetId, remoteView)
        }

        /**
         * Despite the method name, this shows the warning view and hides both the tomestone and
         * weekly areas. The same three visibility settings are reversed in the normal branch of
         * renderCharacterData.
         */
        override fun hideMaintenance(widgetView: RemoteViews) {
            widgetView.setViewVisibility(R.id.view_warning, View.VISIBLE)
            widgetView.setViewVisibility(R.id.view_tomestone, View.GONE)
            widgetView.setViewVisibility(R.id.view_weekly, View.GONE)
        }
    }
}
