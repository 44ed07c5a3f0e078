/*
 * Fetches the free company list through the provider from SingletonHolder, mirrors it into the
 * app.db fellowship tables and keeps a sorted copy in fellowships for the view. refreshIfStale
 * decides whether to call loadFellowships or read straight from the database. On success the
 * response is written, or the tables are cleared if it is empty, and per-company timestamps are
 * read back before setFellowships sorts the list. On failure the database copy is shown, followed
 * by a dialog or a retry prompt.
 */
package app.market

import android.content.Context
import app.database.FellowshipQuery
import app.database.FellowshipListWriter
import activity.tracker.GameDataCache
import app.image.ErrorDialogs
import app.model.FreeCompanyReadState
import app.provider.BaseApiProvider
import app.provider.SingletonHolder
import app.provider.FellowshipsRequestCoroutine
import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil
import app.ui.view.DismissListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.db.dao.app.FellowshipDetailDao
import com.quanefen.sight.db.dao.app.SightMasterDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FellowshipListResponse
import util001.framework.init.BA
import java.util.ArrayList
import java.util.Collections

/**
 * フリーカンパニー一覧画面のプレゼンター
 *
 * フリーカンパニーのリスト取得・キャッシュ管理・UIへの反映を担う。
 */
class FellowshipPresenter(
    val context: Context,
    val fellowshipView: DismissListener
) {
    /** キャッシュ済みフリーカンパニー一覧 */
    @set:JvmName("setFellowshipsProperty")
    var fellowships: List<FreeCompanyReadState> = emptyList()

    /** 次回アクセス時にフリーカンパニーを再取得するかどうか */
    var needsRefresh: Boolean = true

    /**
     * フリーカンパニーリストを API から取得する。
     *
     * @param needsRefresh true の場合、取得後に一覧を画面へ反映しない
     */
    fun loadFellowships(needsRefresh: Boolean) {
        val provider: BaseApiProvider = SingletonHolder.getInstance()

        // Runs with the parsed response. A null response ends the callback without touching the
        // view, the database or the cache.
        val onComplete: (FellowshipListResponse?) -> Unit = onComplete@{ response ->
            if (response == null) return@onComplete
            fellowshipView.showContent(true)
            // With no companies in the response, every fellowship table is emptied and the list
            // timestamp is still stamped, so refreshIfStale treats the empty result as fresh for
            // the next 30 minutes.
            if (response.fellowships.isEmpty()) {
                // 一覧が空なら関連テーブルを消去し、取得日時を記録する
                val clearHelper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                val cleared: Boolean? = if (clearHelper == null) {
                    null
                } else {
                    // The transaction ended in finally commits only if setTransactionSuccessful
                    // was reached, so a failure part-way through applies none of the deletes.
                    val database = ProtoUtil.openDatabase(clearHelper, clearHelper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        database.delete("t_fellowship", null, null)
                        FellowshipDetailDao(database)
                        database.delete("t_fellowship_detail", null, null)
                        database.delete("t_fellowship_bbs", null, null)
                        database.delete("t_fellowship_members", null, null)
                        val timestampDao = SightMasterDao(0, database)
                        database.delete("t_fellowship_timestamp", null, null)
                        // Stamped with the current time under the same keys that refreshIfStale
                        // reads through loadTimestamp.
                        timestampDao.upsertTimestamp(System.currentTimeMillis(), "fellowship", "list_updated_at")
                        database.setTransactionSuccessful()
                        true
                    } finally {
                        database.endTransaction()
                    }
                }
                cleared!!
            } else {
                // 取得した一覧を DB に書き込む
                val savedFellowships = response.fellowships
                val applicationContext = SightApplication.instance.applicationContext
                val writer = FellowshipListWriter(savedFellowships)
                val writeHelper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                val written = if (writeHelper == null) {
                    null
                } else {
                    val database = ProtoUtil.openDatabase(writeHelper, writeHelper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val result = writer.execute(database)
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                }
                written as Boolean
            }

            // 各フリーカンパニーの取得日時を DB から読み込む
            val responseFellowships = response.fellowships
            val readHelper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
            var list: ArrayList<FreeCompanyReadState>? = null
            if (readHelper != null) {
                val database = ProtoUtil.openDatabase(readHelper, readHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val timestampDao = SightMasterDao(0, database)
                    list = ArrayList()
                    for (fellowship in responseFellowships) {
                        val timestamps = timestampDao.getTimestamps(fellowship.freeCompanyFid)
                        list.add(FreeCompanyReadState(timestamps, fellowship))
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            setFellowships(list!!)
            // Here needsRefresh is the parameter, not the property. refreshIfStale always passes
            // false, so the sorted list is shown.
            if (!needsRefresh) {
                fellowshipView.showFellowships(fellowships)
            }
        }

        // On any request failure the list last saved in the database is loaded and sorted, so the
        // screen shows that copy before the error UI appears.
        val onError: (Exception) -> Unit = onError@{ e ->
            val list = FellowshipQuery.loadFellowships()
            setFellowships(list)
            val view = fellowshipView
            if (!needsRefresh) {
                view.showFellowships(fellowships)
            }
            view.showError(0, e)
            view.onRefreshDone(false)
            // The retry listener receives this presenter and the same needsRefresh flag that this
            // call got.
            val retryListener = FellowshipRetryListener(this@FellowshipPresenter, needsRefresh)
            val errorCode = ErrorDialogs.throwableErrorKey(e)
            // Maintenance-type keys skip the generic API error prompt. They open a dialog only
            // when the game data cache has both a record and a dialog for the key and the context
            // is a SightBaseActivity; otherwise nothing more is shown.
            when (errorCode) {
                BA.uA,
                BA.vA,
                "SERVER_ERROR_GAME_MAINTENANCE",
                BA.tA,
                "SERVER_ERROR_FELLOW_GAME_MAINTENANCE" -> {
                    // メンテナンス等はエラー定義が見つかった場合のみダイアログ表示
                    val error = GameDataCache.instance.findRecordByKey(errorCode)
                    if (error == null || GameDataCache.instance.findDialogByKey(errorCode) == null) return@onError
                    (context as? SightBaseActivity)?.let { ErrorDialogs.handleError(it, ApiException(error), null, false) }
                }
                else -> view.showApiError(e, retryListener)
            }
        }

        provider.launchRequest(
            BaseApiProvider.ApiRequestData(
                { headers -> FellowshipsRequestCoroutine()(headers) },
                null,
                onComplete,
                onError,
                null,
                true
            )
        )
    }

    /**
     * フリーカンパニーリストを更新日時の新しい順に並べ替えて保持する。
     *
     * @param items フリーカンパニーリスト
     */
    fun setFellowships(items: List<FreeCompanyReadState>) {
        // 更新日時の新しい順にソート
        Collections.sort(
            items,
            UpdatedAtComparator()
        )
        // The list passed in is sorted in place before being stored, so the caller's list is
        // reordered too.
        this.fellowships = items
    }

    /**
     * フリーカンパニーキャッシュの状態を確認し、必要なら再取得または反映する。
     *
     * - needsRefresh が true: API から強制再取得
     * - キャッシュが期限切れ: API から再取得
     * - キャッシュが有効: DB から取得して UI に反映
     */
    fun refreshIfStale() {
        val retentionMs = FellowshipQuery.loadTimestamp("fellowship", "list_updated_at")
        when {
            needsRefresh -> {
                loadFellowships(false)
                // The flag is cleared right after the call, so only the first visit forces a
                // reload and later visits fall back to the age check.
                needsRefresh = false
            }
            // The value 1_800_000 ms is 30 minutes. With a stamp at T, a visit at T + 1_800_001
            // reloads, while one at T + 1_000_000 uses the database copy.
            retentionMs + 1_800_000 < System.currentTimeMillis() -> {
                loadFellowships(false)
                needsRefresh = false
            }
            else -> {
                val items = FellowshipQuery.loadFellowships()
                setFellowships(items)
                fellowshipView.showFellowships(this.fellowships)
            }
        }
    }

    /**
     * フリーカンパニーを更新日時の新しい順 (降順) にソートする比較器。
     */
    internal class UpdatedAtComparator : Comparator<FreeCompanyReadState> {
        /**
         * Orders by updatedAt, newest first, and puts null entries last. For a.updatedAt 100 and
         * b.updatedAt 200, 200.compareTo(100) is positive, so a sorts after b.
         */
        override fun compare(a: FreeCompanyReadState?, b: FreeCompanyReadState?): Int {
            if (a == null && b == null) return 0
            if (a == null) return 1
            if (b == null) return -1
            return b.updatedAt.compareTo(a.updatedAt)
        }
    }
}
