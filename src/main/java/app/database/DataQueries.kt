package app.database

import app.chat.serial.DatabaseCallback
import app.chat.serial.SightDatabaseHelper
import announcement.Announcement
import app.chat.stamp.ApiErrorInfo
import app.chat.stamp.SightReactionEmoji
import app.chat.stamp.Descriptor
import app.chat.stamp.ReactionFilter
import app.db.dao.ErrorDefineDao
import app.db.dao.GameEntryDao
import app.media.MediaRealm
import app.model2.SightHomeBackground
import app.reaction.ReactionEmojiSaver
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppDataDao
import com.quanefen.sight.db.dao.app.CodeDao
import com.quanefen.sight.db.dao.app.SightMasterDao
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import android.util.Log
import net.sqlcipher.database.SQLiteDatabase

/**
 * SQLCipher 데이터베이스(sight.sqlite, game.sqlite)에서 데이터를 조회하는 함수 모음.
 * 각 조회는 트랜잭션 안에서 콜백을 실행한다.
 */
object DataQueries {

    /**
     * Returns without doing anything when sight.sqlite has no helper. setTransactionSuccessful is
     * reached only if the callback returns, so a throw ends the SQLite transaction without marking
     * it successful.
     */
    fun syncReactionEmojis() {
        val appContext = SightApplication.R.getApplicationContext()
        val emojiSync: DatabaseCallback<Any?> = ReactionEmojiSeed()
        val helper = SightDatabaseHelper.getInstance(appContext, "sight.sqlite")
        if (helper == null) return
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            emojiSync.execute(database)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Yields null both when no helper exists and when the callback returns null, so callers cannot
     * tell those cases apart. The cast is unchecked, so a wrong element type fails only where an
     * element is used.
     */
    fun loadDaoTwo(): List<Announcement>? {
        @Suppress("UNCHECKED_CAST")
        val result: List<Announcement>?
        val appContext = SightApplication.R.getApplicationContext()
        val daoTwoQueryCallback: DatabaseCallback<Any?> = DaoTwoQuery()
        val helper = SightDatabaseHelper.getInstance(appContext, "sight.sqlite")
        result = if (helper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = daoTwoQueryCallback.execute(database) as List<Announcement>?
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        return result
    }

    /**
     * AppErrorDefineQuery either returns a list, possibly empty, or throws, so null here means
     * only that no helper exists.
     */
    fun loadErrorDefines(): List<ApiErrorInfo>? {
        @Suppress("UNCHECKED_CAST")
        val result: List<ApiErrorInfo>?
        val appContext = SightApplication.R.getApplicationContext()
        val appErrorDefineQueryCallback: DatabaseCallback<Any?> = AppErrorDefineQuery()
        val helper = SightDatabaseHelper.getInstance(appContext, "sight.sqlite")
        result = if (helper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = appErrorDefineQueryCallback.execute(database) as List<ApiErrorInfo>?
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        return result
    }

    /**
     * Unlike the other loaders, this returns an empty list rather than null when game.sqlite has
     * no helper. It opens the database with getWritableDatabase and no transaction, and selects
     * every row and column of dao.tableName in no specified order.
     */
    fun loadGameEntries(): List<SightHomeBackground> {
        val context = SightApplication.R.getApplicationContext()
        val helper = SightDatabaseHelper.getInstance(context, "game.sqlite")
        if (helper == null) return ArrayList()
        val sqLiteDatabase = helper.getWritableDatabase(helper.password)
        val dao = GameEntryDao(sqLiteDatabase)
        val query = "SELECT * FROM " + dao.tableName
        // The cursor is closed by use on every path; a row that fails to read is logged and skipped.
        val cursor = sqLiteDatabase.query(query)
        return cursor.use { c ->
            val currencyLedgerHistoryResponse = ArrayList<SightHomeBackground>()
            // Each readable row becomes one SightHomeBackground in cursor order; for example,
            // three readable rows and one that throws give a list of three.
            while (c.moveToNext()) {
                try {
                    val key = c.getInt(c.getColumnIndex("Key"))
                    val category = c.getString(c.getColumnIndex("Category"))
                    val displayName = c.getString(c.getColumnIndex("DisplayName"))
                    val displayVersion = c.getString(c.getColumnIndex("DisplayVersion"))
                    val displayOrder = c.getInt(c.getColumnIndex("DisplayOrder"))
                    val imageUrl = c.getString(c.getColumnIndex("ImageUrl"))
                    val quest = c.getInt(c.getColumnIndex("Quest"))
                    val view = SightHomeBackground(
                        key,
                        category,
                        displayName,
                        displayVersion,
                        displayOrder,
                        imageUrl,
                        quest
                    )
                    currencyLedgerHistoryResponse.add(view)
                } catch (e: Exception) {
                    // Logging instead of rethrowing keeps one bad row from discarding the rows
                    // already collected.
                    Log.w("DataQueries", e.toString(), e)
                }
            }
            currencyLedgerHistoryResponse
        }
    }

    fun loadDaoFive(): List<Descriptor>? {
        @Suppress("UNCHECKED_CAST")
        var result: List<Descriptor>? = null
        val context2 = SightApplication.R.getApplicationContext()
        val callback: DatabaseCallback<Any?> = DaoFiveQuery()
        val helper = SightDatabaseHelper.getInstance(context2, "sight.sqlite")
        // Returns null at once without a helper; result also stays null if DaoFiveQuery yields
        // null.
        if (helper == null) return null
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            result = callback.execute(database) as List<Descriptor>?
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return result
    }

    /** The chat stamps (SightStamp rows of a stamp-type dao); null without a helper. */
    fun loadStamps(): List<app.chat.stamp.Stamp>? {
        // Calls SightMasterDao directly instead of through a callback class. It returns from
        // inside try, so finally still ends the transaction after the result is taken.
        val helper = SightDatabaseHelper.getInstance(SightApplication.R.getApplicationContext(), "sight.sqlite") ?: return null
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            @Suppress("UNCHECKED_CAST")
            val result = SightMasterDao(2, database).listByType() as List<app.chat.stamp.Stamp>
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Follows the same path as loadDaoFive, with DaoFourQuery and ReactionFilter elements.
     */
    fun loadDaoFour(): List<ReactionFilter>? {
        @Suppress("UNCHECKED_CAST")
        var result: List<ReactionFilter>? = null
        val context2 = SightApplication.R.getApplicationContext()
        val callback: DatabaseCallback<Any?> = DaoFourQuery()
        val helper = SightDatabaseHelper.getInstance(context2, "sight.sqlite")
        if (helper == null) return null
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            result = callback.execute(database) as List<ReactionFilter>?
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return result
    }

    class DaoFourQuery : DatabaseCallback<Any?> {
        override fun execute(database: SQLiteDatabase): Any? {
            // AppDataDao gets type argument 4, and loadDaoFour casts the returned list.
            return AppDataDao(4, database).listAll()
        }
    }

    class ReactionEmojiSeed : DatabaseCallback<Any?> {
        override fun execute(database: SQLiteDatabase): Any? {
            val defaultCategory = CodeDao.defaultCategory
            ReactionEmojiRealmObject()
            FrequentlyReactionEmojiRealmObject()
            // Reads every SightReactionEmoji row, ordered by Category and then DisplayOrder, so
            // the list handed to ReactionEmojiSaver keeps that order.
            val query = database.query(
                "SightReactionEmoji",
                null,
                null,
                null,
                null,
                null,
                "Category ASC , DisplayOrder ASC"
            )
            val collection = ArrayList<SightReactionEmoji>()
            try {
                while (query.moveToNext()) {
                    collection.add(CodeDao.readCodeEntry(query))
                }
            } finally {
                // The cursor is closed before any Realm work starts, even if readCodeEntry throws.
                query.close()
            }
            val defaultCategory2 = ReactionEmojiSaver(collection)
            val realmManager = MediaRealm.DEFAULT.getManager()
            val openRealm = realmManager.openRealm()
            // The Realm write runs while the caller's SQLite transaction is still open; only the
            // Realm transaction is committed here, and syncReactionEmojis ends the SQLite one.
            openRealm.beginTransaction()
            defaultCategory2.invoke(openRealm)
            openRealm.commitTransaction()
            openRealm.close()
            // Returns null because the rows are written to Realm rather than handed back.
            return null
        }
    }

    class AppErrorDefineQuery : DatabaseCallback<Any?> {
        override fun execute(database: SQLiteDatabase): Any? {
            ErrorDefineDao(database)
            // Reads all rows of SightAppErrorDefine with no ordering; each becomes an ApiErrorInfo
            // built from DefineName, DefineValue and Pattern.
            val query = database.query("SightAppErrorDefine", null, null, null, null, null, null)
            val collection = ArrayList<ApiErrorInfo?>()
            try {
                while (query.moveToNext()) {
                    val intValue = query.getInt(query.getColumnIndex("Key"))
                    val defineName = query.getString(query.getColumnIndex("DefineName"))
                    val defineValue = query.getInt(query.getColumnIndex("DefineValue"))
                    val pattern = query.getString(query.getColumnIndex("Pattern"))
                    collection.add(ApiErrorInfo(defineName, defineValue, pattern))
                }
                // A return inside try still runs finally, so the cursor closes after the list is
                // complete; an empty table gives an empty list, not null.
                return collection
            } finally {
                query.close()
            }
        }
    }

    class DaoFiveQuery : DatabaseCallback<Any?> {
        override fun execute(database: SQLiteDatabase): Any? {
            // SightMasterDao gets type argument 5, and loadDaoFive casts the returned list.
            return SightMasterDao(5, database).listByType()
        }
    }

    class DaoTwoQuery : DatabaseCallback<Any?> {
        override fun execute(database: SQLiteDatabase): Any? {
            // AppDataDao gets type argument 2, and loadDaoTwo casts the returned list to
            // Announcement elements.
            return AppDataDao(2, database).listAll()
        }
    }
}
