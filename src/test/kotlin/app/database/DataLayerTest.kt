package app.database

import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.dto.ChatStamp
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.SignedIn
import database.SightDatabaseProvider
import net.sqlcipher.database.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/**
 * The data layer: the master data copied from assets and read through GameDataCache, the game
 * data read through GameDataLoader, and a Room DAO writing and reading back.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var app: SightApplication

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as SightApplication
        GameDataCache.clearCache()
    }

    @After
    fun tearDown() = com.quanefen.sight.StartTestSupport.resetPicasso()

    /** Splash's upkeep step: sight.sqlite is copied from assets/db and opens with its tables. */
    private fun copyMasterData(): SQLiteDatabase {
        val helper = SightDatabaseHelper.getInstance(app, "sight.sqlite")!!
        helper.resetFromAssets()
        assertTrue(SightDatabaseHelper.databaseExists(app, "sight.sqlite"))
        return helper.getWritableDatabase(helper.password)
    }

    @Test
    fun gameDataCacheReadsWhatTheMasterDataHolds() {
        copyMasterData()
        // the shipped character image address, on the stand-in server
        assertEquals("http://127.0.0.1:18765/img/character/{0}/face.jpg?{1}", GameDataCache.getStringByKey("IMG_CHARACTER_FACE"))
        // a key the master data lacks gives an empty string
        assertEquals("", GameDataCache.getStringByKey("NO_SUCH_KEY"))
    }

    @Test
    fun unknownDatabaseFileHasNoHelper() {
        assertNull(SightDatabaseHelper.getInstance(app, "other.sqlite"))
    }

    @Test
    fun gameDataLoaderReadsStainsOfTheGameData() {
        // the game data as the stand-in serves it and the start-up download brings it
        val server = StandInServer.start()
        server.game("INSERT INTO Item (Key, Name_en) VALUES (5730, 'Snow White Dye')")
        server.game("INSERT INTO Stain (Key, Name_en, Color, Item00) VALUES (1, 'Snow White', 'FFE4DFD0', 5730)")
        SignedIn.app()
        try {
            SignedIn.download()
        } finally {
            server.stop()
        }
        val stain = GameDataLoader.loadStain(1)!!
        assertEquals("FFE4DFD0", stain.color)
        assertEquals("Snow White Dye", stain.itemName)
        // no row for the key
        assertNull(GameDataLoader.loadStain(2))
        // the helpers are per process, this test's application's files are not
        SightDatabaseHelper.closeAll()
        SightDatabaseHelper.sightHelper = null
        SightDatabaseHelper.gameHelper = null
        SightDatabaseHelper.appHelper = null
    }

    @Test
    fun roomStampDaoWritesAndReadsBack() {
        val dao = SightDatabaseProvider.getInstance().getDatabase().chatStampDao()
        dao.insertAll(listOf(ChatStamp(7, 1, 3)))
        assertEquals(3, dao.getEntry(7)!!.count)
        assertNull(dao.getEntry(8))
    }
}
