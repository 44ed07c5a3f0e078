/*
 * Confirms a chosen character by first probing a status URL for the selected data center and, only
 * on HTTP 200, posting the confirmation and then, if a character was already stored, wiping and
 * rebuilding the character-bound local data before switching screens. confirmCharacter runs on the
 * caller's thread, stores the id in characterId and resolves the URL from a JSON map kept in
 * settings. checkServiceStatus then runs on an IO coroutine and calls refreshLocalData, whose
 * success callback reads the id back from characterId. The reset path saves tokens, news
 * notifications, placeholder rows and search history, drops and recreates tables, then writes the
 * saved data back.
 */
package com.quanefen.sight.presenter

import app.alarm.ScheduleNotifier
import android.content.Context
import app.provider.BaseApiProvider
import app.provider.LoginRegionHandler
import app.provider.LoginProvider
import com.quanefen.sight.dto.request.LoginRequest
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.db.dao.app.MarketItemDao
import com.quanefen.sight.db.dao.app.RetainerDao
import com.quanefen.sight.db.dao.app.ScheduleDao
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import com.quanefen.sight.db.dao.app.SightMasterDao
import com.quanefen.sight.dto.common.ApiException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.serial.SightDatabaseHelper
import app.image.ErrorDialogs
import com.google.gson.Gson
import app.market.CharacterConfirmationErrorListener
import app.database.LodestoneNewsWriter
import dto.SearchHistoryDto
import news.LodestoneNews
import app.database.NewsNotificationRepository
import app.database.SearchHistoryBatchInsert
import app.sqlcipher.ProtoUtil
import app.util.CloseUtil
import app.ui.view.LifecycleView
import java.net.HttpURLConnection
import java.net.URL

/**
 * mContext is used only to cancel alarms; the view receives overlay toggles, messages, error
 * dialogs and the final screen change.
 */
class CharacterConfirmationPresenter(private val mContext: Context, private val characterConfirmationView: LifecycleView) {

    /**
     * Written by confirmCharacter and read later by the request lambda in refreshLocalData on
     * another thread; it holds whatever id was stored last, starting empty.
     */
    private var characterId = ""

    fun confirmCharacter(cid: String) {
        // The overlay goes up before any work; each failure branch in this method and in
        // checkServiceStatus turns it off again.
        characterConfirmationView.setLoadingOverlayVisible(true)
        characterId = cid

        // サービス稼働状況チェック
        val datacenter = SettingUtil.getString("select_data_center")
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at runtime,
        // so Gson builds a typed map instead of guessing the element types.
        val type = object : TypeToken<Map<String, String>>() {}.type
        // The setting is parsed as a JSON object whose keys are data-center names and whose values
        // are URL strings; the select_data_center value is the key looked up below.
        val jsonContent = Gson().fromJson<Map<String, String>>(SettingUtil.getString("service_status_endpoints"), type)
        // Any exception from the lookup or URL parsing lands in the catch, including a key that is
        // not in the map, which yields null and cannot become a URL.
        val endPoint = try {
            URL(jsonContent[datacenter])
        }
        catch (e: Exception) {
            // The throwable is turned into a message key and shown with no callback.
            val errorKey = ErrorDialogs.throwableErrorKey(e)
            e.toString()
            characterConfirmationView.showMessageOnUi(errorKey, null)
            characterConfirmationView.setLoadingOverlayVisible(false)

            // Returning here means no network request is made and no coroutine is started without
            // a usable URL.
            return
        }

        // Network I/O runs off the main thread; the scope is created per call and not kept, so
        // nothing here cancels it when the view goes away.
        CoroutineScope(Dispatchers.IO).launch {
            checkServiceStatus(endPoint)
        }
    }

