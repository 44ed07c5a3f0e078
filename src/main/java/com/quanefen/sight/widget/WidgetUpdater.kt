/*
 * Builds home-screen widget content as RemoteViews for a bound game character and pushes it to the
 * AppWidgetManager. updateWidgetLayout is the entry point. It localizes and themes the context,
 * picks a layout type from the widget's size options and wires a click that launches the app. It
 * then decides, from the widget's stored character id, the app's own character and its token,
 * which path to take. On success it either fetches fresh data through updateCharacterWidget or
 * reuses stored parameters through updateWithCharacter. On failure it goes to showNoCharacter, or
 * to bindCharacterState, which binds the character, the maintenance state and the warning text
 * before a partial update. The object from getCharacterCache is consulted throughout for name
 * labels, per-widget flags, layout ids and stored parameters.
 */
package com.quanefen.sight.widget

import activity.tracker.GameDataCache
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.RemoteViews
import app.image.ErrorDialogs
import app.image.ImageUtil
import app.widget.WidgetErrorHandler
import app.widget.WidgetParameter
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.Character
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.text.SimpleDateFormat

/**
 * ウィジェットの更新処理を行うインターフェース
 */
interface WidgetUpdater {
    
    /** キャラクターキャッシュを取得 */
    fun getCharacterCache(): WidgetErrorHandler
    
    /**
     * ウィジェット全体を更新する
     */
    fun updateWidget(
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        widgetView: RemoteViews,
    ) {
        // Replaces the whole stored view for this widget id; bindCharacter's image callback uses
        // it so the loaded bitmap reaches the host after the earlier binding has finished.
        appWidgetManager.updateAppWidget(widgetId, widgetView)
    }
    
    /**
     * ウィジェットの一部を更新する
     */
    fun partiallyUpdateWidget(
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        widgetView: RemoteViews,
    ) {
        // Android applies a partial update on top of the RemoteViews last sent in full, so this
        // path relies on a full update having been delivered for this widget before.
        appWidgetManager.partiallyUpdateAppWidget(widgetId, widgetView)
    }
    
    /** キャラクターが見つからない場合の表示 */
    fun showNoCharacter(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int)
    
