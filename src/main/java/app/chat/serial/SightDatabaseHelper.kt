/*
 * Manages up to three SQLCipher-encrypted databases (game.sqlite, sight.sqlite and app.db) and
 * keeps one cached helper per name in the companion object. Callers get a helper through
 * getInstance, which loads the native libraries once before any helper is built. The other members
 * reuse that helper's password whenever they open a database. resetFromAssets and restoreFromFile
 * replace a database by letting the helper create a fresh file at the right path and then
 * overwriting its bytes. onCreate builds the full schema only for app.db, onUpgrade applies each
 * version step above the stored version in ascending order up to 27, and recreateTables rebuilds
 * most app.db tables in place.
 */
package app.chat.serial

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteException
import app.model4.ChatMessage
import app.model4.EmptyChatMessage
import app.model4.QuoteChatMessage
import app.model4.TextChatMessage
import com.quanefen.sight.db.dao.app.AdaptedDao
import com.quanefen.sight.db.dao.app.AppDataDao
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.db.dao.app.MarketItemDao
import com.quanefen.sight.db.dao.app.RetainerDao
import com.quanefen.sight.db.dao.app.ScheduleDao
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Open helper at schema version 27 for every name. The name passed to the constructor decides
 * which branches of onCreate, onUpgrade and recreateTables run, and the constructor used decides
 * whether a password is set.
 */
class SightDatabaseHelper: SQLiteOpenHelper
{
	// Process-wide state shared by all callers: the library-loaded flag and one cached helper for
	// each of the three accepted database names.
	companion object
	{
	// Set once the SQLCipher native libraries have been loaded
	var libsLoaded: Boolean = false
	// Filled lazily by getInstance on the first request for the matching name; each stays null
	// until then and is read again by closeAll and later getInstance calls.
	var appHelper: SightDatabaseHelper? = null
	var sightHelper: SightDatabaseHelper? = null
	var gameHelper: SightDatabaseHelper? = null
	
	// Closes every helper that has been created so far. The references are not cleared, so later
	// getInstance calls keep returning these same helper objects.
	@JvmStatic
	fun closeAll()
		{
		appHelper?.close()
		sightHelper?.close()
		gameHelper?.close()
		}
	
	// Returns the cached helper for exactly "game.sqlite", "sight.sqlite" or "app.db", building it
	// on first request. For any other name, e.g. "other.db", it returns null and creates nothing.
	// game.sqlite is built with the one-argument constructor, which also sets the password; the
	// other two use the two-argument constructor, so their password stays null.
	@JvmStatic
	fun getInstance(context: Context, databaseName: String): SightDatabaseHelper?
		{
		// SQLCipher needs its native libraries loaded before any database is opened; the flag
		// limits this to the first call. If loadLibs throws, the flag stays false and the next
		// call tries again.
		if (!libsLoaded) {
			SQLiteDatabase.loadLibs(context)
			
			libsLoaded = true
		}
		// Assigned exactly once in whichever branch of the when matches.
		val instance: SightDatabaseHelper?
		
		when (databaseName){
			"game.sqlite" -> {
				if (gameHelper == null){
					gameHelper = SightDatabaseHelper(context)
				}
				instance = gameHelper
			}
			"sight.sqlite" -> {
				if (sightHelper == null){
					sightHelper = SightDatabaseHelper(context, databaseName)
				}
				instance = sightHelper
			}
			"app.db" -> {
				if (appHelper == null){
					appHelper = SightDatabaseHelper(context, databaseName)
				}
				instance = appHelper
			}
			else -> {
				instance = null
			}
		}
		return instance
		}
	
	// Reports whether the named file can be opened read-only with the password of the helper for
	// that name. Opening failures thrown as SQLiteException give false; other exceptions
	// propagate. Calling this also creates the cached helper as a side effect. For a name with no
	// helper, the password passed is null.
	@JvmStatic
	fun databaseExists(context: Context, fileName: String): Boolean
		{
		val path = context.getDatabasePath(fileName).path
		val helper = getInstance(context, fileName)
		// The try yields null when opening throws, and the elvis then returns false from the whole
		// method.
		val database = try {
			SQLiteDatabase.openDatabase(
				path,
				helper?.password,
				null,
				SQLiteDatabase.OPEN_READONLY
			)
		} catch (e: SQLiteException){
			null
		} ?: return false
		
		// The probe connection is separate from the helper's own connection, so it is closed here
		// right away.
		database.close()
		return true
		}
	}
	
	// Used to resolve database paths, delete database files and read assets.
	val context: Context
	
	// Picks the schema branches below and the cached helper that getInstance returns for this
	// database.
	val databaseName: String
	
	// Handed to getWritableDatabase and openDatabase by the methods here. In the shown code only
	// the one-argument constructor assigns it, but as a public JvmField other code can also change
	// it.
	@JvmField
	var password: String? = null
	
	// Fixes the name to game.sqlite at version 27 and assigns the password that this database is
	// opened with.
	constructor(context: Context): super(
			context, "game.sqlite", null, 27)
		{
		this.context        = context
		this.databaseName = "game.sqlite"
		this.password = "YOUR_DATABASE_PASSWORD"
		}
	
