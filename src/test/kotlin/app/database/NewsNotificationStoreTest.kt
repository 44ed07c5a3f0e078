/*
 * Runs the news notice writer and query, and the alarm upsert and list query, against an encrypted
 * database file opened before each test. The two tables are created first with the same statements
 * the app's helper uses. Each test writes through the command objects and reads back through the
 * query objects, so the assertions cover both the writers' SQL and the readers' ordering and
 * filtering.
 */
package app.database

import app.model.NewsNotification
import app.model4.AlarmRecord
import net.sqlcipher.database.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app.db news notices, written and read through the SQLCipher-style callbacks. */
@RunWith(RobolectricTestRunner::class)
class NewsNotificationStoreTest {
    private lateinit var db: SQLiteDatabase

    @Before
    fun open() {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("app.db")
        // The test application's database folder may not exist yet, and opening the file would
        // fail without it.
        file.parentFile!!.mkdirs()
        db = SQLiteDatabase.openOrCreateDatabase(file, "key", null)
        // the table as SightDatabaseHelper.onCreate makes it in app.db
        db.execSQL("CREATE TABLE t_schedule_alarm_setting(sid TEXT PRIMARY KEY,fireDateTime LONG NOT NULL,alarmKey INTEGER NOT NULL);")
        db.execSQL("CREATE TABLE IF NOT EXISTS t_news_notifications(url TEXT PRIMARY KEY NOT NULL, category TEXT, title TEXT, createdAt BIGINT, dialogDisplayTime BIGINT );")
    }

    @After
    fun close() {
        db.close()
        com.quanefen.sight.StartTestSupport.resetPicasso()
    }

    /**
     * execute returns a general result, so it is cast here; true means the row was stored.
     */
    private fun write(n: NewsNotification) = NewsNotificationWriter(n).execute(db) as Boolean

    @Suppress("UNCHECKED_CAST")
    private fun read() = NewsNotificationQuery().execute(db) as List<NewsNotification>

    @Test
    fun writtenNoticesReadBackNewestFirst() {
        // Notices are written oldest first but read newest first: the one with createdAt 200 comes
        // before the one with 100.
        assertEquals(true, write(NewsNotification(100L, "news", "http://127.0.0.1/news/1", 0L, "Patch notes")))
        assertEquals(true, write(NewsNotification(200L, "maintenance", "http://127.0.0.1/news/2", 5L, "Maintenance")))
        val list = read()
        assertEquals(listOf("Maintenance", "Patch notes"), list.map { it.title })
        assertEquals(5L, list[0].dialogDisplayTime)
    }

    @Test
    fun sameUrlUpdatesTheRowInsteadOfAddingOne() {
        write(NewsNotification(100L, "news", "http://127.0.0.1/news/1", 0L, "Patch notes"))
        // The url is the primary key, so this second write replaces the title, createdAt and
        // dialogDisplayTime of the one existing row.
        assertEquals(true, write(NewsNotification(300L, "news", "http://127.0.0.1/news/1", 9L, "Patch notes 2")))
        val list = read()
        assertEquals(1, list.size)
        assertEquals("Patch notes 2", list[0].title)
        assertEquals(300L, list[0].createdAt)
    }

    @Test
    fun alarmSettingInsertRefusedByTheKeyFallsBackToUpdate() {
        assertEquals(true, AlarmUpsert(AlarmRecord("s1", 5_000L, 1)).execute(db))
        assertEquals(true, AlarmUpsert(AlarmRecord("s2", 1_000L, 2)).execute(db))
        // the same sid is refused by the insert (-1) and written by the update instead
        assertEquals(true, AlarmUpsert(AlarmRecord("s1", 9_000L, 3)).execute(db))
        // s2, firing at 1000, falls below the 2000 bound and is left out, while s1, moved to 9000
        // by the update, stays.
        val alarms = AlarmListQuery(2_000L).execute(db)
        assertEquals(listOf("s1"), alarms.map { it.sessionId })
        assertEquals(3, alarms[0].alarmKey)
        assertEquals(9_000L, alarms[0].fireTime)
    }
}
