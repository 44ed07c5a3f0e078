/*
 * Checks the chat message insert adapter, the delete-by-room statement and the resource version
 * DAO against an in-memory Room database whose schema is written by hand. Room locates
 * MessageTestDb_Impl by appending _Impl to the database class name, and its open helper callback
 * creates both tables when the database is first opened. Each test gets a fresh database in open
 * and closes it in close, so no rows carry over between tests.
 */
package app.db.dao2

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dto.FirestoreChatMessageDto
import app.dto.LastReferencedResourceVersion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Test database holding the chat message and resource version tables, as SightRoomDatabase_Impl creates them. */
abstract class MessageTestDb : RoomDatabase()

@Suppress("ClassName")
class MessageTestDb_Impl : MessageTestDb() {
    /**
     * Builds the helper from the factory and name that Room's builder configured, so the in-memory
     * setting of the builder is kept. Version 1 with an empty onUpgrade means no migration is ever
     * run.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        // The composite key (my_cid, rid, uuid) is why the edited message in the
                        // first test lands on the same row instead of adding another.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_messages` (`uuid` TEXT NOT NULL, `rid` TEXT NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `message_args` TEXT NOT NULL, `message_args_cids` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `sub_type` TEXT NOT NULL, `created_at_ns` INTEGER NOT NULL, `updated_at_ns` INTEGER NOT NULL, `reaction_updated_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`, `uuid`))")
                        db.execSQL("CREATE TABLE IF NOT EXISTS `t_last_referenced_resource_version` (`cid` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`cid`))")
                    }

                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )

    /**
     * Lists both tables so Room can track writes to them; a table left out here would not notify
     * observers of changes.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "t_firestorechat_messages", "t_last_referenced_resource_version")

    /**
     * Left empty because each in-memory database is discarded when it is closed.
     */
    override fun clearAllTables() {}
}

/** Room DAOs: chat message adapters (insert, replace, delete one room's rows) and the resource version DAO. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageRoomStoreTest {
    private lateinit var db: MessageTestDb

    @Before
    fun open() {
        // allowMainThreadQueries lets the DAOs run on the test thread, which Room otherwise
        // refuses.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MessageTestDb::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * Fills only the fields the tests look at. myCID is always "me", so a delete bound to "me" can
     * reach any test message.
     */
    private fun message(rid: String, uuid: String, text: String, at: Long) = FirestoreChatMessageDto().apply {
        this.rid = rid; this.uuid = uuid; this.text = text; myCID = "me"; cid = "c1"; type = "text"; createdAtNS = at
    }

    private fun texts(): List<String> {
        val c = db.query("SELECT text FROM t_firestorechat_messages ORDER BY created_at_ns", null)
        // Reads the cursor row by row until moveToNext returns false, and use closes the cursor
        // afterwards.
        return c.use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
    }

    @Test
    fun insertReplaceAndDeleteByRoom() {
        val insert = MessageInsertAdapter(db)
        insert.insert(message("r1", "u1", "hello", 1))
        insert.insert(message("r2", "u2", "other room", 2))
        // This has the same room, uuid and owner as the first message, so the row is replaced. Its
        // created_at_ns moves from 1 to 3, and it now sorts after the other room's message at 2.
        insert.insert(message("r1", "u1", "hello, edited", 3))
        assertEquals(listOf("other room", "hello, edited"), texts())

        val delete = DeleteMessagesByRidAndCid(db)
        // acquire hands out a compiled statement whose parameters are rid and then my_cid; release
        // returns it for reuse.
        val stmt = delete.acquire()
        stmt.bindString(1, "r1")
        stmt.bindString(2, "me")
        assertEquals(1, stmt.executeUpdateDelete())
        delete.release(stmt)
        assertEquals(listOf("other room"), texts())
    }

    @Test
    fun resourceVersionIsStoredPerCharacterAndGoneAfterDelete() {
        val dao = ResourceVersionDaoImpl(db)
        dao.insert(LastReferencedResourceVersion("c1", "1.0"))
        // cid is the key, so 1.1 replaces 1.0 for c1 instead of adding a second row.
        dao.insert(LastReferencedResourceVersion("c1", "1.1"))
        dao.insert(LastReferencedResourceVersion("c2", "0.9"))
        assertEquals("1.1", dao.getByCid("c1")!!.version)
        dao.deleteByCid("c1")
        // a character with no stored version reads as null
        assertNull(dao.getByCid("c1"))
        assertEquals("0.9", dao.getByCid("c2")!!.version)
    }
}