	// Accepts any name at version 27 and leaves password null.
	constructor(context: Context, dbName: String): super(context, dbName, null, 27)
		{
		this.context        = context
		this.databaseName = dbName
		}
	
	// Replaces this database with the asset at db/<databaseName>; for "sight.sqlite" it reads
	// "db/sight.sqlite". The steps are: close the helper, delete the file, open a writable
	// database so a fresh file exists and its path is known, open an output stream on that path,
	// close the database, then copy the asset over it. The password comes from the cached helper
	// for this name, which is null for names getInstance does not accept.
	fun resetFromAssets()
		{
		// Closing first makes sure no connection of this helper still holds the old file when
		// deleteDatabase removes it.
		close()
		context.deleteDatabase(databaseName)
		
		val helper = getInstance(context, databaseName)
		
		// Because the file was just deleted, opening it creates a new file at version 0, so
		// onCreate runs before the path is read.
		val database = getWritableDatabase(helper?.password)
		val filename = database.path
		// Opened without append, so the file is truncated to zero length and the copy fully
		// replaces what opening just wrote.
		val output = FileOutputStream(filename)
		try
			{
		// The connection is closed before the bytes are overwritten; the next getWritableDatabase
		// on this helper opens the copied file instead.
		database.close()
		
		val inputStream = context.assets.open("db/$databaseName")
		try
			{
		val buffer      = ByteArray(1024)
		var length      = 0
		
		// read returns -1 at the end of the stream, which ends the loop. Each pass writes only the
		// bytes actually read; for example, a 2500-byte asset is written as 1024, 1024 and 452
		// bytes.
		while ( inputStream.read(buffer).also { length = it } > 0 )
			{
			output.write(buffer, 0, length)
			}
			}
		finally
			{
		// Runs whether or not the copy threw. The flush below is reached only when copying
		// finished without an exception.
		inputStream.close()
			}
		output.flush()
			}
		finally
			{
		// Closes the output stream on both the normal and the failing path.
		output.close()
			}
		}
	
	// Same replacement sequence as resetFromAssets, except that the bytes come from the given file
	// on disk. Later opens of the copied file go through this helper with the cached helper's
	// password.
	fun restoreFromFile(file: File)
		{
		close()
		context.deleteDatabase(databaseName)
		
		// Used only for its password; the database itself is opened through this object.
		val helper = getInstance(context, databaseName)
		
		val database = getWritableDatabase(helper?.password)
		val filename = database.path
		val output = FileOutputStream(filename)
		try
			{
		database.close()
		
		// The source file is opened only after the old database has been deleted and the target
		// truncated.
		val inputStream = FileInputStream(file.absolutePath)
		try
			{
		val buffer      = ByteArray(1024)
		// Holds the count from the latest read; the also block assigns it before each comparison.
		var length: Int
		
		while ( inputStream.read(buffer).also { length = it } > 0 )
			{
			output.write(buffer, 0, length)
			}
			}
		finally
			{
		inputStream.close()
			}
		
		output.flush()
			}
		finally
			{
		output.close()
			}
		}
	