    /**
     * キャラクター情報のリモートビューを作成・更新する
     */
    fun bindCharacter(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        character: Character?,
        timestamp: Long?,
        widgetView: RemoteViews,
        layoutType: String,
    ) {
        // The cache supplies per-widget settings used below: the name label style and the two
        // flags that gate the world text and the character icon.
        val cache= getCharacterCache()
        // This runs before the null check, so the bound and unbound states both get the same
        // world-row visibility for the layout.
        setWorldVisibility(layoutType, widgetView)
        if (character != null) {
            // Bind character data
            var name= character.name
            // The label chooses how a two-part name is shortened; for "Ab Cd", "initial_last"
            // gives "Ab C.", "initial_first" gives "A. Cd" and "initial_all" gives "A. C.".
            val type= cache.getLabel(widgetId)
            val nameParts= name.split(" ")
            // A one-word name or an unrecognized label both give the masked "** **"; only the
            // first two space-separated parts are used, so any further part appears only under
            // "full".
            name= if (nameParts.size > 1) {
                when (type) {
                    "full" -> name
                    "initial_last" -> "${nameParts[0]} ${nameParts[1].first()}."
                    "initial_first" -> "${nameParts[0].first()}. ${nameParts[1]}"
                    "initial_all" -> "${nameParts[0].first()}. ${nameParts[1].first()}."
                    else -> "** **"
                }
            } else {
                "** **"
            }

            widgetView.setTextViewText(R.id.txt_character, name)
            widgetView.setViewVisibility(R.id.icon_home_world, View.VISIBLE)
            var world= character.world
            // When the cache reports that this widget is not updating, the real world name is
            // replaced by the "**" mask.
            if (!cache.isWidgetUpdating(widgetId)) {
                world= "**"
            }
            widgetView.setTextViewText(R.id.txt_home_world, world)
            // A null or non-positive timestamp counts as unknown. One on the same day as now,
            // compared through WidgetErrorHandler.truncateToDay, shows as a time. Any other day
            // uses the month-day pattern.
            val updateAt= if (timestamp != null && timestamp > 0) {
                if (WidgetErrorHandler.truncateToDay(System.currentTimeMillis()) == WidgetErrorHandler.truncateToDay(timestamp)) {
                    ResourceHelper.resolveTextWithDates(
                        context,
                        "format_time",
                        null,
                        listOf(timestamp)
                    )
                } else {
                    // The pattern comes from a string resource, so it follows whichever locale the
                    // passed context was configured with.
                    val format= SimpleDateFormat(context.getString(R.string.DATE_format_md))
                    format.format(timestamp)
                }
            } else  {
                ResourceHelper.resolveTextWithDates(
                    context,
                    "format_time_unknown",
                    null,
                    null
                )
            }
            widgetView.setTextViewText(R.id.txt_time, updateAt)
            // Clears the previous image first, so an old bitmap is not left showing while the
            // asynchronous load below is running.
            widgetView.setImageViewResource(R.id.img_character, 0)
            // An inactive widget gets the placeholder face and no network fetch at all.
            if (!cache.isWidgetActive(widgetId)) {
                widgetView.setImageViewResource(R.id.img_character, R.drawable.widget_character_face)
            } else {
                val icon= character.icon
                // The throttled time is appended as a query parameter, so the requested URL
                // changes whenever that stored time changes.
                val updateTimestamp= SettingUtil.getThrottledTime("notification_icon_updated_time")
                Uri.parse(icon).buildUpon()
                    .appendQueryParameter("timestamp", updateTimestamp.toString())
                    .build().toString().let { url ->
                        ImageUtil.getBitmap(context, url, true) { bitmap ->
                            if (bitmap == null) {
                                // A failed load falls back to the same placeholder face that
                                // inactive widgets use.
                                widgetView.setImageViewResource(R.id.img_character, R.drawable.widget_character_face)
                            } else {
                                widgetView.setImageViewBitmap(R.id.img_character, bitmap)
                            }
                            // This callback can run after bindCharacter has returned, so it sends
                            // a full update of its own; the partial update from bindCharacterState
                            // may already have gone out without the image.
                            updateWidget(widgetId, appWidgetManager, widgetView)
                        }
                    }
            }
        } else {
            // No character bound
            widgetView.setImageViewResource(R.id.img_character, R.drawable.widget_character_face)
            // The unbound state shows dashes for the name and the world and uses the current time
            // as the update time.
            widgetView.setTextViewText(R.id.txt_character, "-- --")
            widgetView.setViewVisibility(R.id.icon_home_world, View.VISIBLE)
            widgetView.setTextViewText(R.id.txt_home_world, "--")
            val updateAt= ResourceHelper.resolveTextWithDates(
                context,
                "format_time",
                null,
                listOf(System.currentTimeMillis())
            )
            widgetView.setTextViewText(R.id.txt_time, updateAt)
        }
    }
    
    /** ワールド表示の可視性を設定 */
    fun setWorldVisibility(
        layoutType: String,
        widgetView: RemoteViews,
    ) {
        // Only "wide" hides the world row; every other value, including an unknown layout type,
        // shows it.
        when (layoutType) {
            "wide" -> widgetView.setViewVisibility(R.id.view_world, View.GONE)
            else -> widgetView.setViewVisibility(R.id.view_world, View.VISIBLE)
        }
    }
    
    /** メンテナンスアイコンを表示 */
    fun showMaintenanceIcon(
        layoutType: String,
        widgetView: RemoteViews,
    ) {
        // "slim" shows the maintenance container without its text, while "tall" and "large" show
        // both. Other types hide the container and leave txt_maintenance as it was.
        when (layoutType) {
            "slim" -> {
                widgetView.setViewVisibility(R.id.view_maintenance, View.VISIBLE)
                widgetView.setViewVisibility(R.id.txt_maintenance, View.GONE)
            }
            "tall", "large" -> {
                widgetView.setViewVisibility(R.id.view_maintenance, View.VISIBLE)
                widgetView.setViewVisibility(R.id.txt_maintenance, View.VISIBLE)
            }
            else -> {
                widgetView.setViewVisibility(R.id.view_maintenance, View.GONE)
            }
        }
    }
    