    /**
     * Blocking check of the endpoint: 200 leads to refreshLocalData, 500 shows the
     * region-unavailable message, any other code shows an error dialog built from GameDataCache,
     * and a thrown exception shows a dialog for that exception. The connection is disconnected in
     * finally on every path.
     */
    fun checkServiceStatus(endPoint: URL) {
        // エンドポイントへの接続を確認
        val connection = FirebasePerfUrlConnection.instrument(endPoint.openConnection()) as HttpURLConnection
        // One listener, tied to this presenter and the endpoint, is shared by the non-500 error
        // branch and the catch block.
        val listener = CharacterConfirmationErrorListener(this@CharacterConfirmationPresenter, endPoint)
        try {
            connection.requestMethod = "GET"
            // Reading responseCode sends the request; connection or I/O failures throw here and go
            // to the catch below.
            val responseCode = connection.responseCode
            // Only an exact 200 continues; for example 204 or 503 falls to the else branch and is
            // looked up by that code.
            if (responseCode == 200) {
                // ステータスコードが200（正常）の場合、ローカルデータ更新
                refreshLocalData()
            }
            else if (responseCode == 500) {
                // ステータスコードが500（内部エラー）の場合、エラーダイアログを表示
                characterConfirmationView.showMessageOnUi("SERVER_ERROR_REGION_UNAVAILABLE", null)
                // The overlay is hidden only on error paths; on 200 it stays up while
                // refreshLocalData runs.
                characterConfirmationView.setLoadingOverlayVisible(false)
            }
            else {
                // エラーダイアログを表示
                characterConfirmationView.showErrorDialog(ApiException(GameDataCache.instance.findRecordById(responseCode)), listener)
                characterConfirmationView.setLoadingOverlayVisible(false)
            }
        }
        catch (e: Exception) {
            e.toString()
            // The raw exception goes to the same dialog method as API errors, with the shared
            // listener.
            characterConfirmationView.showErrorDialog(e, listener)
            characterConfirmationView.setLoadingOverlayVisible(false)
        }
        finally {
            // 接続を切断
            connection.disconnect()
        }
    }

