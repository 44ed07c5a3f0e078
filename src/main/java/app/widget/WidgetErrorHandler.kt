/*
 * Turns server error codes into widget error keys and passes each key to hooks that subclasses
 * implement, such as applyError and showError. The cid-based path and the parameter-based path do
 * the same thing: mapServerErrorToWidgetKey runs first, unknown codes are dropped, maintenance
 * codes go to the apply hook with the raw code, and every other code goes to the show hook with
 * the mapped key. The default parameter hooks cast to WidgetDataParameter and call the cid hooks.
 * The class also builds parameters from a widget id, truncates timestamps to local midnight, and
 * stops the periodic update work once no widget is left.
 */
package app.widget

import android.content.Context
import androidx.work.WorkManager
import app.alarm.WidgetProviderRegistry
import com.quanefen.sight.SightApplication

abstract class WidgetErrorHandler {

    abstract fun getLabel(widgetId: Int): String
    abstract fun getCidIndex(cid: String): Int

    abstract fun resolveCharacterId(wid: String): String?

    abstract fun applyError(cid: String, errorKey: String?)
    abstract fun showError(cid: String, errorKey: String?)

    abstract fun fetchCommonWidgetData(parameter: WidgetParameter): CommonWidgetData?

    /**
     * ウィジェットパラメータを生成する。CharacterIDが解決できない場合はnullを返す。
     */
    open fun createParameter(wid: String): WidgetParameter? {
        // When resolveCharacterId returns null, createParameter also returns null, so callers get
        // no parameter for that widget.
        val cid = resolveCharacterId(wid) ?: return null
        return WidgetDataParameter(cid)
    }

    abstract fun isWidgetActive(widgetId: Int): Boolean
    abstract fun isWidgetUpdating(widgetId: Int): Boolean

    /**
     * サーバーエラーを処理する
     */
    fun handleServerError(cid: String, errorKey: String?) {
        // For example, "SERVER_ERROR_SESSION_INVALID" maps to "widget_error_need_reset" and
        // reaches showError, while a null or unlisted code maps to
        // "widget_error_server_unexpected" and nothing happens.
        val widgetKey = mapServerErrorToWidgetKey(errorKey);
        if(widgetKey == "widget_error_server_unexpected") {
            // 未定義のエラーは無視する
            return
        }

        // メンテナンスは専用処理
        if(widgetKey == "widget_error_server_maintenance") {
            // applyError gets the raw server code, not the mapped key, so the five codes that map
            // to maintenance can still be told apart there.
            applyError(cid, errorKey)
            return
        }

        // エラーの設定
        showError(cid, widgetKey)
    }

    /**
     * パラメータ単位でサーバーエラーを処理する
     */
    fun handleParameterServerError(parameter: WidgetParameter, errorKey: String?) {
        // Same branching as handleServerError, but the hooks take the whole parameter, so
        // subclasses can override them for other parameter types.
        val widgetKey = mapServerErrorToWidgetKey(errorKey);
        if(widgetKey == "widget_error_server_unexpected") {
            // 未定義のエラーは無視する
            return
        }

        // メンテナンスは専用処理
        if(widgetKey == "widget_error_server_maintenance") {
            applyParameterError(parameter, errorKey)
            return
        }

        // エラーの設定
        showParameterError(parameter, widgetKey)
    }

    open fun applyParameterError(parameter: WidgetParameter, errorKey: String?) {
        // Only WidgetDataParameter targets are supported; any other target type throws
        // ClassCastException unless overridden.
        applyError((parameter as WidgetDataParameter).characterId, errorKey)
    }

    open fun showParameterError(parameter: WidgetParameter, errorKey: String?) {
        // Like applyParameterError, this casts to WidgetDataParameter, but it passes on the mapped
        // widget key rather than the raw code.
        showError((parameter as WidgetDataParameter).characterId, errorKey)
    }

    companion object {
        /**
         * サーバーエラーをエラーキー文字列にマッピングする
         */
        @JvmStatic
        fun mapServerErrorToWidgetKey(error: String?): String {
            // Matching uses string equality, so a code with different case or extra spaces falls
            // through to else.
            return when(error) {
                // 利用制限
                "SERVER_ERROR_API_ACCOUNT_REQUEST_LIMIT",
                "SERVER_ERROR_WORLD_REQUEST_LIMIT"
                -> "widget_error_need_await"

                // 要更新
                "SERVER_ERROR_API_OLD_WIDGET_VERSION"
                -> "widget_error_need_update"

                // 要復旧
                "SERVER_ERROR_SESSION_INVALID"
                -> "widget_error_need_reset"

                "WIDGET_ERROR_LOGIN_REQUIRED"
                -> "widget_error_need_login"

                // サーバ異常
                "SERVER_ERROR_SERVICE_UNAVAILABLE",
                "SERVER_ERROR_SERVER_UNAVAILABLE"
                -> "widget_error_server_maintenance"

                // サーバメンテナンス
                "SERVER_ERROR_GAME_MAINTENANCE",
                "SERVER_ERROR_INFO_MAINTENANCE",
                "SERVER_ERROR_REGION_UNAVAILABLE"
                -> "widget_error_server_maintenance"

                // アカウント不一致
                "SERVER_ERROR_ACCOUNT_MISSMATCH"
                -> "widget_error_need_account_change"

                else ->
                    "widget_error_server_unexpected"
            }
        }

        @JvmStatic
        /**
         * UNIXタイムスタンプの時刻を00:00:00.000に切り捨てる
         */
        fun truncateToDay(timestamp: Long): Long {
            // Calendar.getInstance uses the default time zone, so 23:59:59.999 local time
            // truncates to that day's 00:00:00.000, and one millisecond later it truncates to the
            // next day's.
            val calendar = java.util.Calendar.getInstance()
            calendar.setTimeInMillis(timestamp)
            calendar[java.util.Calendar.HOUR_OF_DAY] = 0
            calendar[java.util.Calendar.MINUTE] = 0
            calendar[java.util.Calendar.SECOND] = 0
            calendar[java.util.Calendar.MILLISECOND] = 0
            return calendar.getTimeInMillis()
        }
    }

    open fun updateWidgets(context: Context, widgetIds: IntArray?) {
        if (context == null) {
            return
        }
        val manager = WidgetProviderRegistry()
        // If any widget still exists, the method returns and the periodic work keeps running;
        // otherwise the work is cancelled by its unique name through the application context, not
        // the context passed in.
        if (manager.hasAnyWidget(context)) {
            return
        }
        // ウィジェットが無ければ定期更新ワークを止める
        WorkManager.getInstance(SightApplication.instance.applicationContext)
            .cancelUniqueWork("AppWidgetUpdateWork")
    }
}
