/*
 * Drives the scrip currency widget. updateWidget hands each widget to the shared delegate, which
 * implements the WidgetUpdater hooks. updateWithCharacter first looks for a cached ScripWidgetDto
 * for the character; if none is found, updateCharacterWidget requests one from the "tomestone" API
 * provider and passes the widget id, manager, context and views to the response and error
 * callbacks. renderScrips draws the character header, the maintenance state and any warning, then
 * fills two crafter and two gatherer slots, and sends the views to the widget. The companion
 * delegate and data source are shared by every provider instance.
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
import app.compat.BaseAppWidgetProvider
import database.SightDatabaseProvider
import app.dto.ScripWidgetDto
import app.image.ImageUtil
import app.provider.BaseApiProvider
import app.provider.WidgetHeaderProvider
import util001.framework.init.BA
import app.widget.ScripWidgetDataSource
import app.widget.WidgetDataParameter
import app.widget.WidgetErrorHandler
import app.widget.WidgetParameter

class ScripWidgetProvider : BaseAppWidgetProvider() {

    companion object {
        /**
         * A single delegate and data source serve all widgets; placeholderState is returned both
         * as the character cache and as the remover.
         */
        val delegate: ScripWidgetDelegate = ScripWidgetDelegate()
        val placeholderState: ScripWidgetDataSource = ScripWidgetDataSource()
    }

    class ScripWidgetDelegate : WidgetUpdater {

        override fun getCharacterCache(): WidgetErrorHandler = placeholderState

        override fun showNoCharacter(context: Context, manager: AppWidgetManager, widgetId: Int) {
            // This replaces the whole widget with the initial layout rather than changing the
            // views passed to the other hooks.
            manager.updateAppWidget(widgetId, RemoteViews(context.packageName, R.layout.widget_scrip_initial))
        }

        override fun hideMaintenance(views: RemoteViews) {
            // This only changes visibility on the given views; it does not send an update itself.
            views.setViewVisibility(R.id.view_warning, View.VISIBLE)
            views.setViewVisibility(R.id.view_scrip, View.GONE)
        }

        override fun updateCharacterWidget(
            widgetId: Int,
            manager: AppWidgetManager,
            context: Context,
            views: RemoteViews,
            cid: String,
            widgetLayoutType: String
        ) {
            // The !! throws a NullPointerException if the factory returns no provider for this
            // name and version.
            val api: BaseApiProvider = WidgetHeaderProvider.FACTORY.getInstance("tomestone", "1.0.0")!!
            val callback = ScripResponseCallback(context, manager, widgetId, views, widgetLayoutType)
            val errorCallback = ScripErrorCallback(widgetId, manager, context, views, cid, widgetLayoutType)
            val passthrough = ScripNoOpCallback
            val errorHandlingCallback = ScripLoginRequiredAction(
                widgetId, manager, context, views, cid, widgetLayoutType
            )
            api.launchRequest(
                BaseApiProvider.ApiRequestData(
                    { headers: Map<String, String> -> SightApplication.instance.widgetApiService.getScrip(headers, cid) },
                    null,
                    callback,
                    errorCallback,
                    passthrough,
                    true,
                    false,
                    errorHandlingCallback
                )
            )
        }

        override fun updateWithCharacter(
            context: Context,
            manager: AppWidgetManager,
            widgetId: Int,
            param: WidgetParameter,
            views: RemoteViews,
            widgetLayoutType: String
        ) {
            // Any other WidgetParameter type leaves the widget unchanged.
            if (param is WidgetDataParameter) {
                val db = SightDatabaseProvider.getInstance()
                val cid = param.characterId
                val dto = db.getDatabase().recipeDao().getRecord(cid)
                if (dto == null) {
                    // 没缓存，发请求，渲染由回调处理
                    updateCharacterWidget(widgetId, manager, context, views, cid, widgetLayoutType)
                    return
                }
                // On a cache hit the stored record is drawn at once, and no network request is
                // made from here.
                renderScrips(widgetId, manager, context, views, dto, widgetLayoutType)
            }
        }

        // Renders the cached data, or the given message when nothing is cached for the character.
        fun updateFromCache(
            context: Context,
            manager: AppWidgetManager,
            widgetId: Int,
            cid: String,
            views: RemoteViews,
            widgetLayoutType: String,
            message: String?
        ) {
            val dto = SightDatabaseProvider.getInstance().getDatabase().recipeDao().getRecord(cid)
            if (dto == null) {
                // With nothing cached, the message fills both the maintenance area and the error
                // info before the views are sent.
                updateMaintenanceView(context, views, message, widgetLayoutType)
                showErrorInfo(context, views, message)
                updateWidget(widgetId, manager, views)
                return
            }
            renderScrips(widgetId, manager, context, views, dto, widgetLayoutType)
            updateWidget(widgetId, manager, views)
        }

        fun renderScrips(
            widgetId: Int,
            manager: AppWidgetManager,
            context: Context,
            views: RemoteViews,
            dto: ScripWidgetDto,
            widgetLayoutType: String
        ) {
            // The header is bound before the maintenance and warning state, so it shows whichever
            // branch follows.
            bindCharacter(context, manager, widgetId, dto.data.character, dto.data.lastUpdatedAt, views, widgetLayoutType)

            updateMaintenanceView(context, views, dto.maintenance, widgetLayoutType)

            // Only these three warning codes replace the scrip panel with the warning panel; any
            // other value draws the scrip data.
            when (dto.warning) {
                "widget_error_need_update",
                "widget_error_need_account_change",
                "widget_error_need_login" -> showWarningInfo(context, views, dto.warning)
                else -> {
                    views.setViewVisibility(R.id.view_warning, View.GONE)
                    views.setViewVisibility(R.id.view_scrip, View.VISIBLE)

                    // Every layout except "small" shows both groups. "small" uses the per-widget
                    // displayScrip setting.
                    if (widgetLayoutType != "small") {
                        views.setViewVisibility(R.id.view_scrip_crafter_frame, View.VISIBLE)
                        views.setViewVisibility(R.id.view_scrip_gatherer_frame, View.VISIBLE)
                    } else {
                        // The setting is looked up by the widget id as a string. A missing row or
                        // config becomes "", which falls to the branch that shows both frames.
                        val scripConfig = SightDatabaseProvider.getInstance().getDatabase()
                            .recipeCategoryDao()
                            .loadByCid(widgetId.toString())?.config?.displayScrip ?: ""
                        when {
                            scripConfig == "gatherer" -> {
                                views.setViewVisibility(R.id.view_scrip_crafter_frame, View.GONE)
                                views.setViewVisibility(R.id.view_scrip_gatherer_frame, View.VISIBLE)
                            }
                            scripConfig == "crafter" -> {
                                views.setViewVisibility(R.id.view_scrip_crafter_frame, View.VISIBLE)
                                views.setViewVisibility(R.id.view_scrip_gatherer_frame, View.GONE)
                            }
                            else -> {
                                views.setViewVisibility(R.id.view_scrip_crafter_frame, View.VISIBLE)
                                views.setViewVisibility(R.id.view_scrip_gatherer_frame, View.VISIBLE)
                            }
                        }
                    }

                    // Each pair maps a slot order to its container view and carries the scrips for
                    // that group.
                    val list = Pair(
                        mapOf(
                            1L to R.id.view_scrip_crafter_1,
                            2L to R.id.view_scrip_crafter_2
                        ),
                        dto.data.crafter
                    )
                    val list2 = Pair(
                        mapOf(
                            1L to R.id.view_scrip_gatherer_1,
                            2L to R.id.view_scrip_gatherer_2
                        ),
                        dto.data.gatherer
                    )

                    // The two pairs become map entries, with the slot map as key and the scrip
                    // list as value, so the crafters are handled first and then the gatherers.
                    for ((valueMap, scrips) in mapOf(list, list2)) {
                        for ((order, viewId) in valueMap) {
                            // A slot takes the first scrip whose order matches it. For example, a
                            // crafter list that holds only order 1 fills crafter slot 1, and
                            // crafter slot 2 gets the disabled layout.
                            val scrip = scrips.find { it.order == order }
                            val itemView = if (scrip != null) {
                                // slim maps to vertical_s, tall to vertical_m and large to
                                // horizontal_m; any other type, "small" included, gets
                                // horizontal_s.
                                val layoutRes = when {
                                    "slim" == widgetLayoutType ->
                                        R.layout.widget_data_currency_vertical_s
                                    "tall" == widgetLayoutType ->
                                        R.layout.widget_data_currency_vertical_m
                                    "large" == widgetLayoutType ->
                                        R.layout.widget_data_currency_horizontal_m
                                    else -> R.layout.widget_data_currency_horizontal_s
                                }
                                val itemViews = RemoteViews(context.packageName, layoutRes)
                                // The icon is requested with a callback that holds this slot's
                                // item views, the manager, the widget id and the parent views.
                                ImageUtil.getBitmap(
                                    context,
                                    scrip.icon,
                                    false,
                                    ScripIconLoadedCallback(itemViews, manager, widgetId, views)
                                )
                                val whiteColor = ResourceUtil.getColor(context, "ThemeWhiteColor")
                                val dbColor = ResourceUtil.getColor(context, BA.DB)
                                val countStr = ResourceUtil.resolveString(
                                    context,
                                    "format_item_count_number",
                                    listOf(NumberUtil.formatLong(scrip.stack))
                                )
                                val maxStr = ResourceUtil.resolveString(
                                    context,
                                    "format_item_count_number",
                                    listOf(NumberUtil.formatLong(scrip.max))
                                )
                                itemViews.setTextViewText(R.id.txt_count, countStr)
                                itemViews.setTextViewText(R.id.txt_max, maxStr)
                                // This compares the formatted strings. A stack of 2000 with a max
                                // of 2000 gives equal text, so the count uses the BA.DB color; any
                                // difference gives white.
                                if (countStr != maxStr) {
                                    itemViews.setTextColor(R.id.txt_count, whiteColor)
                                } else {
                                    itemViews.setTextColor(R.id.txt_count, dbColor)
                                }
                                itemViews
                            } else {
                                RemoteViews(
                                    context.packageName,
                                    R.layout.widget_data_currency_disable
                                )
                            }
                            // Clearing the container first keeps exactly one child in each slot
                            // when the widget is rendered again.
                            views.removeAllViews(viewId)
                            views.addView(viewId, itemView)
                        }
                    }
                }
            }

            // This runs on every branch, so the warning layout and the scrip layout are both sent
            // to the widget.
            updateWidget(widgetId, manager, views)
        }
    }

    override val remover: WidgetErrorHandler = placeholderState

    override fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int, isReload: Boolean) {
        // The reload flag is passed unchanged to the delegate's layout update.
        delegate.updateWidgetLayout(context, manager, widgetId, isReload)
    }
}