    /**
     * Posts the confirmation through LoginProvider, which supplies the headers to the requestApi
     * lambda. The region code is "na" upper-cased, giving "NA". onFailure and onCompleted are
     * null, the preset error dialog is not disabled and keepOverlay is true.
     */
    private fun refreshLocalData() {
        LoginProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(requestApi = { headers ->
            SightApplication.instance.loginService.postCharacter(headers, characterId, LoginRequest.ConfirmCharacter("na".uppercase()))
        }, onSuccess = LoginRegionHandler {
            // A null result skips both the reset and the screen change.
            if (it != null) {
                // The reset runs only when a character was already stored; a first confirmation
                // goes straight to changeScreen.
                if (SettingUtil.getAppCharacter() != null) {
                    // 選択されているキャラクター情報の削除
                    SettingUtil.removeKey("app_character")

                    // 通知アラームの削除
                    ScheduleNotifier.cancelAlarms(mContext)

                    // 紐づくPreferenceの保持
                    val token = CloseUtil.readValue("token")
                    // The token and resource-url values are read before the tables are dropped and
                    // are written back once the rebuild finishes.
                    val resourceUrl = CloseUtil.readValue("resource-url")
                    // The news notifications are captured here because t_news_notifications is
                    // dropped and recreated empty below.
                    val newsNotifications = NewsNotificationRepository.getNewsNotifications()

                    // Each database block pairs setTransactionSuccessful with endTransaction in
                    // finally, so a read or write counts as complete only when it finishes; if it
                    // throws, the transaction ends without that mark. A missing helper makes the
                    // result null.
                    val placeholders = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")?.let { helper ->
                        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            // The rows listed by SightMasterDao are kept in memory and re-added
                            // through LodestoneNewsWriter after the rebuild.
                            val skeletons = SightMasterDao(1, database).listByType()
                            database.setTransactionSuccessful()
                            skeletons
                        }
                        finally {
                            database.endTransaction()
                        }
                    }

                    val searchHistories = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")?.let { helper ->
                        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            // Reads every search-history row, newest first by searchedAt, so the
                            // saved list keeps that order.
                            val cursor = database.query("t_search_history", null, null, null, null, null, " searchedAt DESC")
                            val histories = ArrayList<SearchHistoryDto>()
                            try {
                                while (cursor.moveToNext()) {
                                    histories.add(SearchHistoryDao.readSearchHistory(cursor))
                                }
                            }
                            finally {
                                // The cursor is closed in its own finally, so a row that fails to
                                // parse still releases it before the transaction ends.
                                cursor.close()
                            }
                            database.setTransactionSuccessful()
                            histories
                        }
                        finally {
                            database.endTransaction()
                        }
                    }

                    // アプリ用・ゲーム用以外のデータベースの場合、キャラクターに紐づくテーブルを作り直す
                    val appDb = SightDatabaseHelper.getInstance(SightApplication.instance.baseContext, "app.db")!!
                    // The table rebuild depends on the database name reported by the app.db
                    // helper.
                    val databaseName = appDb.databaseName
                    // Tables are rebuilt only when that name is neither sight.sqlite nor
                    // game.sqlite.
                    if (databaseName != "sight.sqlite" && databaseName != "game.sqlite") {
                        // The password comes from the helper registered under the reported
                        // database name, not from appDb itself.
                        val password = SightDatabaseHelper.getInstance(appDb.context, databaseName)?.password
                        // All the DROP and CREATE statements below run on this one writable
                        // handle, outside the transactions used by the reads and writes around
                        // them.
                        val writableDatabase = appDb.getWritableDatabase(password)
                        // Each table is dropped before it is created, so the plain CREATE TABLE
                        // statements without IF NOT EXISTS do not fail on an existing table.
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_character")
                        writableDatabase.execSQL("CREATE TABLE t_character(cid            TEXT PRIMARY KEY NOT NULL,accid          INTEGER NOT NULL,name           TEXT NOT NULL,dcName         TEXT NOT NULL,world          TEXT NOT NULL,portrait       TEXT NOT NULL,skills         BLOB,gc             BLOB,fc             BLOB,classJob       TEXT,jobStone       BLOB,lodestonecid   TEXT);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_schedule")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_schedule_member")
                        // Some tables are recreated through DAO createTables calls instead of
                        // inline SQL, after their tables are dropped here.
                        ScheduleDao.createTables(writableDatabase)
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_item")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_item_status")
                        ItemListDao.createTables(writableDatabase)
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_retainer")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_market_listing_retainer_selection")
                        RetainerDao.createTables(writableDatabase)
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_market_listing_expiry")
                        writableDatabase.execSQL("CREATE TABLE t_market_listing_expiry(itemId     String PRIMARY KEY,catalogId  INTEGER NOT NULL,createdAt  BIGINT NOT NULL);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_update")
                        writableDatabase.execSQL("CREATE TABLE t_update(type TEXT PRIMARY KEY NOT NULL,updated INTEGER);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_lodestone_news")
                        writableDatabase.execSQL("CREATE TABLE t_lodestone_news(language   TEXT PRIMARY KEY NOT NULL,queriedAt  BIGINT DEFAULT 0,updatedAt  BIGINT DEFAULT 0,viewedAt   BIGINT DEFAULT 0);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_schedule_alarm_setting")
                        writableDatabase.execSQL("CREATE TABLE t_schedule_alarm_setting(sid          TEXT PRIMARY KEY,fireDateTime LONG NOT NULL,alarmKey     INTEGER NOT NULL);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_notification_badge_count")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_notification_badge_ids")
                        // IF NOT EXISTS has no effect here because the matching DROP ran just
                        // before.
                        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_count(type   TEXT NOT NULL PRIMARY KEY,count  INTEGER NOT NULL );")
                        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_ids(type   TEXT NOT NULL,id     TEXT NOT NULL, PRIMARY KEY (type, id) );")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_news_notification_settings")
                        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_news_notification_settings(language   TEXT NOT NULL,categories TEXT );")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_news_notifications")
                        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_news_notifications(url                TEXT PRIMARY KEY NOT NULL, category           TEXT, title              TEXT, createdAt          BIGINT, dialogDisplayTime  BIGINT );")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_character_world")
                        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_character_world(loginStatusCode    INTEGER ,getBagFlag         BOOLEAN ,world              TEXT ,currentWorld       TEXT );")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_online_character")
                        writableDatabase.execSQL("CREATE TABLE t_online_character(cid            TEXT PRIMARY KEY NOT NULL);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship")
                        writableDatabase.execSQL("CREATE TABLE t_fellowship (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,enquete_started_at BIGINT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,bbs_last_updated_character_name TEXT ,hierarchy INTEGER ,updated_at BIGINT);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_timestamp")
                        writableDatabase.execSQL("CREATE TABLE t_fellowship_timestamp (fid TEXT KEY NOT NULL, type TEXT KEY NOT NULL, timestamp BIGINT, PRIMARY KEY (fid, type));")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_detail")
                        writableDatabase.execSQL("CREATE TABLE t_fellowship_detail (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,memo BLOB ,member_count INTEGER ,topic TEXT ,enquete_started_at BIGINT ,enquete_sentence TEXT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,member_last_updated_at BIGINT ,general_last_updated_at BIGINT ,hierarchy INTEGER ,leader_character_id TEXT ,leader_character_name TEXT ,leader_character_world TEXT ,modify_last_updated_at BIGINT);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_bbs")
                        writableDatabase.execSQL("CREATE TABLE t_fellowship_bbs (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,emote_id INTEGER ,text TEXT ,created_at BIGINT ,PRIMARY KEY (fid, cid, created_at));")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_members")
                        writableDatabase.execSQL("CREATE TABLE t_fellowship_members (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,hierarchy INTEGER ,joined_at BIGINT ,PRIMARY KEY (fid, cid, joined_at));")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_enquete")
                        writableDatabase.execSQL("CREATE TABLE t_fellowship_enquete (fid TEXT ,started_at BIGINT ,sentence TEXT ,answer_item BLOB ,answer_period BIGINT ,answer_result BLOB ,answer_number INTEGER DEFAULT -1);")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_favorite_market_item")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_market_item_check_times")
                        MarketItemDao.createTables(writableDatabase)
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_search_history")
                        // t_search_history is recreated empty here; the rows saved earlier are
                        // inserted back after the rebuild.
                        writableDatabase.execSQL("CREATE TABLE t_search_history(type       INTEGER NOT NULL,searchText TEXT NOT NULL,searchedAt BIGINT,PRIMARY KEY (type, searchText));")
                        // The chat tables are dropped and not recreated in this block.
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_chat_room")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_message")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_message_hide")
                        writableDatabase.execSQL("DROP TABLE IF EXISTS t_chat_send")
                    }

                    // Restores the preference values saved before the rebuild.
                    CloseUtil.writeValue(token, "token")
                    CloseUtil.writeValue(resourceUrl, "resource-url")

                    // A null or empty list skips the restore.
                    if (newsNotifications != null && newsNotifications.isNotEmpty()) {
                        newsNotifications.forEach { newsNotification ->
                            NewsNotificationRepository.saveNewsNotification(newsNotification)
                        }
                    }

                    // 各プレースホルダクラスを再追加する
                    placeholders!!.forEach { placeholder ->
                        val applicationContext = SightApplication.instance.applicationContext
                        // Each placeholder must be a LodestoneNews; any other type makes this cast
                        // throw ClassCastException.
                        val writer = LodestoneNewsWriter(placeholder as LodestoneNews)
                        // Each placeholder gets its own transaction, so if one write fails, the
                        // ones before it stay committed.
                        SightDatabaseHelper.getInstance(applicationContext, "app.db")?.let { helper ->
                            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                            try {
                                writer.execute(database)
                                database.setTransactionSuccessful()
                            }
                            finally {
                                database.endTransaction()
                            }
                        }
                    }
                    val applicationContext = SightApplication.instance.applicationContext
                    // orEmpty turns a null list, from a missing helper during the read, into an
                    // empty batch.
                    val batchInsert = SearchHistoryBatchInsert(searchHistories.orEmpty())
                    SightDatabaseHelper.getInstance(applicationContext, "app.db")?.let { helper ->
                        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            batchInsert.execute(database)
                            database.setTransactionSuccessful()
                        }
                        finally {
                            database.endTransaction()
                        }
                    }

                    // These two settings are cleared only on the reset path, after the restore.
                    SettingUtil.removeKey("address_book_request_id")
                    SettingUtil.removeKey("visible_online_status")
                }
                // Runs for every non-null result, whether or not the reset ran.
                characterConfirmationView.changeScreen()
            }
        }, onFailure = null, onCompleted = null, disablePresetErrorDialog = false, keepOverlay = true))
    }
}
