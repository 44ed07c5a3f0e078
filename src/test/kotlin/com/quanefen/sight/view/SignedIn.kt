package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import activity.tracker.GameDataCache
import app.cache.ItemCategoryCache
import app.chat.serial.SightDatabaseHelper
import app.master.MasterData
import app.memory.CatalogHolder
import app.memory.RetainerStorage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartTestSupport
import database.SightDatabaseProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import standin.StandInServer

/** Misc screens' tests: the state a signed-in start leaves, screens started as their callers do. */
object SignedIn {
    const val CHARACTER = """{"updatedAt":1,"role":1,"character":{"accid":7,"cid":"c-100","name":"Kan Ra","world":"Tonberry","portrait":"p.jpg","dcName":"Mana","lodestonecid":"9"}}"""

    /** What Splash and sign-in leave behind: the master data copied from assets, the saved character, the app past its splash. */
    fun app(): SightApplication {
        val app = RuntimeEnvironment.getApplication() as SightApplication
        StartTestSupport.startProviders()
        // each test has a new application and data folder; the helpers and the cache are per process
        SightDatabaseHelper.closeAll()
        SightDatabaseHelper.appHelper = null
        SightDatabaseHelper.sightHelper = null
        SightDatabaseHelper.gameHelper = null
        SightDatabaseProvider.instance?.getDatabase()?.close() // the Room database (app.db) of the previous test
        SightDatabaseProvider.instance = null
        GameDataCache.instance.clearCache()
        MasterData.instance.itemCategoryMap = null // the item screens' kinds and crystal rows, built once from game.sqlite
        MasterData.instance.crystalRows = null
        ItemCategoryCache.instance = null
        RetainerStorage.instance = null // its catalog keeps game.sqlite's defines (GameDataCache reads them from there)
        CatalogHolder.instance = null // the address book that a screen's view model kept when it was cleared
        SightDatabaseHelper.getInstance(app, "sight.sqlite")!!.resetFromAssets()
        app.getSharedPreferences("xiv_companion", 0).edit().putString("app_character", CHARACTER).commit()
        app.loadSessionSettings() // as Home's start does: the session's character id, role and server
        app.ready = true
        return app
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun until(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) {
                ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> System.err.println("TIMEOUT-DIALOG ${d.javaClass.name} " + StartTestSupport.texts(d.window!!.decorView)) }
                "timed out"
            }
            Thread.sleep(20)
        }
    }

    /**
     * The app's start-up download as the token registration's "registered" answer opens it
     * (StartupActivity): its size dialog's download button, then game.sqlite in place with the rows
     * the running stand-in serves (server.game). The screen's route onward is taken from the queue.
     */
    fun download() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        var size: View? = null
        // a building and zipping of game.sqlite and two HTTPS exchanges: slow on a loaded two-core machine
        // the size dialog itself: a request of the test before, failing once its server stopped, may show its error beside it
        val title = startup.getString(R.string.boot_download_confirm_title)
        until(30) {
            size = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.widget.TextView>(R.id.txt_title)?.text?.toString() == title }?.findViewById(R.id.btn_sub)
            size != null
        }
        size!!.performClick()
        until(30) { shadowOf(startup).nextStartedActivity != null }
        check(SettingUtil.getString2("resource_url") == StandInServer.RESOURCES_URL + "resources.zip") { "not downloaded" }
        startup.finish()
        ShadowDialog.reset()
    }
}