    /** メンテナンス情報を非表示 */
    fun hideMaintenance(widgetView: RemoteViews)
    
    /** キャラクターIDでウィジェットを更新 */
    fun updateCharacterWidget(
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        context: Context,
        widgetView: RemoteViews,
        characterId: String,
        layoutType: String,
    )
    
    /** 有効なキャラクター情報でウィジェットを更新 */
    fun updateWithCharacter(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        parameter: WidgetParameter,
        widgetView: RemoteViews,
        layoutType: String,
    )
    
    /** キャラクター情報と状態をバインド */
    fun bindCharacterState(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        character: Character?,
        timestamp: Long?,
        maintenanceCode: String?,
        widgetView: RemoteViews,
        layoutType: String,
        warningKey: String,
    ) {
        // Order matters here: updateMaintenanceView may hide the time row that bindCharacter just
        // filled, and the partial update must come last so that it carries every change.
        bindCharacter(context, appWidgetManager, widgetId, character, timestamp, widgetView, layoutType)
        updateMaintenanceView(context, widgetView, maintenanceCode, layoutType)
        showWarningInfo(context, widgetView, warningKey)
        partiallyUpdateWidget(widgetId, appWidgetManager, widgetView)
    }

    /**
     * リソースを適用したいロケールのContextを取得する
     */
    fun localizeContext(context: Context): Context {
        // Copies the current configuration with the app's chosen locale, so resources resolve in
        // that language whatever the system locale is; the !! throws if no context is returned.
        val locale= SettingUtil.getAppLocale()
        val configuration= Configuration(context.resources.configuration).apply {
            setLocale(locale)
        }
        return context.createConfigurationContext(configuration)!!
    }

    /**
     * サーバーエラー情報を表示する
     */
    fun showErrorInfo(
        context: Context,
        widgetView: RemoteViews,
        errorKey: String?,
    ) {
        // Uses the same header text as showWarningInfo; only the detail message and the optional
        // code line differ.
        widgetView.setTextViewText(R.id.txt_warning_head, ResourceHelper.resolveTextWithDates(context,"widget_error_data_fetch_failed", null, emptyList()))

        val cache= getCharacterCache()
        // The mapped key decides both the message and whether an error number is shown; only
        // "widget_error_server_unexpected" continues past the early return below.
        val detailKey= WidgetErrorHandler.mapServerErrorToWidgetKey(errorKey)
        val message= ResourceHelper.resolveTextWithDates(context, detailKey, null, emptyList())
        widgetView.setTextViewText(R.id.txt_warning, message)
        hideMaintenance(widgetView)

        // The code row is cleared and hidden first, so every other mapped error leaves no stale
        // number from an earlier render.
        widgetView.setTextViewText(R.id.txt_warning_code, "")
        widgetView.setViewVisibility(R.id.txt_warning_code, View.GONE)

        if (detailKey != "widget_error_server_unexpected") return

        val gameCache= GameDataCache.instance
        // A null errorKey is looked up as an empty string.
        val errorRecord= gameCache.findRecordByKey(errorKey.orEmpty())
        val errorCode= errorRecord?.code
        // A missing record or a code of 0 falls back to the code of "APP_ERROR_GENERAL".
        if (errorCode != null && errorCode != 0) {
            val codeMessage= ResourceHelper.resolveTextWithDates(
                context,
                "common_dialog_error_number",
                listOf(errorCode.toString()),
                null
            )
            widgetView.setTextViewText(R.id.txt_warning_code, codeMessage)
            widgetView.setViewVisibility(R.id.txt_warning_code, View.VISIBLE)
        } else {
            val fallbackRecord= gameCache.findRecordByKey("APP_ERROR_GENERAL")
            // If the fallback record is missing too, the method returns with the code row still
            // hidden.
            val fallbackCode= fallbackRecord?.code ?: return
            val codeMessage= ResourceHelper.resolveTextWithDates(
                context,
                "common_dialog_error_number",
                listOf(fallbackCode.toString()),
                null
            )
            widgetView.setTextViewText(R.id.txt_warning_code, codeMessage)
            widgetView.setViewVisibility(R.id.txt_warning_code, View.VISIBLE)
        }
    }

