package com.quanefen.sight.view

import android.content.Context
import app.chat.serial.SightDatabaseHelper
import app.database.AppDataAccess
import app.provider.RetainerProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** What the item screens find when Home starts them: a signed-in character, the master data, the server's items. */
object ItemTestData {
    const val PREMIUM = 3

    fun item(id: String, catalog: Int, stack: Int, hq: Int = 0) =
        """{"itemId":"$id","stack":$stack,"catalogId":$catalog,"hq":$hq,"masterpiece":0,"durability":10000,"refine":0,"materia":[],"stain":[],"pattern":0,"eorzeadbItemId":"edb$catalog","icon":"i$catalog"}"""

    /** Sign-in's saved character, Splash's copy of sight.sqlite, the downloaded game.sqlite; the server's answers. */
    fun prepare(server: StandInServer, role: Int = PREMIUM) {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)") // set on every device
        (app as SightApplication).ready = true // Splash has run
        SettingUtil.saveString("app_character", """{"role":$role,"character":{"accid":7,"cid":"c-1","name":"Alpha Tester","world":"Home","portrait":""}}""")
        SightDatabaseHelper.getInstance(app, "sight.sqlite")!!.resetFromAssets()
        rows(app, "sight.sqlite", null, "INSERT INTO SightAppIntDefine (DefineName, DefineValue) VALUES (?, ?)",
            listOf(arrayOf("LOGIN_ROLE_OK_PREMIUM", PREMIUM)))
        rows(app, "game.sqlite", "build/master-db/game.sql", "INSERT INTO SightDownloadIntDefine (DefineName, DefineValue) VALUES (?, ?)",
            listOf(arrayOf("STORAGE_MAX_CHARACTER", 140), arrayOf("STORAGE_MAX_RETAINER", 175), arrayOf("STORAGE_MAX_BUYBACK", 10)))
        rows(app, "game.sqlite", null, "INSERT INTO Item (Key, Name_en, StackMax, SellPrice, Category, UICategory) VALUES (?, ?, ?, ?, 1, 1)",
            listOf(arrayOf(5111, "Iron Ore", 999, 2), arrayOf(5057, "Maple Log", 999, 1), arrayOf(3001, "Bronze Sword", 1, 10), arrayOf(4001, "Wind Shard", 9999, 0)))
        server.put("GET", "/character/worlds", """{"loginStatusCode":0,"getBagFlag":true,"world":"Home","currentWorld":"Home"}""")
        server.put("GET", "/items/character", """{"bag":[${item("b1", 5111, 99)},${item("b2", 5111, 12)},${item("b3", 5057, 7)}],
            "armoryChest":[${item("a1", 3001, 1)}],"equipment":[],"chocoboBagFree":[${item("c1", 5057, 3)}],"chocoboBagPaid":[],
            "currency":${item("g", 1, 15000)},"crystal":[${item("k1", 4001, 500)}],"recycle":[${item("r1", 5111, 5)}]}""")
        server.put("GET", "/retainers", """{"updatedAt":1,"retainer":[{"status":0,"createUnixTime":1,"totalExhibitionPrice":0,"retainerName":"Bea","retainerId":"r-1","soldPrice":0,"isRenamed":false}]}""")
        server.put("GET", "/items/retainers/r-1", """{"bag":[${item("rb1", 5057, 20)}],"currency":${item("rg", 1, 300)}}""")
    }

    /** Builds the file from its schema (when given) and adds the rows. */
    private fun rows(app: Context, name: String, schema: String?, sql: String, values: List<Array<Any>>) {
        val file = app.getDatabasePath(name)
        file.parentFile!!.mkdirs()
        val db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null)
        if (schema != null) File(schema).readText().split(";").filter { it.contains("CREATE") }
            .forEach { db.execSQL(it.substring(it.indexOf("CREATE"))) }
        values.forEach { db.execSQL(sql, it) }
        db.close()
    }

    /** What Home does before an item screen: its character refresh stores the items, the game login the world state. */
    fun homeGameLogin() {
        RetainerProvider.getInstance().fetchRetainers({}, { throw it })
        idle()
        RetainerProvider.getInstance().fetchVentures({ AppDataAccess.saveProfile(it) }, { throw it }, true)
        idle()
    }

    /** Runs the main looper while the stand-in answers. */
    fun idle(rounds: Int = 15) {
        for (i in 0 until rounds) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
    }
}