	// Drops and recreates the tables of the app database; the bundled databases are left as they are
	fun recreateTables()
		{
		// Both bundled names return here without changes, so only app.db and any name outside the
		// three accepted ones continue. For example, "game.sqlite" returns at the second check.
		if (databaseName == "sight.sqlite")
			return
		if (databaseName == "game.sqlite")
			return
		// Tables not named in this method, such as t_currency_history, t_billing_limits,
		// t_transaction_history, t_purchase, t_search_history and t_item_acquisition_date, keep
		// their rows.
		val helper = getInstance(context, databaseName)
		
		val database = getWritableDatabase(helper?.password)
		// Each DROP IF EXISTS is paired with a create, so every rebuilt table starts out empty
		// whether or not it existed before.
		database.execSQL("DROP TABLE IF EXISTS t_character")
		database.execSQL("CREATE TABLE t_character(cid            TEXT PRIMARY KEY NOT NULL,accid          INTEGER NOT NULL,name           TEXT NOT NULL,dcName         TEXT NOT NULL,world          TEXT NOT NULL,portrait       TEXT NOT NULL,skills         BLOB,gc             BLOB,fc             BLOB,classJob       TEXT,jobStone       BLOB,lodestonecid   TEXT);")
		// Both schedule tables are dropped before ScheduleDao.createTables runs on this database.
		database.execSQL("DROP TABLE IF EXISTS t_schedule")
		database.execSQL("DROP TABLE IF EXISTS t_schedule_member")
		ScheduleDao.createTables(database)
		// The same pattern applies: these two tables are dropped before ItemListDao builds its
		// tables.
		database.execSQL("DROP TABLE IF EXISTS t_item")
		database.execSQL("DROP TABLE IF EXISTS t_item_status")
		ItemListDao.createTables(database)
		// These two tables are dropped before RetainerDao builds its tables.
		database.execSQL("DROP TABLE IF EXISTS t_retainer")
		database.execSQL("DROP TABLE IF EXISTS t_market_listing_retainer_selection")
		RetainerDao.createTables(database)
		database.execSQL("DROP TABLE IF EXISTS t_market_listing_expiry")
		database.execSQL("CREATE TABLE t_market_listing_expiry(itemId     String PRIMARY KEY,catalogId  INTEGER NOT NULL,createdAt  BIGINT NOT NULL);")
		database.execSQL("DROP TABLE IF EXISTS t_update")
		database.execSQL("CREATE TABLE t_update(type TEXT PRIMARY KEY NOT NULL,updated INTEGER);")
		
		database.execSQL("DROP TABLE IF EXISTS t_lodestone_news")
		database.execSQL("CREATE TABLE t_lodestone_news(language   TEXT PRIMARY KEY NOT NULL,queriedAt  BIGINT DEFAULT 0,updatedAt  BIGINT DEFAULT 0,viewedAt   BIGINT DEFAULT 0);")
		database.execSQL("DROP TABLE IF EXISTS t_schedule_alarm_setting")
		database.execSQL("CREATE TABLE t_schedule_alarm_setting(sid          TEXT PRIMARY KEY,fireDateTime LONG NOT NULL,alarmKey     INTEGER NOT NULL);")
		database.execSQL("DROP TABLE IF EXISTS t_notification_badge_count")
		database.execSQL("DROP TABLE IF EXISTS t_notification_badge_ids")
		// The IF NOT EXISTS clause matches the onCreate statements; it is harmless here because
		// the drops above already ran.
		database.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_count(type   TEXT NOT NULL PRIMARY KEY,count  INTEGER NOT NULL );")
		database.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_ids(type   TEXT NOT NULL,id     TEXT NOT NULL, PRIMARY KEY (type, id) );")
		database.execSQL("DROP TABLE IF EXISTS t_news_notification_settings")
		database.execSQL("CREATE TABLE IF NOT EXISTS t_news_notification_settings(language   TEXT NOT NULL,categories TEXT );")
		database.execSQL("DROP TABLE IF EXISTS t_news_notifications")
		database.execSQL("CREATE TABLE IF NOT EXISTS t_news_notifications(url                TEXT PRIMARY KEY NOT NULL, category           TEXT, title              TEXT, createdAt          BIGINT, dialogDisplayTime  BIGINT );")
		database.execSQL("DROP TABLE IF EXISTS t_character_world")
		database.execSQL("CREATE TABLE IF NOT EXISTS t_character_world(loginStatusCode    INTEGER ,getBagFlag         BOOLEAN ,world              TEXT ,currentWorld       TEXT );")
		database.execSQL("DROP TABLE IF EXISTS t_online_character")
		database.execSQL("CREATE TABLE t_online_character(cid            TEXT PRIMARY KEY NOT NULL);")
		
		// The fellowship tables use the same definitions as onCreate and the version 18 upgrade
		// step, so all three paths produce the same columns.
		database.execSQL("DROP TABLE IF EXISTS t_fellowship")
		database.execSQL("CREATE TABLE t_fellowship (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,enquete_started_at BIGINT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,bbs_last_updated_character_name TEXT ,hierarchy INTEGER ,updated_at BIGINT);")
		database.execSQL("DROP TABLE IF EXISTS t_fellowship_timestamp")
		database.execSQL("CREATE TABLE t_fellowship_timestamp (fid TEXT KEY NOT NULL, type TEXT KEY NOT NULL, timestamp BIGINT, PRIMARY KEY (fid, type));")
		database.execSQL("DROP TABLE IF EXISTS t_fellowship_detail")
		database.execSQL("CREATE TABLE t_fellowship_detail (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,memo BLOB ,member_count INTEGER ,topic TEXT ,enquete_started_at BIGINT ,enquete_sentence TEXT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,member_last_updated_at BIGINT ,general_last_updated_at BIGINT ,hierarchy INTEGER ,leader_character_id TEXT ,leader_character_name TEXT ,leader_character_world TEXT ,modify_last_updated_at BIGINT);")
		database.execSQL("DROP TABLE IF EXISTS t_fellowship_bbs")
		database.execSQL("CREATE TABLE t_fellowship_bbs (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,emote_id INTEGER ,text TEXT ,created_at BIGINT ,PRIMARY KEY (fid, cid, created_at));")
		database.execSQL("DROP TABLE IF EXISTS t_fellowship_members")
		database.execSQL("CREATE TABLE t_fellowship_members (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,hierarchy INTEGER ,joined_at BIGINT ,PRIMARY KEY (fid, cid, joined_at));")
		database.execSQL("DROP TABLE IF EXISTS t_fellowship_enquete")
		database.execSQL("CREATE TABLE t_fellowship_enquete (fid TEXT ,started_at BIGINT ,sentence TEXT ,answer_item BLOB ,answer_period BIGINT ,answer_result BLOB ,answer_number INTEGER DEFAULT -1);")
		// These two market tables are dropped before MarketItemDao builds its tables.
		database.execSQL("DROP TABLE IF EXISTS t_favorite_market_item")
		database.execSQL("DROP TABLE IF EXISTS t_market_item_check_times")
		MarketItemDao.createTables(database)
		// These chat tables are dropped in this method, and none of them appears in a create
		// statement later in recreateTables.
		database.execSQL("DROP TABLE IF EXISTS t_chat_room")
		database.execSQL("DROP TABLE IF EXISTS t_message")
		database.execSQL("DROP TABLE IF EXISTS t_message_hide")
		
		database.execSQL("DROP TABLE IF EXISTS t_chat_send")
	}
	