    /**
     * 警告メッセージを表示する
     */
    fun showWarningInfo(
        context: Context,
        widgetView: RemoteViews,
        warningKey: String,
    ) {
        widgetView.setTextViewText(R.id.txt_warning_head, ResourceHelper.resolveTextWithDates(context,"widget_error_data_fetch_failed", null, emptyList()))
        // An empty key shows the need-login text, so callers always get some warning message.
        val message= if (warningKey.isNotEmpty()) {
            ResourceHelper.resolveTextWithDates(context, warningKey, null, emptyList())
        } else {
            ResourceHelper.resolveTextWithDates(context, "widget_error_need_login", null, emptyList())
        }
        widgetView.setTextViewText(R.id.txt_warning, message)
        hideMaintenance(widgetView)
    }

    /**
     * メンテナンス情報のビューを更新する
     */
    fun updateMaintenanceView(
        context: Context,
        widgetView: RemoteViews,
        errorKey: String?,
        layoutType: String,
    ) {
        // The maintenance text and both icons are hidden on every call, so the previous state
        // never carries over into a new render.
        widgetView.setViewVisibility(R.id.txt_maintenance, View.GONE)
        widgetView.setViewVisibility(R.id.icon_maintenance_server, View.GONE)
        widgetView.setViewVisibility(R.id.icon_maintenance_game, View.GONE)
        
        // The two maintenance keys map to the game state and the three availability keys map to
        // the server state. Anything else, null included, counts as not in maintenance.
        val statusKey= when (errorKey) {
            "SERVER_ERROR_INFO_MAINTENANCE",
            "SERVER_ERROR_GAME_MAINTENANCE"
                -> "maintenance_game"
            "SERVER_ERROR_SERVER_UNAVAILABLE",
            "SERVER_ERROR_REGION_UNAVAILABLE",
            "SERVER_ERROR_SERVICE_UNAVAILABLE"
                -> "maintenance_server"
            else -> "maintenance_not_maintenance"
        }

        // During maintenance the status text and its matching icon replace the time row; otherwise
        // the time row and its icon are made visible again.
        if (statusKey == "maintenance_server" || statusKey == "maintenance_game") {
            val message= ResourceHelper.resolveString(context, "common_status_maintenance", null)
            widgetView.setTextViewText(R.id.txt_maintenance, message)
            widgetView.setViewVisibility(R.id.txt_time, View.GONE)
            widgetView.setViewVisibility(R.id.icon_time, View.GONE)
            val iconId= if (statusKey == "maintenance_server") R.id.icon_maintenance_server else R.id.icon_maintenance_game
            widgetView.setViewVisibility(iconId, View.VISIBLE)
            showMaintenanceIcon(layoutType, widgetView)
        } else {
            widgetView.setViewVisibility(R.id.txt_time, View.VISIBLE)
            widgetView.setViewVisibility(R.id.icon_time, View.VISIBLE)
        }
    }

