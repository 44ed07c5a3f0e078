package com.quanefen.sight.view

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.model.CharacterProfile
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import java.io.File
import org.robolectric.Shadows.shadowOf

/** The state the launcher chain leaves before Home: master data copied, a character chosen, splash passed. */
object SignedInSupport {
    const val CID = "c-1"

    fun signIn() {
        val app = SightApplication.instance
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)") // the runtime sets it on a device
        // a new process: no helper or master cache of an earlier test's application
        SightDatabaseHelper.appHelper = null; SightDatabaseHelper.sightHelper = null; SightDatabaseHelper.gameHelper = null
        GameDataCache.instance.clearCache()
        SightDatabaseHelper.getInstance(app, "sight.sqlite")!!.resetFromAssets() // as SplashPresenter3 does
        // game.sqlite, which the app downloads, built as build/master-db says
        val game = app.getDatabasePath("game.sqlite")
        game.delete()
        SQLiteDatabase.openOrCreateDatabase(game, null).use { db ->
            File("build/master-db/game.sql").readLines().filterNot { it.startsWith("--") }.joinToString("\n").split(";").filter { it.isNotBlank() }.forEach { db.execSQL(it) }
        }
        SettingUtil.saveJson(CharacterProfile(1L, 1, CharacterProfile.CharacterSummary(7, CID, "Ayla Rune", "Tonberry", "")), "app_character")
        app.ready = true
    }

    /** Rows of the master data file, as a downloaded master would hold them. */
    fun master(vararg sql: String) {
        val file = SightApplication.instance.getDatabasePath("sight.sqlite").path
        SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READWRITE).use { db -> sql.forEach { db.execSQL(it) } }
    }

    /** The reminder choices: 15 minutes before (the default) and an hour before. */
    fun alarmChoices() = master(
        "INSERT INTO SightScheduleAlarm VALUES (1, 'schedule_alarm_name_15', 15, 1, 1)",
        "INSERT INTO SightScheduleAlarm VALUES (2, 'schedule_alarm_name_60', 60, 0, 2)")

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what")
    }
}
