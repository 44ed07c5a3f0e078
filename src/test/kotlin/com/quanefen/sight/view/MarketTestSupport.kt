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

    /** Rows of the downloaded game data (game.sqlite, table SightDownloadIntDefine). */
    fun gameInts(vararg pairs: Pair<String, Int>) = withDb("game.sqlite") { db ->
        pairs.forEachIndexed { i, (name, value) ->
            db.execSQL("INSERT OR REPLACE INTO SightDownloadIntDefine(Key, DefineName, DefineValue) VALUES(?,?,?)", arrayOf<Any>(i + 1, name, value))
        }
    }

    /** A class of the downloaded game data (game.sqlite ClassJob and Role), as the job pickers read them. */
    fun classJob(key: Int, label: String, name: String) = withDb("game.sqlite") { db ->
        db.execSQL("INSERT OR REPLACE INTO Role VALUES(1,'#3060C0','#FFFFFF')")
        db.execSQL("INSERT OR REPLACE INTO ClassJob(Key, Label, MainClass, Role, Name_en, Abbreviation_en, SightFontIcon, SightImage," +
            " SightDetailX, SightDetailY, SightScheduleX, SightScheduleY, UIPriority) VALUES(?,?,0,1,?,?,?,'',0,0,0,0,?)",
            arrayOf<Any>(key, label, name, label, "job_" + label.lowercase(), key))
    }

    /** An item of the downloaded game data (game.sqlite Item, its UI category and kind). */
    fun item(key: Int, name: String, category: Int = 58, stackMax: Int = 999) = withDb("game.sqlite") { db ->
        // the elements whose grade columns name the crystal items (fire: shard, crystal, cluster)
        db.execSQL("INSERT OR REPLACE INTO SightElement VALUES(1,'element_fire',2,8,14)")
        db.execSQL("INSERT OR REPLACE INTO ItemUIKind(Key, Name_en, SightFontIcon) VALUES(6,'Materials','ICON_kind_material')")
        db.execSQL("INSERT OR REPLACE INTO ItemUICategory(Key, Name_en, Priority, Kind, SightFontIcon, SightFilterMask)" +
            " VALUES(?,'Crystal',1,6,'ICON_category_crystal',0)", arrayOf<Any>(category))
        db.execSQL("INSERT OR REPLACE INTO Item(Key, Name_en, Reading_en, UICategory, Category, CategoryArg, SearchCategory, Level, EquipLevel," +
            " Slot, Role, CondClassJob, SearchItemLevelId, SortId, StackMax, OnlyOne, DisablePassedOthers, DisableAbandon, Stain, SellPrice," +
            " HQ, Masterpiece, MateriaSocket, SortCategory) VALUES(?,?,?,?,0,0,0,1,1,0,0,0,0,?,?,0,0,0,0,1,1,0,0,0)",
            arrayOf<Any>(key, name, name, category, key, stackMax))
    }

    /** A town of the downloaded game data (game.sqlite Town), where retainers list their wares. */
    fun town(key: Int, name: String) = withDb("game.sqlite") { db ->
        db.execSQL("INSERT OR REPLACE INTO Town(Key, Name_en, SightTownImage) VALUES(?,?,?)", arrayOf<Any>(key, name, "town_$key"))
    }

    /** Rows of the master data Splash copies (sight.sqlite, SightAppIntDefine). */
    fun appInts(vararg pairs: Pair<String, Int>) = withDb("sight.sqlite") { db ->
        pairs.forEachIndexed { i, (name, value) ->
            db.execSQL("INSERT OR REPLACE INTO SightAppIntDefine VALUES(?,?,?)", arrayOf<Any>(i + 1, name, value))
        }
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
