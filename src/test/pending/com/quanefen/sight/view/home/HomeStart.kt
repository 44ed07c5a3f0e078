package com.quanefen.sight.view.home

import activity.tracker.GameDataCache
import android.content.Intent
import android.os.Looper
import app.chat.serial.SightDatabaseHelper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

/** Home tests: the state sign-in and Splash leave (saved character, region, token, master data), then Home. */
object HomeStart {
    const val CHARACTER = """{"updatedAt":1,"role":1,"character":{"accid":7,"cid":"c-100","name":"Kan Ra","world":"Tonberry","dcName":"Mana","portrait":"p1"}}"""

    /** Master rows of the home menu: type, category, sub category, name, column span, row span, icon, order. */
    private val MENU = listOf(
        arrayOf<Any>("CLOCK", "WIDGET", "GAME", "Clock", 2, 2, "", 1),
        arrayOf<Any>("CHAT", "MENU", "FEATURE", "Chat", 1, 1, "ICON_app_home_chat", 2),
        arrayOf<Any>("ADDRESS", "MENU", "FEATURE", "Friends", 1, 1, "ICON_app_home_address", 3),
        arrayOf<Any>("SCHEDULE", "MENU", "FEATURE", "Events", 1, 1, "ICON_app_home_schedule", 4))

    fun signIn(): SightApplication {
        val app = RuntimeEnvironment.getApplication() as SightApplication
        app.getSharedPreferences("xiv_companion", 0).edit()
            .putString("app_character", CHARACTER)
            .putString("app_region", StandInServer.BASE_URL)
            .commit()
        app.appToken = "t-1"
        app.ready = true
        GameDataCache.clearCache()
        val helper = SightDatabaseHelper.getInstance(app, "sight.sqlite")!!
        helper.resetFromAssets()
        val db = helper.getWritableDatabase(helper.password)
        for (m in MENU) db.execSQL("INSERT INTO SightHomeMenu (Type, Category, SubCategory, Name_en, ColumnSpan, RowSpan, SightFontIcon, DisplayOrder) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", m)
        db.execSQL("INSERT INTO SightAppIntDefine (Key, DefineName, DefineValue) VALUES (1, 'HOME_UPDATE_BADGE_MAX', 99)")
        for ((i, k) in listOf("IMG_CHARACTER_BODY", "IMG_CHARACTER_FACE").withIndex())
            db.execSQL("INSERT INTO SightAppStringDefine (Key, DefineName, DefineValue) VALUES (?, ?, ?)", arrayOf<Any>(i + 1, k, StandInServer.BASE_URL + "img/$k/{0}.png?{1}"))
        // The game data that sign-in downloads: its tables, no rows.
        val game = SightDatabaseHelper.getInstance(app, "game.sqlite")!!
        val gameDb = game.getWritableDatabase(game.password)
        File("build/master-db/game.sql").readText().split(";").map { it.trim() }
            .filter { it.startsWith("CREATE TABLE") }.forEach { gameDb.execSQL(it) }
        StartTestSupport.startProcessLifecycle()
        return app
    }

    fun start(app: SightApplication): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    fun until(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
