package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import app.chat.serial.SightDatabaseHelper
import app.memory.RetainerStorage
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.StartTestSupport.texts
import standin.StandInServer

/** The market and venture screens' part of the signed-in state (SignedIn), and a way to start them. */
object MarketTestSupport {
    val app get() = RuntimeEnvironment.getApplication() as SightApplication

    /** SignedIn's state, and Koin with the module Splash starts it with. */
    fun signedIn() {
        SignedIn.app()
        koin()
    }

    /** Koin with the module Splash starts it with. */
    fun koin() {
        val splashModule = SplashActivity::class.java.getDeclaredField("koinModules").apply { isAccessible = true }.get(SplashActivity()) as Module
        startKoin { modules(splashModule) }
    }

    /** Koin and the retainers' store are per process. */
    fun reset() {
        org.koin.core.context.stopKoin()
        RetainerStorage.instance = null
        com.quanefen.sight.StartTestSupport.resetPicasso()
    }

    /** Rows of the game data the stand-in serves (game.sqlite, table SightDownloadIntDefine). */
    fun gameInts(vararg pairs: Pair<String, Int>) = pairs.forEachIndexed { i, (name, value) ->
        ItemTestData.game("INSERT OR REPLACE INTO SightDownloadIntDefine(Key, DefineName, DefineValue) VALUES(?,?,?)", i + 1, name, value)
    }

    /** A class of the game data the stand-in serves (game.sqlite ClassJob and Role), as the job pickers read them; its glyph and image name the app's resources. */
    fun classJob(key: Int, label: String, name: String) {
        ItemTestData.game("INSERT OR REPLACE INTO Role VALUES(1,'#3060C0','#FFFFFF')")
        ItemTestData.game("INSERT OR REPLACE INTO ClassJob(Key, Label, MainClass, Role, Name_en, Abbreviation_en, SightFontIcon, SightImage," +
            " SightDetailX, SightDetailY, SightScheduleX, SightScheduleY, UIPriority) VALUES(?,?,0,1,?,?,?,?,0,0,0,0,?)",
            key, label, name, label, "class_job_%03d".format(key), "schedule_classjobicon_" + name.lowercase(), key)
    }

    /** An item of the game data the stand-in serves (game.sqlite Item, its UI category and kind). */
    fun item(key: Int, name: String, category: Int = 58, stackMax: Int = 999) {
        // the elements whose grade columns name the crystal items (fire: shard, crystal, cluster)
        ItemTestData.game("INSERT OR REPLACE INTO SightElement VALUES(1,'element_fire',2,8,14)")
        ItemTestData.game("INSERT OR REPLACE INTO ItemUIKind(Key, Name_en, SightFontIcon) VALUES(6,'Materials','item_storage_bag')")
        ItemTestData.game("INSERT OR REPLACE INTO ItemUICategory(Key, Name_en, Priority, Kind, SightFontIcon, SightFilterMask)" +
            " VALUES(?,'Crystal',1,6,'item_storage_search_unknown',0)", category)
        ItemTestData.game("INSERT OR REPLACE INTO Item(Key, Name_en, Reading_en, UICategory, Category, CategoryArg, SearchCategory, Level, EquipLevel," +
            " Slot, Role, CondClassJob, SearchItemLevelId, SortId, StackMax, OnlyOne, DisablePassedOthers, DisableAbandon, Stain, SellPrice," +
            " HQ, Masterpiece, MateriaSocket, SortCategory) VALUES(?,?,?,?,0,0,0,1,1,0,0,0,0,?,?,0,0,0,0,1,1,0,0,0)",
            key, name, name, category, key, stackMax)
    }

    /** A town of the game data the stand-in serves (game.sqlite Town), where retainers list their wares. */
    fun town(key: Int, name: String) =
        ItemTestData.game("INSERT OR REPLACE INTO Town(Key, Name_en, SightTownImage) VALUES(?,?,?)", key, name, "MarketTown%02dImage".format(key))

    /** A ware of the retainer Rina (Fire Shard, in full condition), as the stand-in's answers carry it; price null for a stored one. */
    fun ware(id: String, stack: Int, price: String?) = """{"itemId":"$id","stack":$stack,"catalogId":5111,"hq":0,"masterpiece":0,
        "durability":30000,"refine":0,"materia":[],"stain":[],"pattern":0,"merchantState":0,"icon":"http://127.0.0.1:18765/i.png",
        "sellPrice":${if (price == null) "null" else "\"$price\""}}"""

    /** The sell screens' game data, and the stand-in's wallet, retainer Rina (r-1), her market list and wares. */
    fun sellData(server: StandInServer) {
        gameInts("STORAGE_MAX_RETAINER" to 175, "ITEM_GIL_MAX" to 999999999, "MARKET_EXHIBIT_STACK_LIMIT" to 9999,
            "MARKET_EXHIBIT_MAX" to 20, "ITEM_DURABILITY_MAX" to 30000)
        item(5111, "Fire Shard")
        town(1, "Limsa Lominsa")
        SignedIn.download()
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":0,"mogCoins":{"free":3,"paid":2},"accountRole":1}""")
        server.put("GET", "/retainers", """{"updatedAt":1,"retainer":[{"status":1,"createUnixTime":1,"retainerName":"Rina","retainerId":"r-1","isRenamed":false}]}""")
        server.put("GET", "/market/retainers/market-list", """{"marketList":[{"retainerId":"r-1","town":1,"stockCount":1,"expiredAt":0,"pushStatus":false}],
            "soldNotification":{"interval":"disable","timeRange":"all","timeRangeValue":[]}}""")
        server.put("GET", "/market/retainers/r-1", """{"marketRack":[${ware("m1", 5, "120")}],"crystal":[],"gil":${ware("g", 1000, null)},"town":1,
            "bag":[${ware("b1", 20, null)}],"equipment":[],"taxRate":5,
            "salesHistory":[{"catalogId":5111,"hq":0,"icon":"i.png","stack":3,"sellPrice":120,"buyCharacterName":"Buyer One","buyRealDate":1700000000000}]}""")
    }

    /** Home's sell button: the retainer list, then a tap on the retainer; gives the intent of its items screen. */
    fun openRetainer(select: MarketListingRetainerSelectActivity = start(Intent().putExtra("WKT", false), MarketListingRetainerSelectActivity::class.java).get()): Intent {
        assertTrue(texts(select).toString(), texts(select).contains("Rina"))
        select.findViewById<RecyclerView>(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.recycler_retainer_list).getChildAt(0).performClick()
        settle()
        return shadowOf(select).nextStartedActivity
    }

    fun <R> withDb(name: String, block: (SQLiteDatabase) -> R): R {
        val helper = SightDatabaseHelper.getInstance(app, name)!!
        val db = helper.getWritableDatabase(helper.password)
        return block(db)
    }

    fun <T : Activity> start(intent: Intent, c: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(c, intent.setClass(app, c)).setup().also { settle() }

    /** Presses the main button of the newest shown message dialog (MessageDialog runs its onCancelListener there). */
    fun pressDialogMain() {
        val dialog = org.robolectric.shadows.ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<android.view.View>(
            com.square_enix.android_googleplay.ffxivcomapp_n.R.id.btn_main) != null }
        dialog.findViewById<android.view.View>(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.btn_main).performClick()
        settle()
    }

    /** Lets the stand-in answer and the main looper run what came back. */
    fun settle(times: Int = 8) = repeat(times) { Thread.sleep(150); ShadowLooper.idleMainLooper() }
}
