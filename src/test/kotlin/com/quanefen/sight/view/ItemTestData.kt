package com.quanefen.sight.view

import android.view.MenuItem
import android.view.View
import android.widget.ListView
import app.database.AppDataAccess
import app.provider.RetainerProvider
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** What the item screens find when Home starts them: SignedIn's state with a premium role, item rows, the server's items. */
object ItemTestData {
    const val PREMIUM = 3
    const val CID = "c-100"

    fun item(id: String, catalog: Int, stack: Int, hq: Int = 0, type: Int = 0) =
        """{"itemId":"$id","itemType":$type,"stack":$stack,"catalogId":$catalog,"hq":$hq,"masterpiece":0,"durability":10000,"refine":0,"materia":[],"stain":[],"pattern":0,"merchantState":0,"eorzeadbItemId":"edb$catalog","icon":"i$catalog"}"""

    /** An item's menu (the long press on its row) and its "where it is held" entry chosen; returns that entry. */
    fun chooseWhereHeld(row: View): MenuItem {
        row.performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val search = (0 until menu.adapter.count).single { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.item_search }
        menu.performItemClick(menu.adapter.getView(search, null, menu), search, 0)
        return menu.adapter.getItem(search) as MenuItem
    }

    /** SignedIn's character with the given role (PREMIUM: the master data's LOGIN_ROLE_OK_PREMIUM), the game data the item screens read, the server's answers. */
    fun prepare(server: StandInServer, role: Int = PREMIUM) {
        val app = SignedIn.app()
        app.getSharedPreferences("xiv_companion", 0).edit().putString("app_character", SignedIn.CHARACTER.replace("\"role\":1", "\"role\":$role")).commit()
        app.loadSessionSettings() // the session's role is the saved character's
        for ((name, value) in listOf("STORAGE_MAX_CHARACTER" to 140, "STORAGE_MAX_RETAINER" to 175, "STORAGE_MAX_BUYBACK" to 10, "STORAGE_MAX_BUDDY1" to 70, "STORAGE_MAX_BUDDY2" to 70, "ITEM_GIL_MAX" to 999999999))
            game("INSERT INTO SightDownloadIntDefine (DefineName, DefineValue) VALUES (?, ?)", name, value)
        game("INSERT INTO ItemUIKind (Key, Name_en, SightFontIcon) VALUES (1, 'Materials', 'item_storage_bag')")
        game("INSERT INTO ItemUICategory (Key, Name_en, Priority, Kind, SightFontIcon, SightFilterMask) VALUES (1, 'Ore', 1, 1, 'item_storage_search_unknown', 0)")
        game("INSERT INTO EquipSlotCategory (Key, SightEquipBlock, SightEquipSlot, SightFontIcon) VALUES (1, 1, 1, 'armory_slot_001')")
        game("INSERT INTO SightEquipSlot (Key, SlotMax) VALUES (1, 35)")
        for (row in listOf(arrayOf<Any>(5111, "Iron Ore", 999, 2, 0), arrayOf<Any>(5057, "Maple Log", 999, 1, 0), arrayOf<Any>(3001, "Bronze Sword", 1, 10, 1), arrayOf<Any>(4001, "Wind Shard", 9999, 0, 0)))
            game("INSERT INTO Item (Key, Name_en, StackMax, SellPrice, Slot, Category, UICategory, SortId) VALUES (?, ?, ?, ?, ?, 1, 1, 1)", *row)
        // the log in a second category of the same kind
        game("INSERT INTO ItemUICategory (Key, Name_en, Priority, Kind, SightFontIcon, SightFilterMask) VALUES (2, 'Lumber', 0, 1, 'item_storage_search_unknown', 0)")
        game("UPDATE Item SET UICategory = 2 WHERE Key = 5057")
        server.put("GET", "/character/worlds", """{"loginStatusCode":0,"getBagFlag":true,"world":"Tonberry","currentWorld":"Tonberry"}""")
        server.put("GET", "/items/character", """{"bag":[${item("b1", 5111, 99)},${item("b2", 5111, 12)},${item("b3", 5057, 7)}],
            "armoryChest":[${item("a1", 3001, 1)}],"equipment":[],"chocoboBagFree":[${item("c1", 5057, 3)}],"chocoboBagPaid":[],
            "currency":${item("g", 1, 15000)},"crystal":[${item("k1", 4001, 500)}],"recycle":[${item("r1", 5111, 5, type = 1)}]}""")
        server.put("GET", "/retainers", """{"updatedAt":1,"retainer":[{"status":1,"createUnixTime":1,"totalExhibitionPrice":0,"retainerName":"Bea","retainerId":"r-1","soldPrice":0,"isRenamed":false},
            {"status":1,"createUnixTime":2,"totalExhibitionPrice":0,"retainerName":"Dex","retainerId":"r-2","soldPrice":0,"isRenamed":false}]}""")
        server.put("GET", "/items/retainers/r-1", """{"bag":[${item("rb1", 5057, 20)}],"currency":${item("rg", 1, 300)}}""")
        SignedIn.download()
    }

    /** A row of the game data the running stand-in serves in resources.zip (SignedIn.download brings it). */
    fun game(sql: String, vararg args: Any) = StandInServer.running()!!.game(sql, *args)

    /** What Home does before an item screen: its character refresh stores the items, the game login the world state. */
    fun homeGameLogin() {
        var done = 0
        RetainerProvider.getInstance().fetchRetainers({ done++ }, { throw it })
        SignedIn.until { done == 1 }
        RetainerProvider.getInstance().fetchVentures({ AppDataAccess.saveProfile(it); done++ }, { throw it }, true)
        SignedIn.until { done == 2 }
    }
}