	// Called when the file has no schema version yet. For app.db it builds the whole schema
	// directly at version 27, so no onUpgrade step runs afterward. For any other name it creates
	// no tables, so those databases get their content from copied files such as the ones
	// resetFromAssets and restoreFromFile write.
	override fun onCreate(database: SQLiteDatabase)
		{
		if (databaseName == "app.db")
			{
			database.execSQL("CREATE TABLE t_character(cid            TEXT PRIMARY KEY NOT NULL,accid          INTEGER NOT NULL,name           TEXT NOT NULL,dcName         TEXT NOT NULL,world          TEXT NOT NULL,portrait       TEXT NOT NULL,skills         BLOB,gc             BLOB,fc             BLOB,classJob       TEXT,jobStone       BLOB,lodestonecid   TEXT);")
			database.execSQL("CREATE TABLE t_chat_room(rid                    TEXT PRIMARY KEY NOT NULL,type                   TEXT NOT NULL,name                   TEXT NOT NULL,icon                   BLOB NOT NULL,background             INTEGER NOT NULL,joinSeqNum             INTEGER NOT NULL,readSeqNum             INTEGER NOT NULL,joinedAt               BIGINT NOT NULL,pushStatus             BOOLEAN NOT NULL,lastChat               BLOB NOT NULL,membersCount           INTEGER NOT NULL,character              BLOB NOT NULL,createdAt              BIGINT NOT NULL,waitForJoinSchedules   INTEGER,schedule               BLOB,kickedNotice           BLOB,updatedAt              BIGINT NOT NULL);")
			// Each message row is keyed by room and sequence number, so the same seqNum can appear
			// in different rooms.
			database.execSQL("CREATE TABLE t_message(rid        TEXT NOT NULL,seqNum     INTEGER NOT NULL,type       INTEGER NOT NULL,subType    TEXT,data       BLOB,createdAt  BIGINT NOT NULL,deletedAt  BIGINT NOT NULL,censoredAt BIGINT NOT NULL,uuid       TEXT,PRIMARY KEY (rid, seqNum));")
			database.execSQL("CREATE TABLE IF NOT EXISTS t_message_hide(rid    TEXT NOT NULL,seqNum INTEGER NOT NULL,PRIMARY KEY (rid, seqNum));")
			ScheduleDao.createTables(database)
			ItemListDao.createTables(database)
			RetainerDao.createTables(database)
			database.execSQL("CREATE TABLE t_market_listing_expiry(itemId     String PRIMARY KEY,catalogId  INTEGER NOT NULL,createdAt  BIGINT NOT NULL);")
			database.execSQL("CREATE TABLE t_currency_history(historyType    INTEGER NOT NULL,usageType      TEXT NOT NULL,amount         INTEGER NOT NULL,createdAt      BIGINT NOT NULL);")
			database.execSQL("CREATE TABLE t_billing_limits(age    INTEGER PRIMARY KEY,amount INTEGER NOT NULL);")
			database.execSQL("CREATE TABLE t_transaction_history(retainerId         TEXT NOT NULL,catalogId          INTEGER NOT NULL,stack              INTEGER NOT NULL,hq                 INTEGER NOT NULL,icon               TEXT NOT NULL,sellPrice          INTEGER NOT NULL,buyCharacterName   TEXT NOT NULL,buyRealDate        BIGINT NOT NULL);")
			// productId is UNIQUE as well as transactionId being the key, so a second row for the
			// same product is rejected.
			database.execSQL("CREATE TABLE t_purchase(transactionId          TEXT PRIMARY KEY NOT NULL,productId              TEXT UNIQUE NOT NULL,finished               BOOLEAN NOT NULL DEFAULT 0,purchase_token         TEXT);")
			database.execSQL("CREATE TABLE t_update(type TEXT PRIMARY KEY NOT NULL,updated INTEGER);")
			database.execSQL("CREATE TABLE t_lodestone_news(language   TEXT PRIMARY KEY NOT NULL,queriedAt  BIGINT DEFAULT 0,updatedAt  BIGINT DEFAULT 0,viewedAt   BIGINT DEFAULT 0);")
			// The key (rid, uuid) is what the version 12 upgrade step uses to rewrite single
			// pending-send rows.
			database.execSQL("CREATE TABLE IF NOT EXISTS t_chat_send(rid        TEXT NOT NULL,uuid       TEXT NOT NULL,requestId  TEXT NOT NULL,status     TEXT,timestamp  INTEGER,type       INTEGER NOT NULL,subType    INTEGER NOT NULL,data       BLOB ,seqNum     INTEGER ,PRIMARY KEY (rid, uuid));")
			database.execSQL("CREATE TABLE t_schedule_alarm_setting(sid          TEXT PRIMARY KEY,fireDateTime LONG NOT NULL,alarmKey     INTEGER NOT NULL);")
			database.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_count(type   TEXT NOT NULL PRIMARY KEY,count  INTEGER NOT NULL );")
			database.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_ids(type   TEXT NOT NULL,id     TEXT NOT NULL, PRIMARY KEY (type, id) );")
			database.execSQL("CREATE TABLE IF NOT EXISTS t_news_notification_settings(language   TEXT NOT NULL,categories TEXT );")
			database.execSQL("CREATE TABLE IF NOT EXISTS t_news_notifications(url                TEXT PRIMARY KEY NOT NULL, category           TEXT, title              TEXT, createdAt          BIGINT, dialogDisplayTime  BIGINT );")
			database.execSQL("CREATE TABLE IF NOT EXISTS t_character_world(loginStatusCode    INTEGER ,getBagFlag         BOOLEAN ,world              TEXT ,currentWorld       TEXT );")
			database.execSQL("CREATE TABLE t_item_acquisition_date(characterId TEXT PRIMARY KEY NOT NULL,isRetainer INTEGER NOT NULL,updated BIGINT);")
			database.execSQL("CREATE TABLE t_online_character(cid            TEXT PRIMARY KEY NOT NULL);")
			database.execSQL("CREATE TABLE t_fellowship (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,enquete_started_at BIGINT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,bbs_last_updated_character_name TEXT ,hierarchy INTEGER ,updated_at BIGINT);")
			database.execSQL("CREATE TABLE t_fellowship_timestamp (fid TEXT KEY NOT NULL, type TEXT KEY NOT NULL, timestamp BIGINT, PRIMARY KEY (fid, type));")
			database.execSQL("CREATE TABLE t_fellowship_detail (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,memo BLOB ,member_count INTEGER ,topic TEXT ,enquete_started_at BIGINT ,enquete_sentence TEXT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,member_last_updated_at BIGINT ,general_last_updated_at BIGINT ,hierarchy INTEGER ,leader_character_id TEXT ,leader_character_name TEXT ,leader_character_world TEXT ,modify_last_updated_at BIGINT);")
			database.execSQL("CREATE TABLE t_fellowship_bbs (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,emote_id INTEGER ,text TEXT ,created_at BIGINT ,PRIMARY KEY (fid, cid, created_at));")
			database.execSQL("CREATE TABLE t_fellowship_members (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,hierarchy INTEGER ,joined_at BIGINT ,PRIMARY KEY (fid, cid, joined_at));")
			database.execSQL("CREATE TABLE t_fellowship_enquete (fid TEXT ,started_at BIGINT ,sentence TEXT ,answer_item BLOB ,answer_period BIGINT ,answer_result BLOB ,answer_number INTEGER DEFAULT -1);")
			MarketItemDao.createTables(database)
			database.execSQL("CREATE TABLE t_search_history(type       INTEGER NOT NULL,searchText TEXT NOT NULL,searchedAt BIGINT,PRIMARY KEY (type, searchText));")
			}
		}
	
