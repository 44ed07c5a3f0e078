package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.memory.RetainerStorage
import app.model.CharacterProfile
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The state the launcher chain leaves for the market and venture screens, and a way to start them. */
object MarketTestSupport {
    val app get() = RuntimeEnvironment.getApplication() as SightApplication

    /** Sign-in saved the character (SplashActivity2.saveCharacter), Splash started Koin and copied sight.sqlite. */
    fun signedIn() {
        // what Android's runtime always sets; the app's User-Agent header carries it
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        SettingUtil.saveJson(CharacterProfile(1L, 1, CharacterProfile.CharacterSummary(7, "c-1", "Alpha Beta", "Gaia", "p1")), "app_character")
        val splashModule = SplashActivity::class.java.getDeclaredField("koinModules").apply { isAccessible = true }.get(SplashActivity()) as Module
        startKoin { modules(splashModule) }
        SightDatabaseHelper.getInstance(app, "sight.sqlite")!!.resetFromAssets()
        app.ready = true
    }

    /** Robolectric makes a new application per test; the app's process-wide holders are cleared with it. */
    fun reset() {
        org.koin.core.context.stopKoin()
        SightDatabaseHelper.closeAll()
        for (name in listOf("appHelper", "sightHelper", "gameHelper")) {
            val f = SightDatabaseHelper::class.java.getDeclaredField(name)
            f.isAccessible = true
            f.set(null, null)
        }
        for (f in GameDataCache::class.java.declaredFields) {
            if (java.lang.reflect.Modifier.isFinal(f.modifiers) || f.type.isPrimitive) continue
            f.isAccessible = true
            f.set(GameDataCache, null)
        }
        RetainerStorage.instance = null
        com.quanefen.sight.StartTestSupport.resetPicasso()
    }

    /** Rows of the downloaded game data (game.sqlite, table SightDownloadIntDefine). */
    fun gameInts(vararg pairs: Pair<String, Int>) = withDb("game.sqlite") { db ->
        db.execSQL("CREATE TABLE IF NOT EXISTS SightDownloadIntDefine(Key INTEGER PRIMARY KEY, DefineName TEXT, DefineValue INTEGER)")
        pairs.forEachIndexed { i, (name, value) ->
            db.execSQL("INSERT OR REPLACE INTO SightDownloadIntDefine VALUES(?,?,?)", arrayOf<Any>(i + 1, name, value))
        }
    }

    /** A class of the downloaded game data (game.sqlite ClassJob and Role), as the job pickers read them. */
    fun classJob(key: Int, label: String, name: String) = withDb("game.sqlite") { db ->
        db.execSQL("CREATE TABLE IF NOT EXISTS Role(Key INTEGER PRIMARY KEY, SightRoleBgColor TEXT, SightRoleTextColor TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS ClassJob(Key INTEGER PRIMARY KEY, Label TEXT, MainClass INTEGER, Role INTEGER, Name_en TEXT," +
            " Abbreviation_en TEXT, SightFontIcon TEXT, SightImage TEXT, SightDetailX INTEGER, SightDetailY INTEGER," +
            " SightScheduleX INTEGER, SightScheduleY INTEGER, UIPriority INTEGER)")
        db.execSQL("INSERT OR REPLACE INTO Role VALUES(1,'#3060C0','#FFFFFF')")
        db.execSQL("INSERT OR REPLACE INTO ClassJob VALUES(?,?,0,1,?,?,?,'',0,0,0,0,?)",
            arrayOf<Any>(key, label, name, label, "job_" + label.lowercase(), key))
    }

    /** An item of the downloaded game data (game.sqlite Item, its UI category and kind), with the columns the item readers use. */
    fun item(key: Int, name: String, category: Int = 58, stackMax: Int = 999) = withDb("game.sqlite") { db ->
        db.execSQL("CREATE TABLE IF NOT EXISTS ItemUIKind(Key INTEGER PRIMARY KEY, Name_en TEXT, SightFontIcon TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS ItemUICategory(Key INTEGER PRIMARY KEY, Name_en TEXT, Priority INTEGER, Kind INTEGER," +
            " SightFontIcon TEXT, SightFilterMask INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS EquipSlotCategory(Key INTEGER PRIMARY KEY, SightEquipBlock INTEGER, SightEquipSlot INTEGER, SightFontIcon TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS Item(Key INTEGER PRIMARY KEY, Name_en TEXT, Reading_en TEXT, UICategory INTEGER, Category INTEGER," +
            " CategoryArg INTEGER, SearchCategory INTEGER, Level INTEGER, EquipLevel INTEGER, Slot INTEGER, Role INTEGER, CondClassJob INTEGER," +
            " SearchItemLevelId INTEGER, SortId INTEGER, StackMax INTEGER, OnlyOne INTEGER, DisablePassedOthers INTEGER, DisableAbandon INTEGER," +
            " Stain INTEGER, SellPrice INTEGER, HQ INTEGER, Masterpiece INTEGER, MateriaSocket INTEGER, SortCategory INTEGER, Data TEXT," +
            " SightElementImage TEXT)")
        // the elements whose grade columns name the crystal items (fire: shard, crystal, cluster)
        db.execSQL("CREATE TABLE IF NOT EXISTS SightElement(Key INTEGER PRIMARY KEY, SightElementImage TEXT, Grade1 INTEGER, Grade2 INTEGER, Grade3 INTEGER)")
        db.execSQL("INSERT OR REPLACE INTO SightElement VALUES(1,'element_fire',2,8,14)")
        db.execSQL("INSERT OR REPLACE INTO ItemUIKind VALUES(6,'Materials','ICON_kind_material')")
        db.execSQL("INSERT OR REPLACE INTO ItemUICategory VALUES(?,'Crystal',1,6,'ICON_category_crystal',0)", arrayOf<Any>(category))
        db.execSQL("INSERT OR REPLACE INTO Item VALUES(?,?,?,?,0,0,0,1,1,0,0,0,0,?,?,0,0,0,0,1,1,0,0,0,NULL,NULL)",
            arrayOf<Any>(key, name, name, category, key, stackMax))
    }

    /** A town of the downloaded game data (game.sqlite Town), where retainers list their wares. */
    fun town(key: Int, name: String) = withDb("game.sqlite") { db ->
        db.execSQL("CREATE TABLE IF NOT EXISTS Town(Key INTEGER PRIMARY KEY, Name_en TEXT, SightTownImage TEXT)")
        db.execSQL("INSERT OR REPLACE INTO Town VALUES(?,?,?)", arrayOf<Any>(key, name, "town_$key"))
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