    /**
     * ウィジェットのレイアウトを更新する
     */
    fun updateWidgetLayout(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        isLoading: Boolean,
    ) {
        // in the chosen skin's theme (as SightBaseActivity sets it), whose attrs give the counts' colours
        val appContext= ContextThemeWrapper(localizeContext(context), ResourceHelper.getResourceId("style", SettingUtil.getString("app_skin", "Param00") + "_App"))
        val cache= getCharacterCache()
        val options= appWidgetManager.getAppWidgetOptions(widgetId)
        val minWidth= options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight= options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxWidth= options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val maxHeight= options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        val density= appContext.resources.displayMetrics.density
        // Both values are multiplied by the same density, so they stay comparable; the width comes
        // from the minimum and the height from the maximum.
        val widthDp = (minWidth * density).toInt()
        val heightDp = (maxHeight * density).toInt()
        // With density 2.0, minWidth 200 and maxHeight 150, the values are 400 and 300. Since 300
        // is not above 360, the type is "large". With minWidth 110 and maxHeight 200, the values
        // are 220 and 400, and minWidth below 180 gives "slim". With maxHeight 100 and minWidth
        // 250, 500 exceeds 2 × 200, giving "wide".
        val type= if (maxHeight >= 130) {
            if (heightDp > widthDp * 0.9) {
                if (minWidth >= 180) {
                    "tall"
                } else {
                    "slim"
                }
            } else {
                "large"
            }
        } else {
            if (widthDp > heightDp * 2) {
                "wide"
            } else {
                "small"
            }
        }
        // The cache maps the layout type to the layout resource that the view is inflated from.
        val widgetView= RemoteViews(appContext.packageName, cache.getCidIndex(type))
        // open app
        val launchIntent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            0,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // The whole background acts as one click target that opens the app's launch activity.
        widgetView.setOnClickPendingIntent(android.R.id.background, pendingIntent)

        val characterId= cache.resolveCharacterId(widgetId.toString())
        val appCharacter= SettingUtil.getAppCharacter()
        val appContentId= appCharacter?.character?.contentId
        val appToken= SettingUtil.decryptString("app_token")
        // Without an app character, the result is need_reset when the widget has no id and
        // need_login when it has one. With an app character, the step below gives
        // error_no_related_cid for a missing id, need_login for an empty decrypted token, and no
        // error otherwise.
        val errorType= if (characterId.isNullOrEmpty()) {
            if (appContentId.isNullOrEmpty()) {
                "widget_error_need_reset"
            } else {
                "widget_no_error"
            }
        } else {
            if (appContentId.isNullOrEmpty()) {
                "widget_error_need_login"
            } else {
                "widget_no_error"
            }
        }

        val (errorKey, cid) = when (errorType) {
            "widget_no_error" -> when {
                characterId.isNullOrEmpty() -> "error_no_related_cid" to null
                appToken.isEmpty() -> "widget_error_need_login" to characterId
                else -> "widget_no_error" to characterId
            }
            else -> {
                // In the first-step error cases cid stays null, so no stored data is loaded below.
                errorType to null
            }
        }

        if (errorKey == "widget_no_error") {
            // A fresh fetch runs only when loading is requested and the network is available;
            // otherwise stored parameters are used, and with none stored the widget is left
            // untouched.
            if (isLoading && ErrorDialogs.isNetworkAvailable(appContext)) {
                // The !! holds here, because "widget_no_error" is only paired with a non-empty
                // characterId.
                updateCharacterWidget(widgetId, appWidgetManager, appContext, widgetView, cid!!, type)
            } else {
                (cache.createParameter(widgetId.toString()) ?: return).let {
                    updateWithCharacter(appContext,appWidgetManager, widgetId, it, widgetView, type)
                }
            }
        } else {
            // cid is non-null only in the empty-token case, so only then does the error display
            // still show the last stored character data.
            val parameter= if (cid != null) cache.createParameter(widgetId.toString()) else null
            val characterData= parameter?.let { cache.fetchCommonWidgetData(it) }

            if (errorKey == "error_no_related_cid") {
                // showNoCharacter builds its own view, so the RemoteViews prepared above are not
                // used on this path.
                showNoCharacter(appContext,appWidgetManager, widgetId)
            } else {
                // errorKey is passed in as the warning key, so its string resource becomes the
                // warning message.
                bindCharacterState(
                    appContext, appWidgetManager, widgetId,
                    characterData?.character, characterData?.lastUpdatedAt, characterData?.maintenance, widgetView, type, errorKey
                )
            }
        }
    }
}