	// Runs, in ascending order, every step whose version is greater than oldVersion. Upgrading
	// from 10, for example, runs the steps for versions 11 through 27 one after another, so a
	// later step can rely on what an earlier one built. Tables that are dropped and recreated lose
	// their rows. Each AppDataDao(0, database).saveUpdateTime(0L, key) call stores 0 as the update
	// time for that key. The steps for versions 4 through 8 have no name check and run for every
	// database that gets upgraded.
	override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int)
		{
		// Runs only when upgrading from exactly version 1.
		if (oldVersion == 1 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				AppDataDao(0, database)
					.saveUpdateTime(0L, "address-book")
				}
			}
		// Deletes the rows but keeps the tables and their columns.
		if (oldVersion < 3 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.delete("t_character", null, null)
				database.delete("t_chat_room", null, null)
				AppDataDao(0, database).saveUpdateTime(0L, "chatrooms")
				database.delete("t_message", null, null)
				database.delete("t_schedule", null, null)
				database.delete("t_schedule_member", null, null)
				database.delete("t_item", null, null)
				database.delete("t_item_status", null, null)
			}
			}
		// Rebuilds the item tables and t_transaction_history with the current definitions, which
		// discards their rows.
		if (oldVersion < 4 && newVersion > oldVersion)
			{
			database.execSQL("DROP TABLE IF EXISTS t_item")
			database.execSQL("DROP TABLE IF EXISTS t_item_status")
			ItemListDao.createTables(database)
			database.execSQL("DROP TABLE IF EXISTS t_transaction_history")
			database.execSQL("CREATE TABLE t_transaction_history(retainerId         TEXT NOT NULL,catalogId          INTEGER NOT NULL,stack              INTEGER NOT NULL,hq                 INTEGER NOT NULL,icon               TEXT NOT NULL,sellPrice          INTEGER NOT NULL,buyCharacterName   TEXT NOT NULL,buyRealDate        BIGINT NOT NULL);")
			}
		// IF NOT EXISTS lets this step run even if t_chat_send is already present.
		if (oldVersion < 5 && newVersion > oldVersion)
			{
			database.execSQL("CREATE TABLE IF NOT EXISTS t_chat_send(rid        TEXT NOT NULL,uuid       TEXT NOT NULL,requestId  TEXT NOT NULL,status     TEXT,timestamp  INTEGER,type       INTEGER NOT NULL,subType    INTEGER NOT NULL,data       BLOB ,seqNum     INTEGER ,PRIMARY KEY (rid, uuid));")
			}
		if (oldVersion < 6 && newVersion > oldVersion)
			{
			database.execSQL("CREATE TABLE t_schedule_alarm_setting(sid          TEXT PRIMARY KEY,fireDateTime LONG NOT NULL,alarmKey     INTEGER NOT NULL);")
			}
		// Rebuilds t_character with the same definition that onCreate uses; versions 24 and 27
		// repeat this rebuild.
		if (oldVersion < 7 && newVersion > oldVersion)
			{
			database.execSQL("DROP TABLE IF EXISTS t_character")
			database.execSQL("CREATE TABLE t_character(cid            TEXT PRIMARY KEY NOT NULL,accid          INTEGER NOT NULL,name           TEXT NOT NULL,dcName         TEXT NOT NULL,world          TEXT NOT NULL,portrait       TEXT NOT NULL,skills         BLOB,gc             BLOB,fc             BLOB,classJob       TEXT,jobStone       BLOB,lodestonecid   TEXT);")
			}
		if (oldVersion < 8 && newVersion > oldVersion)
			{
			database.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_count(type   TEXT NOT NULL PRIMARY KEY,count  INTEGER NOT NULL );")
			database.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_ids(type   TEXT NOT NULL,id     TEXT NOT NULL, PRIMARY KEY (type, id) );")
			}
		
		// Empties the chat rooms, resets the "chatrooms" update time, and rebuilds t_message,
		// which removes all stored messages. The version 12 step does the same again.
		if (oldVersion < 9 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.delete("t_chat_room", null, null)
				AppDataDao(0, database).saveUpdateTime(0L, "chatrooms")
				database.execSQL("DROP TABLE IF EXISTS t_message")
				database.execSQL("CREATE TABLE t_message(rid        TEXT NOT NULL,seqNum     INTEGER NOT NULL,type       INTEGER NOT NULL,subType    TEXT,data       BLOB,createdAt  BIGINT NOT NULL,deletedAt  BIGINT NOT NULL,censoredAt BIGINT NOT NULL,uuid       TEXT,PRIMARY KEY (rid, seqNum));")
				database.execSQL("CREATE TABLE IF NOT EXISTS t_message_hide(rid    TEXT NOT NULL,seqNum INTEGER NOT NULL,PRIMARY KEY (rid, seqNum));")
				}
			}
		if (oldVersion < 10 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("CREATE TABLE IF NOT EXISTS t_news_notification_settings(language   TEXT NOT NULL,categories TEXT );")
				database.execSQL("CREATE TABLE IF NOT EXISTS t_news_notifications(url                TEXT PRIMARY KEY NOT NULL, category           TEXT, title              TEXT, createdAt          BIGINT, dialogDisplayTime  BIGINT );")
				}
			}
		if (oldVersion < 11 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("CREATE TABLE IF NOT EXISTS t_character_world(loginStatusCode    INTEGER ,getBagFlag         BOOLEAN ,world              TEXT ,currentWorld       TEXT );")
				}
			}
		if (oldVersion < 12 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.delete("t_chat_room", null, null)
				AppDataDao(0, database).saveUpdateTime(0L, "chatrooms")
				database.execSQL("DROP TABLE IF EXISTS t_message")
				database.execSQL("CREATE TABLE t_message(rid        TEXT NOT NULL,seqNum     INTEGER NOT NULL,type       INTEGER NOT NULL,subType    TEXT,data       BLOB,createdAt  BIGINT NOT NULL,deletedAt  BIGINT NOT NULL,censoredAt BIGINT NOT NULL,uuid       TEXT,PRIMARY KEY (rid, seqNum));")
				database.execSQL("CREATE TABLE IF NOT EXISTS t_message_hide(rid    TEXT NOT NULL,seqNum INTEGER NOT NULL,PRIMARY KEY (rid, seqNum));")
				// Supplies the gson instance and the database handle that the rewrite loop below
				// uses.
				val adaptedDao = AdaptedDao(database)
				// Rewrites pending chat sends of the remaining data types into the ChatMessage form
				val cursor = database.query("t_chat_send", null, null, null, null, null, null)
				cursor.run {
					try
						{
						while (moveToNext())
							{
							try
								{
								val jsonString =
									String(getBlob(getColumnIndex("data")))
								val jsonObject = JSONObject(jsonString)

								if (jsonObject === JSONObject.NULL)
									{
									continue
									}
								// A missing key raises JSONException, which is caught below so
								// only this row is skipped; a non-string value fails the cast,
								// which that catch does not handle.
								val dataType = jsonObject.get("type") as String
								// Rows whose type is ChatSendStampData, ChatSendTextData or
								// ChatSendQuoteData are left unchanged.
								if (dataType == "ChatSendStampData")
									{
									continue
									}
								if (dataType == "ChatSendTextData" || dataType == "ChatSendQuoteData")
									{
									continue
									}

								val roomId =
									getString(getColumnIndex("rid"))
								val chatUuid =
									getString(getColumnIndex("uuid"))
								val msgType =
									getInt(getColumnIndex("type"))

								// The row's properties object supplies the constructor arguments
								// for each message class.
								val properties = jsonObject.get("properties") as JSONObject

								// The message type column selects the class: 2 builds
								// TextChatMessage from cid, 3 builds EmptyChatMessage from cid and
								// text, and 4 builds QuoteChatMessage from quoteSeqNum, cid, text
								// and quoteCid. Any other number gives null, and the row is left
								// as it is.
								val chatMessage: ChatMessage? = when (msgType)
								{
									2 ->
										TextChatMessage(properties.getString("cid"))
									3 ->
										EmptyChatMessage(
												properties.getString(
														"cid"
																),
												properties.getString(
														"text"
																)
														  )
									4 ->
										QuoteChatMessage(
												properties.getInt(
														"quoteSeqNum"
																 ),
												properties.getString(
														"cid"
																),
												properties.getString(
														"text"
																),
												properties.getString(
														"quoteCid"
																)
														)
									else ->
										null
								}
								if (chatMessage != null)
									{
									val contentValues = ContentValues()
									contentValues.put("rid", roomId)
									contentValues.put("uuid", chatUuid)
									// Serialized with ChatMessage as the declared type, so gson
									// uses that type's adapter rather than the runtime subclass.
									val chatMessageJson =
										adaptedDao.gson.toJson(
												chatMessage,
												ChatMessage::class.java
															  )
									// Kotlin's toByteArray encodes the string as UTF-8.
									contentValues.put(
											"data",
											chatMessageJson.toByteArray()
													 )

									// The where clause matches the table's (rid, uuid) key, so at
									// most one row changes. For example, a type 4 row at ("r1",
									// "u1") has only its data column replaced, and every other
									// column keeps its value.
									adaptedDao.db.update(
											"t_chat_send", contentValues,
											"rid = ? AND uuid = ?",
											arrayOf(roomId, chatUuid)
												   )
									}
								}
							catch (e: JSONException)
								{
								// Logging the exception and moving on lets one malformed row fail
								// without stopping the rest of the loop.
								e.printStackTrace()
								}
							}
						}
					finally
						{
						// The cursor is closed even when an uncaught exception leaves the loop.
						close()
						}
					}
				}
			}
		// Versions 13, 15, 17, 20 and 24 each store 0 again as the "address-book" update time.
		if (oldVersion < 13 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				AppDataDao(0, database).saveUpdateTime(0L, "address-book")
				}
			}
		// Adds the per-character acquisition-date table, which is keyed by characterId.
		if (oldVersion < 14 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("CREATE TABLE t_item_acquisition_date(characterId TEXT PRIMARY KEY NOT NULL,isRetainer INTEGER NOT NULL,updated BIGINT);")
				}
			}
		if (oldVersion < 15 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				AppDataDao(0, database).saveUpdateTime(0L, "address-book")
				}
			}
		// Rebuilds the schedule tables, which discards their rows; version 25 repeats the same
		// rebuild.
		if (oldVersion < 16 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("DROP TABLE IF EXISTS t_schedule")
				database.execSQL("DROP TABLE IF EXISTS t_schedule_member")
				ScheduleDao.createTables(database)
				}
			}
		// Besides the address-book reset, this step adds t_online_character, keyed by cid alone.
		if (oldVersion < 17 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				AppDataDao(0, database).saveUpdateTime(0L, "address-book")
				database.execSQL("CREATE TABLE t_online_character(cid            TEXT PRIMARY KEY NOT NULL);")
				}
			}
		if (oldVersion < 18 && newVersion > oldVersion)
			{
			// Creates the six fellowship tables with the same definitions that onCreate and
			// recreateTables use.
			if (databaseName == "app.db")
				{
				database.execSQL("CREATE TABLE t_fellowship (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,enquete_started_at BIGINT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,bbs_last_updated_character_name TEXT ,hierarchy INTEGER ,updated_at BIGINT);")
				database.execSQL("CREATE TABLE t_fellowship_timestamp (fid TEXT KEY NOT NULL, type TEXT KEY NOT NULL, timestamp BIGINT, PRIMARY KEY (fid, type));")
				database.execSQL("CREATE TABLE t_fellowship_detail (fid TEXT PRIMARY KEY NOT NULL ,name TEXT ,main_activity INTEGER ,sub_activity1 INTEGER ,sub_activity2 INTEGER ,memo BLOB ,member_count INTEGER ,topic TEXT ,enquete_started_at BIGINT ,enquete_sentence TEXT ,enquete_answer_period BIGINT ,enquete_answered_at BIGINT ,bbs_last_updated_at BIGINT ,member_last_updated_at BIGINT ,general_last_updated_at BIGINT ,hierarchy INTEGER ,leader_character_id TEXT ,leader_character_name TEXT ,leader_character_world TEXT ,modify_last_updated_at BIGINT);")
				database.execSQL("CREATE TABLE t_fellowship_bbs (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,emote_id INTEGER ,text TEXT ,created_at BIGINT ,PRIMARY KEY (fid, cid, created_at));")
				database.execSQL("CREATE TABLE t_fellowship_members (fid TEXT ,cid TEXT ,name TEXT ,world TEXT ,hierarchy INTEGER ,joined_at BIGINT ,PRIMARY KEY (fid, cid, joined_at));")
				database.execSQL("CREATE TABLE t_fellowship_enquete (fid TEXT ,started_at BIGINT ,sentence TEXT ,answer_item BLOB ,answer_period BIGINT ,answer_result BLOB ,answer_number INTEGER DEFAULT -1);")
				}
			}
		// Replaces t_chat_room with the current definition and stores 0 as the "chatrooms" update
		// time.
		if (oldVersion < 19 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("DROP TABLE IF EXISTS t_chat_room")
				database.execSQL("CREATE TABLE t_chat_room(rid                    TEXT PRIMARY KEY NOT NULL,type                   TEXT NOT NULL,name                   TEXT NOT NULL,icon                   BLOB NOT NULL,background             INTEGER NOT NULL,joinSeqNum             INTEGER NOT NULL,readSeqNum             INTEGER NOT NULL,joinedAt               BIGINT NOT NULL,pushStatus             BOOLEAN NOT NULL,lastChat               BLOB NOT NULL,membersCount           INTEGER NOT NULL,character              BLOB NOT NULL,createdAt              BIGINT NOT NULL,waitForJoinSchedules   INTEGER,schedule               BLOB,kickedNotice           BLOB,updatedAt              BIGINT NOT NULL);")
				AppDataDao(0, database).saveUpdateTime(0L, "chatrooms")
				}
			}
		if (oldVersion < 20 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				AppDataDao(0, database).saveUpdateTime(0L, "address-book")
				}
			}
		// MarketItemDao builds its tables first, and then the retainer tables are dropped and
		// rebuilt; version 22 rebuilds the market tables again.
		if (oldVersion < 21 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				MarketItemDao.createTables(database)
				database.execSQL("DROP TABLE IF EXISTS t_retainer")
				database.execSQL("DROP TABLE IF EXISTS t_market_listing_retainer_selection")
				RetainerDao.createTables(database)
				}
			}
		// Drops and rebuilds the two market tables, then stores 0 as the "favorite_market" update
		// time.
		if (oldVersion < 22 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("DROP TABLE IF EXISTS t_favorite_market_item")
				database.execSQL("DROP TABLE IF EXISTS t_market_item_check_times")
				MarketItemDao.createTables(database)
				AppDataDao(0, database).saveUpdateTime(0L, "favorite_market")
				}
			}
		// Search history is keyed by (type, searchText), so each text appears at most once per
		// type.
		if (oldVersion < 23 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("CREATE TABLE t_search_history(type       INTEGER NOT NULL,searchText TEXT NOT NULL,searchedAt BIGINT,PRIMARY KEY (type, searchText));")
				}
			}
		if (oldVersion < 24 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("DROP TABLE IF EXISTS t_character")
				database.execSQL("CREATE TABLE t_character(cid            TEXT PRIMARY KEY NOT NULL,accid          INTEGER NOT NULL,name           TEXT NOT NULL,dcName         TEXT NOT NULL,world          TEXT NOT NULL,portrait       TEXT NOT NULL,skills         BLOB,gc             BLOB,fc             BLOB,classJob       TEXT,jobStone       BLOB,lodestonecid   TEXT);")
				AppDataDao(0, database).saveUpdateTime(0L, "address-book")
				}
			}
		if (oldVersion < 25 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("DROP TABLE IF EXISTS t_schedule")
				database.execSQL("DROP TABLE IF EXISTS t_schedule_member")
				ScheduleDao.createTables(database)
				}
			}
		// Drops and rebuilds the two retainer tables, which discards their rows.
		if (oldVersion < 26 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("DROP TABLE IF EXISTS t_retainer")
				database.execSQL("DROP TABLE IF EXISTS t_market_listing_retainer_selection")
				RetainerDao.createTables(database)
				}
			}
		// The last step, matching the version 27 passed to both constructors; it rebuilds
		// t_character once more, which empties it.
		if (oldVersion < 27 && newVersion > oldVersion)
			{
			if (databaseName == "app.db")
				{
				database.execSQL("DROP TABLE IF EXISTS t_character")
				database.execSQL("CREATE TABLE t_character(cid            TEXT PRIMARY KEY NOT NULL,accid          INTEGER NOT NULL,name           TEXT NOT NULL,dcName         TEXT NOT NULL,world          TEXT NOT NULL,portrait       TEXT NOT NULL,skills         BLOB,gc             BLOB,fc             BLOB,classJob       TEXT,jobStone       BLOB,lodestonecid   TEXT);")
				}
			}
		}
	}
